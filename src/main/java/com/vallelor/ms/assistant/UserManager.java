/*
 * Keeps the logged-in user's profile and a few display settings as separate string, int and
 * boolean entries through SharedPreferencesHelper, using the constants below as keys. Callers get
 * the one shared instance from getUserManager, which also swaps in the caller's Activity as the
 * context for every later read and write. storeUser and storeRzInfo together write every key that
 * getUser reads back, and cancelUser removes that same set. getUser builds a User only while a
 * token is stored. The verification-code and setting methods use their own literal keys, so
 * cancelUser leaves those entries in place.
 */
package com.vallelor.ms.assistant;

import android.app.Activity;

import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.model.userEntity.UserValiCode;
import com.vallelor.ms.utils.SharedPreferencesHelper;

public class UserManager {
	/**
	 * These strings are the persisted preference names, so changing one makes data already saved
	 * under the old name unreadable through getUser.
	 */
	public static final String GOLD="user_gold";
	public static final String UNAME = "user_name";
	public static final String UTOKEN = "user_token";
	public static final String UID = "user_id";
	public static final String UEMAIL = "user_email";
	public static final String UPHONE = "user_phone";
	public static final String UHEAD = "user_head";
	public static final String PWD = "user_pwd";
	public static final String USERTYPE = "user_type";
	public static final String ADUTINGUSERTYPE= "adutingUsertype";
	public static final String ADUTINGSTATE= "adutingState";
	public static final String REALNAME= "realName";
	public static final String RZNUM= "rzNum";
	public static final String RZPLACE= "rzPlace";
	public static final String RZAREA= "rzArea";
	public static final String IMEI = "user_imei";
	public static final String LOGINTPE= "LoginType";
	public static final String HOMEBACKGROUND= "HomeBackground";
	public static final String WORKING= "Working";
	public static final String ACCOUNTSGRADE= "AccountsGrade";
	
	/**
	 * Created on the first getUserManager call and kept in this static field for the life of the
	 * process.
	 */
	private static UserManager mInstance;
	
	/**
	 * Context handed to SharedPreferencesHelper.getInstance on every access; getUserManager
	 * overwrites it on each call, so the most recent caller's Activity is the one used.
	 */
	protected Activity mOwner;
	/**
	 * Holds the last value built by getUser; cancelUser resets it, and storeUser does not update
	 * it.
	 */
	protected User mUser;

	/**
	 * Private so instances come only from getUserManager.
	 */
	private UserManager(Activity owner) {
		mUser = null;
		mOwner = null;
		mOwner = owner;
	}

	public static UserManager getUserManager(Activity owner) {
		if (mInstance == null) {
			mInstance = new UserManager(owner);
		} else {
			mInstance.mOwner = owner;
		}
		return mInstance;
	}

