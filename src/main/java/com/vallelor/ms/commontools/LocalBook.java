/*
 * Plain data holder for one locally stored book: its id and name, the current chapter's id and
 * name, and an integer VIP type, each with a getter and setter and no checks.
 */
package com.vallelor.ms.commontools;

/**
 * 包裹本地书籍信息类
 */
public class LocalBook {
	/**
	 * Until set, the ints read as 0 and the strings as null.
	 */
	private int mBookID;
	private String mBookName;
	private int mChapterID;
	private String mChapterName;
	private int mVipType;
	
	public int getBookID() {
		return mBookID;
	}
	public void setBookID(int mBookID) {
		this.mBookID = mBookID;
	}
	public String getBookName() {
		return mBookName;
	}
	public void setBookName(String mBookName) {
		this.mBookName = mBookName;
	}
	public int getChapterID() {
		return mChapterID;
	}
	public void setChapterID(int mChapterID) {
		this.mChapterID = mChapterID;
	}
	public String getChapterName() {
		return mChapterName;
	}
	public void setChapterName(String mChapterName) {
		this.mChapterName = mChapterName;
	}
	public int getVipType() {
		return mVipType;
	}
	public void setVipType(int mVipType) {
		this.mVipType = mVipType;
	}
}
