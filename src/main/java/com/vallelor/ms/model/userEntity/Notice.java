/*
 * Holds five unread counts, three kinds of notice and two kinds of message, read from one JSON
 * object by parse. Each count is an int, and parse passes 0 as the fallback for every key.
 */
package com.vallelor.ms.model.userEntity;

import com.vallelor.ms.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
	private int noticeReplyCount;// 回复我的
	private int noticeAboutMeCount;// 提到我的
	private int noticeNewThreadCount;// 新帖子
	private int msgSysCount;// 系统消息
	private int msgMyCount;// 我的消息

	public void setNoticeReplyCount(int noticeCount) {
		noticeReplyCount = noticeCount;
	}

	public int getNoticeReplyCount() {
		return noticeReplyCount;
	}

	public void setNoticeAboutMeCount(int noticeCount) {
		noticeAboutMeCount = noticeCount;
	}

	public int getNoticeAboutMeCount() {
		return noticeAboutMeCount;
	}

	public void setNoticeNewThreadCount(int noticeCount) {
		noticeNewThreadCount = noticeCount;
	}

	public int getNoticeNewThreadCount() {
		return noticeNewThreadCount;
	}

	public void setMsgMyCount(int msgCount) {
		msgMyCount = msgCount;
	}

	public int getMsgMyCount() {
		return msgMyCount;
	}

	public void setMsgSysCount(int msgCount) {
		msgSysCount = msgCount;
	}

	public int getMsgSysCount() {
		return msgSysCount;
	}

	/**
	 * Key mapping: noticereplyme, noticeatme and noticenewthread feed the three notice counts;
	 * msguser feeds the personal message count and msgsystem the system message count.
	 */
	public static Notice parse(JSONObject json) throws JSONException {
		Notice item = new Notice();
		item.setNoticeReplyCount(JSONUtils.getInt(json, "noticereplyme", 0));
		item.setNoticeAboutMeCount(JSONUtils.getInt(json, "noticeatme", 0));
		item.setNoticeNewThreadCount(JSONUtils
				.getInt(json, "noticenewthread", 0));
		item.setMsgMyCount(JSONUtils.getInt(json, "msguser", 0));
		item.setMsgSysCount(JSONUtils.getInt(json, "msgsystem", 0));
		return item;
	}
}
