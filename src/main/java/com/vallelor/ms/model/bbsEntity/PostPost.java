/*
 * Carries the data for a new thread submission: title, content, forum id, user token, up to three
 * bitmaps, a thread id and an original flag. It is filled only through its constructors and
 * setters and has no parsing step.
 */
package com.vallelor.ms.model.bbsEntity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PostPost implements Serializable{
	private String mTitle = null; 					//帖子标题
	private String mContent = null; 				//帖子内容
	private int mForumID;							//帖子所属版块ID
	private String mUserToken = null; 				//用户Token
	private Bitmap mImage = null; 					//帖子图片
	private Bitmap mImage1 = null;
	private Bitmap mImage2 = null;
	/**
	 * Remains 0 until setThreadID is called, because neither constructor sets it.
	 */
	private int threadID;
	/**
	 * Stays 0 when the four-argument constructor is used, since only the five-argument one calls
	 * setOriginal.
	 */
	private int mOriginal = 0;
	
	public PostPost(String title, String content, int forumID, String token){
		mTitle = title;
		mContent = content;
		setForumID(forumID);
		// new String(token) throws NullPointerException for a null token, so a token is required
		// to build the object.
		setUserToken(new String(token));
		
	}
	
	public PostPost(String title, String content, int forumID, String token, int isOriginal){
		mTitle = title;
		mContent = content;
		setForumID(forumID);
		setUserToken(new String(token));
		setOriginal(isOriginal);
		
	}
	
	
	
	public void setThreadID(int threadID){
		this.threadID = threadID;
	}
	
	public int getThreadID(){
		return this.threadID;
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
	
	public String getTitle(){
		return mTitle;
	}
	
	public String getContent(){
		return mContent;
	}

	public void setForumID(int mForumID) {
		this.mForumID = mForumID;
	}

	public int getForumID() {
		return mForumID;
	}

	public void setUserToken(String mUserToken) {
		this.mUserToken = mUserToken;
	}

	public String getUserToken() {
		return mUserToken;
	}

	public void setOriginal(int mOriginal) {
		this.mOriginal = mOriginal;
	}

	public int getOriginal() {
		return mOriginal;
	}
}
