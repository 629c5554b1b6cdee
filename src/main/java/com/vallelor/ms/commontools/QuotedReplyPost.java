/*
 * Carries a reply that quotes a floor of a thread, holding the floor number, reply text, thread
 * ID, user token and two in-memory bitmaps. getParams turns these into form name-value pairs for
 * posting. The bitmaps are transient, so Java serialization drops them. The post ID is set
 * separately and is not among the sent parameters.
 */
package com.vallelor.ms.commontools;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 引用回复类
 * 
 *
 */
public class QuotedReplyPost implements IPostObject, Serializable
{
	/**
	 * Any negative value, including this default of -1, makes getParams send a single space as
	 * QuotedFloor.
	 */
	private int mQuotedFloor = -1;
	private long mThreadID;
	private long mPostID;
	private String mContent = null;
	private transient Bitmap mImage = null;
	private transient Bitmap mImage2 = null;
	private String mUserToken = null;
	
	public QuotedReplyPost(int floor, String content, long threadID, String token)
	{
		mQuotedFloor = floor;
		mContent = content;
		mThreadID  = threadID;
		// The token must be non-null, since new String(null) throws a NullPointerException.
		mUserToken = new String(token); 
	}

	@Override
	public List<NameValuePair> getParams() 
	{
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		if(mQuotedFloor >= 0)
			result.add(new BasicNameValuePair("QuotedFloor", String.valueOf(mQuotedFloor)));
		else
			result.add(new BasicNameValuePair("QuotedFloor", " "));
		result.add(new BasicNameValuePair("Content", mContent));
		result.add(new BasicNameValuePair("ThreadID", String.valueOf(mThreadID)));
		result.add(new BasicNameValuePair("UserToken", mUserToken));	
		// Every request is tagged with app=android.
		result.add(new BasicNameValuePair("app", "android"));
		return result;
	}
	
	/**
	 * 设置贴子ID
	 * @param threadID 贴子ID
	 */
	public void setThreadID(long threadID)
	{
		mThreadID = threadID;
	}
	public long getThreadID()
	{
		return mThreadID;
	}
	
	public void setPostID(long postID)
	{
		mPostID = postID;
	}
	
	public long getPostID()
	{
		return mPostID;
	}
	public Bitmap getImage() {
		return mImage;
	}
	public void setImage(Bitmap image) {
		this.mImage = image;
	}
	public Bitmap getImage2() {
		return mImage2;
	}
	public void setImage2(Bitmap image) {
		this.mImage2 = image;
	}
}
