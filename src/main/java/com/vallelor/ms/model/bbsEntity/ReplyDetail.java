/*
 * Parses one reply to a thread from JSON into scalar fields, an ordered list of image/text
 * fragments, and an optional list of quoted replies built by ReferDetail.parse. Both lists exist
 * from construction, so parse appends through the getters. The setters swap in the caller's list,
 * and that list is what the getters return and what later appends modify.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyDetail implements Serializable {

	private int threaID; 								//话题ID
	private int postID; 								//回复ID
	private int userID; 								//回复者ID
	private String authorName; 							//回复者用户名
	private String replyTime; 							//回复时间
	/**
	 * Holds the value read from "floor" in parse.
	 */
	private int Floor; 									//回复楼层
	private int digNum; 								//回复的顶数
	private int postcount; 								//回复的评论数
	private List<ImgAndTxtEntity> contentList = new ArrayList<ImgAndTxtEntity>();				//回复图文混排数据列表
	private List<ReferDetail> referList = new ArrayList<ReferDetail>();						//回复的回复列表


	public void setPostID(int postID) {
		this.postID = postID;
	}


	public int getPostID() {
		return postID;
	}


	public void setThreaID(int threaID) {
		this.threaID = threaID;
	}


	public int getThreaID() {
		return threaID;
	}


	public void setUserID(int userID) {
		this.userID = userID;
	}


	public int getUserID() {
		return userID;
	}


	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}


	public String getAuthorName() {
		return authorName;
	}


	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}


	public String getReplyTime() {
		return replyTime;
	}


	public void setFloor(int floor) {
		Floor = floor;
	}


	public int getFloor() {
		return Floor;
	}


	public void setDigNum(int digNum) {
		this.digNum = digNum;
	}


	public int getDigNum() {
		return digNum;
	}


	/**
	 * Replaces the list reference rather than copying it, so later adds through getContentList go
	 * into the caller's list.
	 */
	public void setContentList(List<ImgAndTxtEntity> mContentList ) {
         this.contentList=mContentList;
	}


	public int getPostcount() {
		return postcount;
	}


	public void setPostcount(int postcount) {
		this.postcount = postcount;
	}


	public List<ImgAndTxtEntity> getContentList() {
		return contentList;
	}


	public void setReferList(List<ReferDetail> mReferList ) {
        this.referList=mReferList;
	}


	public List<ReferDetail> getReferList() {
		return referList;
	}

	/**
	 * Reads scalars first, with 0 or "" when a key is missing. It then reads the required
	 * "content" array and finally the optional "refers" array.
	 */
	public static ReplyDetail parse(JSONObject obj) throws JSONException{
		
		ReplyDetail post = new ReplyDetail();
		
		post.setPostID(JSONUtils.getInt(obj, "postid", 0));
		// The JSON key "threadid" fills threaID, and "authorid" on the next line fills userID.
		post.setThreaID(JSONUtils.getInt(obj, "threadid", 0));
		post.setUserID(JSONUtils.getInt(obj, "authorid", 0));
		post.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
		post.setReplyTime(JSONUtils.getString(obj, "replytime", ""));
		post.setFloor(JSONUtils.getInt(obj, "floor", 0));
		post.setDigNum(JSONUtils.getInt(obj, "dignum", 0));
		post.setPostcount(JSONUtils.getInt(obj, "postcount", 0));
		
		// Unlike "refers", this key has no presence check. A missing "content" makes getJSONArray
		// throw, so the reply is not returned.
		JSONArray contentArray = obj.getJSONArray("content");
		int length = contentArray.length();
		JSONObject contentJson = null;
		for (int i = 0; i < length; i++) {
			contentJson = (JSONObject) contentArray.get(i);
			post.getContentList().add(ImgAndTxtEntity.parse(contentJson));
		}
		
		// isNull is true both when "refers" is absent and when it is JSON null. Either way the
		// reply comes back with an empty referList.
		if (obj.isNull("refers")) {
			return post;
			
		}else{
			JSONArray referArray = obj.getJSONArray("refers");
			int lengthr = referArray.length();
			JSONObject referJson = null;
			for (int i = 0; i < lengthr; i++) {
				referJson = (JSONObject) referArray.get(i);
				// Each quoted reply is parsed independently, and a JSONException from any one
				// aborts the whole reply.
				post.getReferList().add(ReferDetail.parse(referJson));
			}
			
			return post;
		}
		

	}

	@Override
	public String toString() {
		// The content and refer lists are printed through their elements' own toString methods.
		return "ReplyDetail [threaID=" + threaID + ", postID=" + postID
				+ ", userID=" + userID + ", authorName=" + authorName
				+ ", replyTime=" + replyTime + ", Floor=" + Floor
				+ ", digNum=" + digNum + ", postcount=" + postcount
				+ ", contentList=" + contentList + ", referList=" + referList
				+ "]";
	}
	
	
}
