/*
 * Holds a user's account and lawyer-registration details and checks each value as it is set. It
 * also builds the URL and form parameters for login, registration and logout requests. Setters
 * that check their input throw an Exception whose message is user-facing text; a null argument
 * fails with NullPointerException instead. The void getLUrl/getRUrl/getOUrl/getOUrlGet and
 * getLParams/getRParams/getOParams methods only store into url and mParams, so call the matching
 * pair before reading getUrl and getParams. Each parameter builder replaces mParams, so the last
 * one called wins.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class User implements IPostObject, Serializable {
	private String userName = null;
	private String password = null;
	private String telNumber = null;
	private String email = null;
	/**
	 * Starts as "" rather than null, so getOParams and getUserTokenEncode called before
	 * setUserToken send an empty token instead of failing.
	 */
	private String userToken = "";
	private String url = null;
	private String mGUID = null;
	private String mValiCode = null;
	// 0.手机注册  其他.律师认证
	private String type;
	private String ZhengJian;
	private String lawerFirm;
	private String TrueName;
	private String lawerLoc;
	private String DetailAdr;
	
	public String getUrl() {
		return url;
	}

	public void getLUrl() {
		this.url = ServerContent.USER_LOGIN;
	}

	public void getRUrl() {
		this.url = ServerContent.USER_REGISTER;
	}
	public void getOUrl() {
		this.url = ServerContent.USER_LOGOUT;
	}
	/**
	 * Builds a GET form of the logout URL by appending the URL-encoded token as a query string;
	 * for example, token "a b" gives "?UserToken=a+b".
	 */
	public void getOUrlGet() {
		String tempr="";
		tempr=ServerContent.USER_LOGOUT;
		tempr+="?UserToken="+this.getUserTokenEncode();
		this.url = tempr;
	}

	/**
	 * Accepts names of 1 to 18 characters; length 0 or 19 and above throws.
	 */
	public void setUserName(String name) throws Exception {
		int length = name.length();
		if (length <= 0 || length >= 19) {
			throw new Exception("用户名格式不正确，请填写6~18位字符！");
		} else {
			userName = name;
		}
	}
	/**
	 * Same check as setUserName but with no upper length limit.
	 */
	public void setUserName1(String name) throws Exception {
		int length = name.length();
		if (length <= 0) {   
			throw new Exception("用户名格式不正确，请填写6~18位字符！");
		} else {
			userName = name;
		}
	}

	public String getUserName() {
		return userName;
	}

	public String getType() {
		return type;
	}

	/**
	 * Rejects only the empty string; spaces pass. The five lawyer-detail setters below use the
	 * same check.
	 */
	public void setType(String type) throws Exception {
		if (type.equals("")) {
			throw new Exception("请填写完整注册信息！");
		} else {
			this.type = type;
		}
	}
	public String getZhengJian() {
		return ZhengJian;
	}

	public void setZhengJian(String name) throws Exception {
		if (name.equals("")) {
			throw new Exception("请填写完整注册信息！");
		} else {
			ZhengJian = name;
		}
	}
	public String getLawerFirm() {
		return lawerFirm;
	}

	public void setLawerFirm(String name) throws Exception {
		if (name.equals("")) {
			throw new Exception("请填写完整注册信息！");
		} else {
			lawerFirm = name;
		}
	}
	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String name) throws Exception {
		if (name.equals("")) {
			throw new Exception("请填写完整注册信息！");
		} else {
			TrueName = name;
		}
	}
	public String getLawerLoc() {
		return lawerLoc;
	}

	public void setLawerLoc(String name) throws Exception {
		if (name.equals("")) {
			throw new Exception("请填写完整注册信息！");
		} else {
			lawerLoc = name;
		}
	}
	public String getDetailAdr() {
		return DetailAdr;
	}

	public void setDetailAdr(String name) throws Exception {
		if (name.equals("")) {
			throw new Exception("请填写完整注册信息！");
		} else {
			DetailAdr = name;
		}
	}

	/**
	 * Holds the list from the most recent getXParams call; it stays null until one of them runs.
	 */
	public List<NameValuePair> mParams;

	
	/**
	 * The parameter shadows the type field. "0" sends four fields; any other value sends ten,
	 * including lawyer details and email, which go as null if their setters were never called.
	 */
	public void getRParams(String type) {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		if (type.equals("0")) {
			result.add(new BasicNameValuePair("UserName", userName));
			result.add(new BasicNameValuePair("Password", password));
			result.add(new BasicNameValuePair("type", type));
			result.add(new BasicNameValuePair("TelNumber", telNumber));
		} else {
			result.add(new BasicNameValuePair("type", type));
			result.add(new BasicNameValuePair("UserName", userName));
			result.add(new BasicNameValuePair("Password", password));
			result.add(new BasicNameValuePair("ZhengJian", ZhengJian ));
			result.add(new BasicNameValuePair("lawerFirm", lawerFirm));
			result.add(new BasicNameValuePair("TrueName", TrueName));
			result.add(new BasicNameValuePair("lawerLoc", lawerLoc ));
			result.add(new BasicNameValuePair("DetailAdr", DetailAdr));
			result.add(new BasicNameValuePair("TelNumber", telNumber));
			result.add(new BasicNameValuePair("Email", email));
		}
		
		mParams = result;
	}

	public void getOParams() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("UserToken", userToken));
		mParams = result;
		
	}

	public void getLParams() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("UserName", userName));
		result.add(new BasicNameValuePair("Password", password));
		mParams = result;
	}
	
	public List<NameValuePair> getParams() {
		return mParams;
	}

	public void setPassword(String pw) throws Exception {
		int len = pw.length();
		// Accepts 3 to 18 characters inclusive, so lengths 2 or 19 throw.
		if (len >= 3 && len < 19) {
			password = pw;
		} else {
			throw new Exception("密码长度应当在6-16个字符之间！");
		}
	}

	public String getPassword() {
		return password;
	}
	
	
	//计算密码的MD5值
    public String getPasswordMD5() {

        //加密后的字符串
        String encodeStr= new String();
        MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
	        // Throws NullPointerException if no password was set; getBytes uses the platform
	        // default charset, so non-ASCII passwords may hash differently across platforms.
	        messageDigest.update(password.getBytes());
	        byte[] b = messageDigest.digest();
	        StringBuffer buf = new StringBuffer();  

	        for (int offset = 0; offset < b.length; offset++) {
	            // Turns the signed byte into 0..255, so -1 becomes 255 and prints "ff". Values
	            // below 16 get a leading zero, so 10 prints "0a". This keeps two hex digits per
	            // byte, 32 in all.
	            int i = b[offset];
	            if(i<0) {
	                i+=256;
	            }
	            if(i<16) {
	                buf.append("0");
	            }

	            buf.append(Integer.toHexString(i));
	        }

	        //32位十六进制字符串
	        encodeStr = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable the method returns the empty string.
			e.printStackTrace();
		}

        return encodeStr;
    }	
	
	public void setUserToken(String token) {
		userToken = token;
	}

	public String getUserToken() {
		return userToken;
	}
	public String getUserTokenEncode() {
		String tempr=this.userToken;
		try {
			// Encodes with GB2312; if that charset is unsupported, the raw token is returned
			// unchanged.
			tempr=URLEncoder.encode(tempr, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tempr;
	}
	public void setTelNumber(String number) throws Exception {
		// Requires exactly eleven digits: "1", then one of 3, 4, 5, 7, 8, 9, then nine more.
		// "13912345678" passes; "12912345678" fails.
		if (number.matches("^1[345789][0-9]{9}$")) {
			telNumber = number;
		} else {

			throw new Exception("手机号码错误！");
		}
	}

	public String getTelNumber() {
		return telNumber;
	}

	public void setEmail(String mEmail) throws Exception {
		if (mEmail.matches("^[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+")) {
			email = mEmail;
		} else {
			throw new Exception("邮件地址错误");
		}
	}

	public String getEmail() {
		return email;
	}
	public void setGUID(String guid) {
		mGUID = guid;
	}

	public String getGUID() {
		return mGUID;
	}
	public void setValiCode(String code) {
		mValiCode = code;
	}

	public String getValiCode() {
		return mValiCode;
	}
}
