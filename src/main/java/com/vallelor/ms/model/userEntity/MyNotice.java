/*
 * Represents one notice entry for the current user. It is parsed from a JSON object and collected
 * by NoticeList, which calls parse for each element of its notices array. Unlike Message and
 * Friend, it is not Serializable. parse converts the notice text from HTML and otherwise copies
 * values, passing a fallback for each key.
 */
package com.vallelor.ms.model.userEntity;

import com.vallelor.ms.utils.HtmlUtil;
import com.vallelor.ms.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotice {
	private int noticeid;// 消息Id
	private String noticeContent;// 提醒内容
	private int authorid;// 用户ID
	private String username;// 用户名称
	private int threadid;// 帖子ID
	private String mDate;// 消息时间
	/**
	 * Starts at 0, the same value parse passes as the fallback for isread.
	 */
	private int mIsRead=0;// 是否已读

	public void setNoticeID(int noticeID) {
		this.noticeid = noticeID;
	}

	public int getNoticeID() {
		return noticeid;
	}

	public void setAuthorID(int authorID) {
		this.authorid = authorID;
	}

	public int getAuthorID() {
		return authorid;
	}

	public void setUserName(String userName) {
		this.username = userName;
	}

	public String getUserName() {
		return username;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setThreadID(int threadID) {
		this.threadid = threadID;
	}

	public int getThreadID() {
		return threadid;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getDate() {
		return mDate;
	}

	public void setIsRead(int isRead) {
		this.mIsRead = isRead;
	}

	public int getIsRead() {
		return mIsRead;
	}

	public static MyNotice parse(JSONObject json) throws JSONException {
		MyNotice item = new MyNotice();
		item.setNoticeID(JSONUtils.getInt(json, "noticeid", 0));
		// Text comes from the notice key and is converted from HTML to plain text. Every
		// occurrence of the literal phrase 点击查看 is then removed; this is a different phrase from
		// the one Message strips.
		item.setNoticeContent(HtmlUtil
				.getTextFromHtml(JSONUtils.getString(json, "notice", ""))
				.replace("点击查看", ""));
		item.setAuthorID(JSONUtils.getInt(json, "authorid", 0));
		item.setUserName(JSONUtils.getString(json, "username", ""));
		item.setThreadID(JSONUtils.getInt(json, "threadid", 0));
		// Kept as the raw msgtime string, the same key Message uses for its date.
		item.setDate(JSONUtils.getString(json, "msgtime", ""));
		item.setIsRead(JSONUtils.getInt(json, "isread", 0));
		return item;
	}
}
