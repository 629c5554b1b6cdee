/*
 * Wraps calls to the portal's user endpoints and turns their raw text replies into app objects.
 * Each request builds name/value pairs, stores them on a User's mParams, and hands that User to
 * MyHttpTool.postGB2312, which returns the response as a string. Login hashes the password with
 * GetPasswodMD5 and cuts a token out of the reply. The two list methods send that token with a
 * page number and cut thread fields out of tag-delimited text by plain string search. Exceptions
 * raised while requesting and parsing are caught inside each method, and the partly filled result
 * object is returned.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class UserBusiness
{
	Context context;
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	UserController con;
	MyHttpTool netTool;
	// 构造方法
	public UserBusiness(Context con, UserController controller)
	{
		this.context = con;
		this.con = controller;
		// Each instance owns its own MyHttpTool, and every request method below posts through it.
		this.netTool = new MyHttpTool();

	}
	public UserBusiness(Context con)
	{
		this.context = con;
		this.netTool = new MyHttpTool();

	}
	// 返回32位MD5十六进制串中间的16位
	public String GetPasswodMD5(String plainText) {
		String str = new String();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Java bytes are signed, so a byte read as -1 is shifted to 255 and becomes "ff"
				// instead of a sign-extended hex string.
				if (i < 0)
					i += 256;
				// Pads values below 16 so every byte gives exactly two characters, e.g. 10 becomes
				// "0a"; without this the fixed offsets in the substring below would drift.
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));				
			}
			// The 16-byte digest always yields 32 characters, so substring(8, 24) takes 16 of
			// them, the hex for digest bytes 4 through 11.
			str = buf.toString().substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}
	// 获取登录用户信息
	public ResultWithMessage getUserLoginData(User mUser)
	{
		ResultWithMessage mssage = new ResultWithMessage();
		try {
			String userName = mUser.getUserName();
			String passWord = mUser.getPassword();
			NameValuePair userNamePair = new BasicNameValuePair("UserName",
					userName);
			NameValuePair passwordPair = new BasicNameValuePair("Password",
					GetPasswodMD5(passWord));
			List<NameValuePair> List = new ArrayList<NameValuePair>();
			List.add(userNamePair);
			List.add(passwordPair);
			mUser.mParams = List;
			String con = netTool.postGB2312(
					"http://mapi.lawportal.example/user/login.aspx", mUser);
			// A null or empty reply is reported as a "false" result with a no-response message,
			// not as an exception.
			if (con == null || con.length() == 0) {
				mssage.setMessage("服务器无响应！");
				mssage.setResult("false");
			} else {
				// The token is the trimmed text between the first "A[" and the first "]"; e.g. a
				// reply "ok A[ 123 ]" yields "123", returned in the message field with result
				// "true".
				String UserToken = con.substring(con.indexOf("A[") + 2,
						con.indexOf("]")).trim();
				mssage.setMessage(UserToken);
				mssage.setResult("true");

			}
		} catch (Exception e) {
			// Any exception while building the request, posting or cutting the token, for example
			// a "]" before "A[", becomes a "false" result with a server-error message.
			mssage.setResult("false");
			mssage.setMessage("服务器错误");
			e.printStackTrace();
		}
		return mssage;
	}

	// 获取我发表的律师帖子
	public UserMyPostThreadList getUserMyPostThreadList(String userToken,
			int thPage)
	{
		// Built from the token and page up front; it is returned unchanged apart from page and
		// token if the reply holds no threads or the request throws.
		UserMyPostThreadList myThread = new UserMyPostThreadList(userToken,
				thPage);
		// A fresh User serves only as the carrier for the request parameters.
		User mUser = new User();
		
		try {
			NameValuePair userNamePair = new BasicNameValuePair("UserToken",
					userToken);
			NameValuePair passwordPair = new BasicNameValuePair("pageindex",
					String.valueOf(thPage));
			List<NameValuePair> List = new ArrayList<NameValuePair>();
			List.add(userNamePair);
			List.add(passwordPair);
			mUser.mParams = List;
			String con = netTool.postGB2312(
					"http://mapi.lawportal.example/user/userthread.aspx", mUser);
			Log.w("con", "con=" + con);
			// A reply without the text "threadid" is treated as having no threads, so the item
			// list and page count are left as constructed. A null reply throws here and goes to
			// the outer catch.
			if (con.contains("threadid")) {
				ArrayList<PostItemDetail> postList1 = new ArrayList<PostItemDetail>();
				// Looks for at most ten blocks, ThreadInfo1 through ThreadInfo10. Each block's
				// text starts right after "<ThreadInfoN" and ends before "</ThreadInfoN", so it
				// may still begin with the rest of the opening tag.
				for (int i = 1; i < 11; i++) {
					PostItemDetail post = new PostItemDetail();
					String eachThreadStr = "";
					try {
						eachThreadStr = con
								.substring(
										con.indexOf("<ThreadInfo" + i)
												+ ("<ThreadInfo" + i).length(),
										con.indexOf("</ThreadInfo" + i));
					} catch (Exception e) {
						// If the closing tag is missing, indexOf returns -1 and substring throws,
						// so the block is marked empty and skipped. Gaps in the numbering
						// therefore don't stop later blocks.
						eachThreadStr = "";
					}
					if (eachThreadStr != "") {
						// Each field below is cut the same way, as the text between <tag> and
						// </tag>. It falls back to 0 or an empty string when the tag is missing or
						// the number won't parse, so one bad field never drops the whole post.
						int isok = 0;
						try {

							Log.i("url", eachThreadStr);
							isok = Integer
									.parseInt(eachThreadStr.substring(eachThreadStr
											.indexOf("<AdviceStatus>")
											+ "<AdviceStatus>".length(),
											eachThreadStr.indexOf("</AdviceStatus>")));
							post.setIsSolve(isok);
						} catch (Exception e) {
							e.printStackTrace();

							post.setIsSolve(0);
						}
						int threadidInt;
						try {
							threadidInt = Integer
									.parseInt(eachThreadStr.substring(eachThreadStr
											.indexOf("<threadid>")
											+ "<threadid>".length(),
											eachThreadStr.indexOf("</threadid>")));
						} catch (Exception e) {
							threadidInt = 0;
						}
						post.setPostID(threadidInt);

						String threadid;
						try {
							threadid = eachThreadStr.substring(eachThreadStr
									.indexOf("<subject>")
									+ "<subject>".length(),
									eachThreadStr.indexOf("</subject>"));
						} catch (Exception e) {
							threadid = "";
						}
						// The subject text becomes the post title.
						post.setTitle(threadid);
						String postdate;
						try {
							postdate = eachThreadStr
									.substring(
											eachThreadStr
													.indexOf("<postDate>")
													+ "<postDate>".length(),
											eachThreadStr
													.indexOf("</postDate>"));
						} catch (Exception e) {
							postdate = "";
						}
						post.setPublishDate(postdate);
						int postCount;
						try {
							postCount = Integer
									.parseInt(eachThreadStr
											.substring(
													eachThreadStr
															.indexOf("<totalreplies>")
															+ "<totalreplies>"
																	.length(),
													eachThreadStr
															.indexOf("</totalreplies>")));
						} catch (Exception e) {
							postCount = 0;
						}
						post.setPostCount(postCount);

						postList1.add(post);
					}
				}

				int pageCount;
				try {
					// PageCount is searched in the whole reply, not inside a block; when it is
					// absent the list reports 0 pages.
					pageCount = Integer
							.parseInt(con.substring(con.indexOf("<PageCount>")
									+ "<PageCount>".length(),
									con.indexOf("</PageCount>")));
				} catch (Exception e) {
					pageCount = 0;
				}

				myThread.getBasePostListDetail().setPageCount(pageCount);
				myThread.mPostItems = postList1;
			}

			// Current page and token are set whether or not any threads were parsed.
			myThread.setCurrPage(thPage);
			myThread.setUserToken(userToken);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return myThread;
	}
	// 获取律师回复的帖子
	public UserMyReplyThreadList getUserMyReplyThreadList(String userToken,
			int thPage)
	{
		
		// Sends the same request shape and does the same block parsing as the posted-thread list,
		// but to the lawyer-reply endpoint.
		UserMyReplyThreadList myReply = new UserMyReplyThreadList(userToken,
				thPage);
		try {
			User mUser = new User();
			NameValuePair userNamePair = new BasicNameValuePair("UserToken",
					userToken);
			NameValuePair passwordPair = new BasicNameValuePair("pageindex",
					String.valueOf(thPage));
			List<NameValuePair> List = new ArrayList<NameValuePair>();
			List.add(userNamePair);
			List.add(passwordPair);
			mUser.mParams = List;
			String con = netTool.postGB2312(
					"http://mapi.lawportal.example/user/lawyerreply.aspx", mUser);
			Log.w("con", "con=" + con);
			if (con.contains("threadid")) {
				ArrayList<PostItemDetail> postList1 = new ArrayList<PostItemDetail>();
				for (int i = 1; i < 11; i++) {
					PostItemDetail post = new PostItemDetail();
					String eachThreadStr = "";
					try {
						eachThreadStr = con
								.substring(
										con.indexOf("<ThreadInfo" + i)
												+ ("<ThreadInfo" + i).length(),
										con.indexOf("</ThreadInfo" + i));
					} catch (Exception e) {
						eachThreadStr = "";
					}
					if (eachThreadStr != "") {
						int isok = 0;
						// Unlike the posted-thread list, a missing or non-numeric AdviceStatus is
						// swallowed and setIsSolve is not called, so the item keeps its
						// PostItemDetail default.
						try {

							String str = eachThreadStr.substring(eachThreadStr
									.indexOf("<AdviceStatus>")
									+ "<AdviceStatus>".length(), eachThreadStr
									.indexOf("</AdviceStatus>"));
							isok = Integer.parseInt(str);
							post.setIsSolve(isok);
						} catch (Exception e) {
						}
						int threadidInt;
						try {
							threadidInt = Integer
									.parseInt(eachThreadStr.substring(eachThreadStr
											.indexOf("<threadid>")
											+ "<threadid>".length(),
											eachThreadStr.indexOf("</threadid>")));
						} catch (Exception e) {
							threadidInt = 0;
						}
						post.setPostID(threadidInt);

						String threadid;
						try {
							threadid = eachThreadStr.substring(eachThreadStr
									.indexOf("<subject>")
									+ "<subject>".length(),
									eachThreadStr.indexOf("</subject>"));
						} catch (Exception e) {
							threadid = "";
						}
						post.setTitle(threadid);
						String postdate;
						try {
							postdate = eachThreadStr
									.substring(
											eachThreadStr
													.indexOf("<postDate>")
													+ "<postDate>".length(),
											eachThreadStr
													.indexOf("</postDate>"));
						} catch (Exception e) {
							postdate = "";
						}
						post.setPublishDate(postdate);
						int postCount;
						try {
							postCount = Integer
									.parseInt(eachThreadStr
											.substring(
													eachThreadStr
															.indexOf("<totalreplies>")
															+ "<totalreplies>"
																	.length(),
													eachThreadStr
															.indexOf("</totalreplies>")));
						} catch (Exception e) {
							postCount = 0;
						}
						post.setPostCount(postCount);

						postList1.add(post);
					}
				}

				int pageCount;
				try {
					pageCount = Integer
							.parseInt(con.substring(con.indexOf("<PageCount>")
									+ "<PageCount>".length(),
									con.indexOf("</PageCount>")));
				} catch (Exception e) {
					pageCount = 0;
				}

				myReply.getBasePostListDetail().setPageCount(pageCount);
				myReply.mPostItems = postList1;
			}
			// As in the posted-thread list, these are set whatever the parse outcome.
			myReply.setCurrPage(thPage);
			myReply.setUserToken(userToken);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return myReply;
	}
	

}
