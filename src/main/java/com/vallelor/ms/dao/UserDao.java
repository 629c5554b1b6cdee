/*
 * Static converters from a server JSON reply to user models. The login token is read from a
 * top-level "usertoken" string. The register code is taken from the first element of a "parts"
 * array, and the other results are taken from a "parts" object. Each method starts from a default
 * value, an empty string or a new object, which is returned when a JSONException is printed.
 */
package com.vallelor.ms.dao;

import com.vallelor.ms.model.userEntity.FriendList;
import com.vallelor.ms.model.userEntity.MessageList;
import com.vallelor.ms.model.userEntity.Notice;
import com.vallelor.ms.model.userEntity.NoticeList;
import com.vallelor.ms.model.userEntity.UserValiCode;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDao {

	public static String GetLoginUserToken(JSONObject json) {
		// Returned as it is when "usertoken" is missing or not readable as a string.
		String userToken = "";
		try {
			userToken = json.getString("usertoken");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userToken;
	}

	public static UserValiCode getRegisterCode(JSONObject json) {
		UserValiCode code = new UserValiCode();
		try {
			// Here "parts" is an array, and only element 0 is used; an empty array throws and
			// leaves the default code.
			code = com.vallelor.ms.model.userEntity.UserValiCode
					.parse(json.getJSONArray("parts").getJSONObject(0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	public static FriendList GetMyFriendList(JSONObject json) {
		FriendList mList = new FriendList();
		try {
			mList = FriendList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	public static MessageList GetMyMessageList(JSONObject json) {
		MessageList mList = new MessageList();
		try {
			mList = MessageList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static NoticeList GetMyNoticeList(JSONObject json) {
		NoticeList mList = new NoticeList();
		try {
			mList = NoticeList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	public static Notice GetNotice(JSONObject json) {
		Notice notice = new Notice();
		try {
			// A single notice is read from the "parts" object, while GetMyNoticeList reads a whole
			// list from the same key.
			notice = Notice.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice;
	}
}
