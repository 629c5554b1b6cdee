/*
 * Parses a quoted reply nested inside a reply. parse reads only the title and the mixed image/text
 * content list. The user name, content text, floor and post id keep their defaults unless set
 * afterwards.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferDetail implements Serializable {

	private String mReferTitle; 		//回复标题
	private String mReferComtent; 		//回复内容
	private String mUserName; 			//回复者用户名
	private int mFloor; 				//回复楼层
	private int mPostID; 				//回复ID
	
	/**
	 * Created at field initialisation so parse can add to it directly. The getter returns this
	 * live list, not a copy.
	 */
	private List<ImgAndTxtEntity> imgAndTxtList=new ArrayList<ImgAndTxtEntity>();
	
	
	
	public List<ImgAndTxtEntity> getImgAndTxtList() {
		return imgAndTxtList;
	}

	public void setReferTitle(String mReferTitle) {
		this.mReferTitle = mReferTitle;
	}

	public String getReferTitle() {
		return mReferTitle;
	}

	public void setReferComtent(String mReferComtent) {
		this.mReferComtent = mReferComtent;
	}

	public String getReferComtent() {
		return mReferComtent;
	}
	
	
	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}


	public String getUserName() {
		return mUserName;
	}


	public void setFloor(int mFloor) {
		this.mFloor = mFloor;
	}

	public int getFloor() {
		return mFloor;
	}


	public void setPostID(int mPostID) {
		this.mPostID = mPostID;
	}

	public int getPostID() {
		return mPostID;
	}


	public static ReferDetail parse(JSONObject obj) throws JSONException{
		ReferDetail thread = new ReferDetail();
		
		thread.setReferTitle(JSONUtils.getString(obj, "refertitle", ""));
		
		// "content" must be present as a JSON array. Otherwise org.json throws JSONException and
		// no ReferDetail is returned.
		JSONArray objArray = obj.getJSONArray("content");
		if (objArray != null) {
		    int length = objArray.length();
		    JSONObject contentJson = null;
		    for (int i = 0; i < length; i++) {
			    contentJson = (JSONObject) objArray.get(i);
			    // Each element must be a JSON object or the cast fails, and fragments keep their
			    // array order.
			    thread.imgAndTxtList.add(ImgAndTxtEntity.parse(contentJson));
			    }
		    return thread;
		}else{
			return thread;
		}

	}
}
