/*
 * Holds the user token, book ID and comment text for commenting on a book, and turns them into
 * form parameters through IPostObject; being Serializable, the whole object can be serialized.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评论书籍时提交的参数
 */
public class CommentBook implements IPostObject, Serializable {

	private String mUserToken;

	private int mBookID;

	private String mCommentContent;

	/**
	 * @param token	用户token
	 * @param book	书籍ID
	 * @param content	评论内容
	 */
	public CommentBook(String token, int book, String content) {
		mUserToken = token;
		mBookID = book;
		mCommentContent = content;
	}

	public String getUserToken() {
		return mUserToken;
	}

	public int getBookID() {
		return mBookID;
	}

	public String getCommentContent() {
		return mCommentContent;
	}

	@Override
	public List<NameValuePair> getParams() {
		// The three pairs are added in a fixed order, and the int book ID becomes its decimal
		// text, so 15 is sent as "15".
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("UserToken", mUserToken));
		result.add(new BasicNameValuePair("BookID", String.valueOf(mBookID)));
		result.add(new BasicNameValuePair("CommentContent", mCommentContent));
		return result;
	}
}