	/**
	 * Each field is read with an empty-string default, so a key that was never written yields ""
	 * rather than failing. The token alone decides the outcome: with token "abc" and nothing else
	 * stored, the result is a User whose other fields are all "".
	 */
	public User getUser() {
		String name = SharedPreferencesHelper.getInstance(mOwner).getString(
				UNAME, "");
		String token = SharedPreferencesHelper.getInstance(mOwner).getString(
				UTOKEN, "");
		String phone = SharedPreferencesHelper.getInstance(mOwner).getString(
				UPHONE, "");
		String email = SharedPreferencesHelper.getInstance(mOwner).getString(
				UEMAIL, "");
		String uid = SharedPreferencesHelper.getInstance(mOwner).getString(UID,
				"");
		String uhead = SharedPreferencesHelper.getInstance(mOwner).getString(
				UHEAD, "");
		String pwd = SharedPreferencesHelper.getInstance(mOwner).getString(PWD,
				"");
		String userType = SharedPreferencesHelper.getInstance(mOwner)
				.getString(USERTYPE, "");
		String adutingUserType = SharedPreferencesHelper.getInstance(mOwner)
				.getString(ADUTINGUSERTYPE, "");
		String adutingState = SharedPreferencesHelper.getInstance(mOwner)
				.getString(ADUTINGSTATE, "");
		String realname = SharedPreferencesHelper.getInstance(mOwner)
				.getString(REALNAME, "");
		String rznum = SharedPreferencesHelper.getInstance(mOwner).getString(
				RZNUM, "");
		String rzplace = SharedPreferencesHelper.getInstance(mOwner)
				.getString(RZPLACE, "");
		String rzarea = SharedPreferencesHelper.getInstance(mOwner).getString(
				RZAREA, "");
		String gold = SharedPreferencesHelper.getInstance(mOwner).getString(
				GOLD, "");
		String loginType =  SharedPreferencesHelper.getInstance(mOwner).getString(LOGINTPE, "");
		String homeBackground =  SharedPreferencesHelper.getInstance(mOwner).getString(HOMEBACKGROUND, "");
		String working =  SharedPreferencesHelper.getInstance(mOwner).getString(WORKING, "");
		String accountsGrade =  SharedPreferencesHelper.getInstance(mOwner).getString(ACCOUNTSGRADE, "");
		
		// no stored token means nobody is logged in
		if (token == null || "".equals(token)) {
			mUser = null;
		} else {
			mUser = new User();
			mUser.setUserName(name);
			mUser.setUsertoken(token);
			mUser.setTelephone(phone);
			mUser.setEmail(email);
			mUser.setUserID(uid);
			mUser.setFace(uhead);
			mUser.setPassword(pwd);
			mUser.setUserType(userType);
			mUser.setAdutingUserType(adutingUserType);
			mUser.setAdutingState(adutingState);
			mUser.setRealName(realname);
			// The three rz* keys feed executeBusNum, courtName and areaName, the same pairing
			// storeRzInfo writes.
			mUser.setExecuteBusNum(rznum);
			mUser.setCourtName(rzplace);
			mUser.setAreaName(rzarea);
			mUser.setGold(gold);
			mUser.setLoginType(loginType);
			mUser.setHomeBackground(homeBackground);
			mUser.setWorking(working);
			mUser.setAccountsGrade(accountsGrade);
		}
		return mUser;
	}

	/**
	 * Removes the same 19 keys getUser reads, including the token, so a following getUser returns
	 * null.
	 */
	public void cancelUser() {
		mUser = null;

		SharedPreferencesHelper.getInstance(mOwner).remove(UNAME);
		SharedPreferencesHelper.getInstance(mOwner).remove(UTOKEN);
		SharedPreferencesHelper.getInstance(mOwner).remove(UPHONE);
		SharedPreferencesHelper.getInstance(mOwner).remove(UEMAIL);
		SharedPreferencesHelper.getInstance(mOwner).remove(UID);
		SharedPreferencesHelper.getInstance(mOwner).remove(UHEAD);
		SharedPreferencesHelper.getInstance(mOwner).remove(PWD);
		SharedPreferencesHelper.getInstance(mOwner).remove(GOLD);
		SharedPreferencesHelper.getInstance(mOwner).remove(USERTYPE);
		SharedPreferencesHelper.getInstance(mOwner).remove(ADUTINGSTATE);
		SharedPreferencesHelper.getInstance(mOwner).remove(ADUTINGUSERTYPE);
		SharedPreferencesHelper.getInstance(mOwner).remove(REALNAME);
		SharedPreferencesHelper.getInstance(mOwner).remove(RZAREA);
		SharedPreferencesHelper.getInstance(mOwner).remove(RZNUM);
		SharedPreferencesHelper.getInstance(mOwner).remove(RZPLACE);
		SharedPreferencesHelper.getInstance(mOwner).remove(LOGINTPE);
		SharedPreferencesHelper.getInstance(mOwner).remove(HOMEBACKGROUND);
		SharedPreferencesHelper.getInstance(mOwner).remove(WORKING);
		SharedPreferencesHelper.getInstance(mOwner).remove(ACCOUNTSGRADE);

	}

