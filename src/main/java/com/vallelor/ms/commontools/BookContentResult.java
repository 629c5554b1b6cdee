/*
 * Carries the server reply for one chapter request: the inherited result and message, plus the
 * requesting token and chapter ID, the title, the neighbouring chapter IDs and the gold amounts,
 * each set separately after parsing.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

/**
 * 说明：小说章节服务端返回结果
 */
public class BookContentResult extends com.vallelor.ms.model.baseEntity.ResultWithMessage implements Serializable {
	private String mUserToken;
	private int mChapterID;
	/**
	 * Starts at -1, unlike the other amounts, which start at 0, until setUserGold is called.
	 */
	private int userGold = -1;// 用户金币
	private int novelGold = 0;// 整版购买金币
	private int contentGold = 0;// 内容购买金币
	private int preID = 0;// 上一章节id
	private int nextID = 0;//下一章节id
	private String mTitle;

	public BookContentResult(String userToken, int chapterID) {
		// new String throws NullPointerException when userToken is null.
		mUserToken = new String(userToken);
		this.mChapterID = chapterID;
	}
	public void setUserGold(int userGold){
		this.userGold = userGold;
	}
	
	public int getUserGold(){
		return userGold;
	}
	
	public void setNovelGold(int novelGold){
		this.novelGold = novelGold;
	}
	
	public int getNovelGold(){
		return novelGold;
	}
	
	public void setContentGold(int contentGold){
		this.contentGold = contentGold;
	}
	
	public int getContentGold(){
		return contentGold;
	}
	public String getUserToken() {
		return mUserToken;
	}
	public void setChapterID(int chapterID) {
		mChapterID = chapterID;
	}
	public int getChapterID() {
		return mChapterID;
	}
	/**
	 * Copies only the token and chapter ID; the title, neighbour IDs, gold amounts and inherited
	 * fields start over.
	 */
	public BookContentResult getNewObject() {
		return new BookContentResult(mUserToken, mChapterID);
	}
	public int getPreID() {
		return preID;
	}
	public void setPreID(int preID) {
		this.preID = preID;
	}
	public int getNextID() {
		return nextID;
	}
	public void setNextID(int nextID) {
		this.nextID = nextID;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
}
