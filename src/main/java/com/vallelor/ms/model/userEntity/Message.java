/*
 * Represents one message exchanged with another user, or a system message, parsed from a server
 * JSON object. parse reads each key with a fallback and converts the message body from HTML to
 * text. It stores IDs, names and the date as given, and keeps the read and system flags as the
 * ints received rather than as booleans.
 */
package com.vallelor.ms.model.userEntity;

import com.vallelor.ms.utils.HtmlUtil;
import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable{
	private int mMessageID;//消息Id
	private String mMessge;//消息内容
    private int mAuthorid;//作者ID
    private String mUserName;//用户名称
    private String mUserIcon;//用户头像
    private int mThreadID;//帖子ID
    private String mDate;//消息时间
    private int mIsRead;//是否已读
    private int mIsSys;//是否是系统消息
    private int mOtherID;//对方ID
    private String mOtherName;//对方名字
    
    public void setMessageID(int messageID) {
		this.mMessageID = messageID;
	}
	public int getMessageID() {
		return mMessageID;
	}
	public void setMessge(String messge) {
		mMessge = messge;
	}
	public String getMessge() {
		return mMessge;
	}
	public void setAuthorid(int authorid) {
		this.mAuthorid = authorid;
	}
	public int getAuthorid() {
		return mAuthorid;
	}
	public void setUserName(String userName) {
		this.mUserName = userName;
	}
	public String getUserName() {
		return mUserName;
	}
	public void setUserIcon(String userIcon) {
		this.mUserIcon = userIcon;
	}
	public String getUserIcon() {
		return mUserIcon;
	}
	public void setIsRead(int isRead) {
		this.mIsRead = isRead;
	}
	public int getIsRead() {
		return mIsRead;
	}
	public void setThreadID(int threadID) {
		mThreadID = threadID;
	}
	public int getThreadID() {
		return mThreadID;
	}
	public void setDate(String date) {
		this.mDate = date;
	}
	public String getDate() {
		return mDate;
	}
	public void setIsSys(int isSys) {
		this.mIsSys = isSys;
	}
	public int getIsSys() {
		return mIsSys;
	}
	public void setOtherID(int otherID) {
		this.mOtherID = otherID;
	}
	public int getOtherID() {
		return mOtherID;
	}
	public void setOtherName(String otherName) {
		this.mOtherName = otherName;
	}
	public String getOtherName() {
		return mOtherName;
	}
	public static Message parse(JSONObject json) throws JSONException{
		Message message=new Message();
		message.setMessageID(JSONUtils.getInt(json, "messageid", 0));
		// The body is read from the key spelled messge and converted from HTML to plain text by
		// HtmlUtil. Every occurrence of the literal phrase 查看详情 is then removed, because
		// String.replace replaces all matches, not only the first.
		message.setMessge(HtmlUtil.getTextFromHtml(JSONUtils.getString(json, "messge", "")).replace("查看详情", ""));
		// The date stays the raw msgtime string; no parsing or formatting is done here.
		message.setDate(JSONUtils.getString(json, "msgtime", ""));
		message.setAuthorid(JSONUtils.getInt(json, "authorid", 0));
		message.setUserName(JSONUtils.getString(json, "username", ""));
		message.setUserIcon(JSONUtils.getString(json, "usericon", ""));
		message.setThreadID(JSONUtils.getInt(json, "threadid", 0));
		message.setIsRead(JSONUtils.getInt(json, "isread", 0));
		message.setIsSys(JSONUtils.getInt(json, "issys", 0));
		// The other party's ID and name come from othersideuserid and othersideusername, which are
		// separate from the authorid and username keys.
		message.setOtherID(JSONUtils.getInt(json, "othersideuserid", 0));
		message.setOtherName(JSONUtils.getString(json, "othersideusername", ""));
	    return message;
	}
}