	/**
	 * Writes the 13 account fields, including the token, which makes getUser return a User
	 * afterwards. The auditing and verification fields come only from storeRzInfo. A null user
	 * throws NullPointerException on the first getter.
	 */
	public void storeUser(User user) {
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(UNAME,
				user.getUserName());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(UTOKEN,
				user.getUsertoken());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(UPHONE,
				user.getTelephone());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(UEMAIL,
				user.getEmail());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(UID,
				user.getUserID());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(UHEAD,
				user.getFace());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(PWD,
				user.getPassword());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(GOLD,
				user.getGold());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(USERTYPE,
				user.getUserType());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(LOGINTPE,
				user.getLoginType());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(HOMEBACKGROUND,
				user.getHomeBackground());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(WORKING,
				user.getWorking());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(ACCOUNTSGRADE,
				user.getAccountsGrade());
	}
	
	/**
	 * Writes the six auditing and verification fields on their own, so they can be refreshed
	 * without rewriting the account fields.
	 */
	public void storeRzInfo(User user) {
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(ADUTINGUSERTYPE,
				user.getAdutingUserType());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(ADUTINGSTATE,
				user.getAdutingState());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(REALNAME,
				user.getRealName());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(RZNUM,
				user.getExecuteBusNum());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(RZPLACE,
				user.getCourtName());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(RZAREA,
				user.getAreaName());
	}

	/**
	 * Kept under literal keys outside the user key set, so cancelUser does not clear them;
	 * clearUserValiCode does.
	 */
	public void storeUserValiCode(UserValiCode valiCode) {
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(
				"usercode_guid", valiCode.getGUID());
		SharedPreferencesHelper.getInstance(mOwner).putStringValue(
				"usercode_image", valiCode.getValiCode());

	}

	/**
	 * Reads both values with "" as the default. An exception from setGUID is printed, and the
	 * image code is still set on the same object.
	 */
	public UserValiCode getUserValiCode() {
		UserValiCode valiCode = null;
		String guid = SharedPreferencesHelper.getInstance(mOwner).getString(
				"usercode_guid", "");

		String image = SharedPreferencesHelper.getInstance(mOwner).getString(
				"usercode_image", "");
		if (guid != null) {
			valiCode = new UserValiCode();
			try {
				valiCode.setGUID(guid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			valiCode.setValiCode(image);
		}
		return valiCode;
	}

	public void clearUserValiCode() {
		SharedPreferencesHelper.getInstance(mOwner).remove("usercode_guid");
		SharedPreferencesHelper.getInstance(mOwner).remove("usercode_image");
	}

	/**
	 * The value 2 is the default when nothing is stored; the first assignment is overwritten by
	 * the read.
	 */
	public int getUserSettingWordSize() {
		int wordSize = 2;
		wordSize = SharedPreferencesHelper.getInstance(mOwner).getInt(
				"wordsizeshow", 2);
		return wordSize;
	}

	public void setUserSettingWordSize(int wordSize) {
		SharedPreferencesHelper.getInstance(mOwner).putIntValue("wordsizeshow",
				wordSize);
	}

	/**
	 * Defaults to false until setUserSettingImage stores a value.
	 */
	public boolean getUserSettingImage() {
		boolean imageshow = false;
		imageshow = SharedPreferencesHelper.getInstance(mOwner).getBoolean(
				"imageshow", false);
		return imageshow;
	}

	public void setUserSettingImage(boolean mIsON) {
		SharedPreferencesHelper.getInstance(mOwner).putBooleanValue(
				"imageshow", mIsON);
	}

	/**
	 * Reads the "night" flag, which defaults to false; the local variable name is reused from the
	 * image setting.
	 */
	public boolean getUserSettingNight() {
		boolean imageshow = false;
		imageshow = SharedPreferencesHelper.getInstance(mOwner).getBoolean(
				"night", false);
		return imageshow;
	}

	public void setUserSettingNight(boolean mIsNight) {
		SharedPreferencesHelper.getInstance(mOwner).putBooleanValue("night",
				mIsNight);
	}
}
