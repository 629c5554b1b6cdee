/*
 * Carries the data for a reply submission: content, thread id, user token, an optional quoted
 * floor, a user uuid, up to three bitmaps and a post id. One constructor sets a quoted floor
 * without a uuid. The other sets a uuid and leaves the floor at its default.
 */
package com.vallelor.ms.model.bbsEntity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ReplyPost implements Serializable {
	/**
	 * Stays -1 when the uuid constructor is used, because only the floor constructor calls
	 * setQuotedFloor.
	 */
	private int mQuotedFloor = -1; 			//楼层号
	
	private String mContent = null; 		//回复内容
	private String mUserToken = null; 		//用户Token
	private String mUid = null; 			//用户uuid
	private Bitmap mImage = null; 			//回复图片
	private Bitmap mImage1 = null;
	private Bitmap mImage2 = null;
	private int mThreadID;
	/**
	 * Remains 0 until setPostID is called, since neither constructor sets it.
	 */
	private int mPostID;
	
	public ReplyPost(int floor, String content, int threadID, String token){
		setQuotedFloor(floor);
		setContent(content);
		this.mThreadID = threadID;
	    // new String throws NullPointerException for a null token, so a token is required.
	    setUserToken(new String(token));
		
	}
	
	public ReplyPost(String content, int threadID, String token , String mUid){
	
		setContent(content);
		this.mThreadID = threadID;
		setUserToken(new String(token));
		// A null uuid throws NullPointerException here in the same way as the token.
		setmUid(new String(mUid));
	}
	
	public void setThreadID(int threadID){
		this.mThreadID = threadID;
	}
	
	public int getThreadID(){
		return this.mThreadID;
	}
	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}
	
	public void setPostID(int postID){
		this.mPostID = postID;
	}
	
	public int getPostID(){
		return this.mPostID;
	}
	public Bitmap getImage() {
		return mImage;
	}

	public void setImage(Bitmap image) {
		this.mImage = image;
	}

	public Bitmap getImage1() {
		return mImage1;
	}

	public void setImage1(Bitmap image) {
		this.mImage1 = image;
	}
	
	public Bitmap getImage2() {
		return mImage2;
	}

	public void setImage2(Bitmap image) {
		this.mImage2 = image;
	}

	public void setQuotedFloor(int mQuotedFloor) {
		this.mQuotedFloor = mQuotedFloor;
	}

	public int getQuotedFloor() {
		return mQuotedFloor;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public String getContent() {
		return mContent;
	}

	public void setUserToken(String mUserToken) {
		this.mUserToken = mUserToken;
	}

	public String getUserToken() {
		return mUserToken;
	}

}
