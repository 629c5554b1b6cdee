/*
 * Represents one user in a friend list. It is built from a JSON object by parse and consumed by
 * FriendList, which calls parse once per element of its users array. Being Serializable, an
 * instance can be passed whole between components.
 */
package com.vallelor.ms.model.userEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend implements Serializable {
	private int mAuthorID;
	private String mUserName;
	private String mUserIcon;
	private int mSalt;
	private int mSex;
	
	public void setAuthorID(int authorID) {
		this.mAuthorID = authorID;
	}
	public int getAuthorID() {
		return mAuthorID;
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
	public void setSalt(int salt) {
		this.mSalt = salt;
	}
	public int getSalt() {
		return mSalt;
	}
	public void setSex(int sex) {
		this.mSex = sex;
	}
	public int getSex() {
		return mSex;
	}

	/**
	 * Reads authorid, salt and sex as ints with 0 passed as the fallback, and username and
	 * usericon as strings with an empty fallback.
	 */
	public static Friend parse(JSONObject json) throws JSONException {
		Friend item = new Friend();
		item.setAuthorID(JSONUtils.getInt(json, "authorid", 0));
		item.setUserName(JSONUtils.getString(json, "username", ""));
		item.setUserIcon(JSONUtils.getString(json, "usericon", ""));
		item.setSalt(JSONUtils.getInt(json, "salt", 0));
		item.setSex(JSONUtils.getInt(json, "sex", 0));
		return item;
	}
}
