package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class AddToBookmark extends ResultWithMessage implements IPostObject, Serializable {
	
	private String mUserToken;
	
	private String mTitle;
	
	private int mBookID;
	
	private int mChapterID;
	
	/**
	 * An AddToBookmark object
	 * @param token	user's token buffer
	 * @param titleContent	the title of bookmark
	 * @param book	book Id number
	 * @param chapter	chapter (page) number of the book
	 */
	public AddToBookmark( String token, String titleContent, int book, int chapter ) {
		mUserToken = new String(token);
		mTitle = new String(titleContent);
		mBookID = book;
		mChapterID = chapter;
	}
	
	/**
	 * Get title Content
	 * @return title String
	 */
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * Get title URL-Encoding buffer
	 * @return the encoded String
	 */
	public String getTitleEncode() {
		String result = null;
		try {
			result = URLEncoder.encode(mTitle, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Get user's token buffer
	 * @return token String
	 */
	public String getUserToken() {
		return mUserToken;
	}
	
	/**
	 * Get book ID
	 * @return integer book ID
	 */
	public int getBookID() {
		return mBookID;
	}
	
	/**
	 * Get chapter number (of book)
	 * @return page number
	 */
	public int getChapterID() {
		return mChapterID;
	}
	
	/**
	 * Get parameters list which is in type of name/value pair
	 * @return ArrayList of order NameValuePairs
	 */
	@Override
	public List<NameValuePair> getParams() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("UserToken", mUserToken));
		result.add(new BasicNameValuePair("Title", mTitle));
		result.add(new BasicNameValuePair("BookID", String.valueOf(mBookID)));
		result.add(new BasicNameValuePair("ChapterID", String.valueOf(mChapterID)));
		return result;
	}
}
