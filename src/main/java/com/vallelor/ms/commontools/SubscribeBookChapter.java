/*
 * Holds one chapter-subscription request and turns it into form parameters. The constructor stores
 * the token, the novel and content IDs and the type, and getParams returns them as four name/value
 * pairs.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubscribeBookChapter implements IPostObject, Serializable {
	
	//全文订阅
	public static final int FULLTEXT = 3;
	//单章订阅
	public static final int SINGLE = 1;

	private String userToken = null;
	private int novelID;
	private int contentID;
	private int subscribeType;
	
	public SubscribeBookChapter(String token, int novelID, int contentID, int type) {
		super();
		// Copying with new String throws NullPointerException for a null token, so a token is
		// required.
		this.userToken = new String(token);
		this.novelID = novelID;
		this.contentID = contentID;
		this.subscribeType = type;
	}

	@Override
	public List<NameValuePair> getParams() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		
		result.add(new BasicNameValuePair("UserToken", userToken));
		result.add(new BasicNameValuePair("NovelID", String.valueOf(novelID)));
		result.add(new BasicNameValuePair("ContentID", String.valueOf(contentID)));
		// Sent as a plain number, so SINGLE becomes "1" and FULLTEXT becomes "3".
		result.add(new BasicNameValuePair("SubscribeType", String.valueOf(subscribeType)));
		return result;
	}
}
