/*
 * Serializable profile of the logged-in user, with nineteen string fields filled from the login
 * reply, including the session token and the plain password. Besides the getters and setters, it
 * computes one derived value: a 16-character slice of the lowercase hex MD5 digest of the
 * password.
 */
package com.vallelor.ms.model.userEntity;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录用户（由登录接口的JSON映射，并由UserManager保存）
 */
public class User implements Serializable {

	private String userName;
	private String usertoken;
	private String telephone;
	private String email;
	private String userID;
	private String face;
	private String password;
	private String userType;
	private String adutingUserType;
	private String adutingState;
	private String realName;
	private String executeBusNum;
	private String courtName;
	private String areaName;
	private String gold;
	private String loginType;
	private String homeBackground;
	private String working;
	private String accountsGrade;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAdutingUserType() {
		return adutingUserType;
	}

	public void setAdutingUserType(String adutingUserType) {
		this.adutingUserType = adutingUserType;
	}

	public String getAdutingState() {
		return adutingState;
	}

	public void setAdutingState(String adutingState) {
		this.adutingState = adutingState;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getExecuteBusNum() {
		return executeBusNum;
	}

	public void setExecuteBusNum(String executeBusNum) {
		this.executeBusNum = executeBusNum;
	}

	public String getCourtName() {
		return courtName;
	}

	public void setCourtName(String courtName) {
		this.courtName = courtName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getHomeBackground() {
		return homeBackground;
	}

	public void setHomeBackground(String homeBackground) {
		this.homeBackground = homeBackground;
	}

	public String getWorking() {
		return working;
	}

	public void setWorking(String working) {
		this.working = working;
	}

	public String getAccountsGrade() {
		return accountsGrade;
	}

	public void setAccountsGrade(String accountsGrade) {
		this.accountsGrade = accountsGrade;
	}

	// 密码MD5值的中间16位
	public String getPasswordMD5_16() {
		// The password's UTF-8 bytes are hashed, so a null password throws NullPointerException
		// here, and neither catch block handles it.
		try {
			// Every Java platform is required to provide MD5, so the first catch branch below is
			// reached only on a nonstandard runtime.
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] b = messageDigest.digest(password.getBytes("UTF-8"));
			// Each byte becomes two lowercase hex digits. Masking with 0xff makes the value
			// non-negative first, so a byte of -1 becomes 255 and prints as ff.
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				buf.append(String.format("%02x", b[i] & 0xff));
			}
			// A 16-byte digest gives 32 hex characters, and substring(8, 24) keeps indices 8
			// through 23. For example, a digest text of 32 characters loses its first eight and
			// its last eight.
			return buf.toString().substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is also a required charset. Like the branch above, this one returns an empty
			// string instead of throwing.
			return "";
		}
	}
}
