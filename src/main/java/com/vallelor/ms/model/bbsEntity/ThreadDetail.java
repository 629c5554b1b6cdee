/*
 * Builds a full thread view from JSON by extending ThreadDetail_Base with mixed content, replies,
 * related threads, source information and an audio id. parse delegates to parse_2. parse_2 fills
 * the inherited scalar and flag fields, then the required "content" array, then the optional
 * "relations" and "replys" arrays, each in array order. The three lists are created at
 * construction, so parse_2 appends through the getters.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetail extends ThreadDetail_Base implements Serializable {

	private List<ImgAndTxtEntity> contentList = new ArrayList<ImgAndTxtEntity>(); // 话题图文混排数据列表
	private List<ReplyDetail> repliesItemList = new ArrayList<ReplyDetail>(); // 回复列表
	private List<RelatedDetail> relatedRepliesList = new ArrayList<RelatedDetail>(); // 关联回复列表

	private String sourceName = ""; // 来源网站
	private int sourceID = 0; // 来源网站id
	/**
	 * Null until set. parse_2 sets it from "newsource", falling back to "" when the key is
	 * missing.
	 */
	private String newsource;
	
	
	/**
	 * The overridden audio-id accessors below store the value in this field, which starts as "".
	 */
	private String phaudioid = "";
	

	/**
	 * The declared return type is the base class, though the object is always a ThreadDetail.
	 * Callers needing the subclass getters must cast or call parse_2 directly.
	 */
	public static ThreadDetail_Base parse(JSONObject object)
			throws JSONException {

		return parse_2(object);
	}

	public void setSourceName(String mSourceName) {
		this.sourceName = mSourceName;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceID(int mSourceID) {
		this.sourceID = mSourceID;
	}

	public int getSourceID() {
		return sourceID;
	}
	
	
	
	public String getNewsource() {
		return newsource;
	}

	public void setNewsource(String newsource) {
		this.newsource = newsource;
	}
	
	

	@Override
	public void setPhaudioID(String mPhaudioid){
		this.phaudioid = mPhaudioid;
	}

	@Override
	public String getPhaudioidID(){
		return phaudioid;
	}
	
	
	public void setContentList(List<ImgAndTxtEntity> mContentList) {
		this.contentList = mContentList;
	}

	public List<ImgAndTxtEntity> getContentList() {
		return contentList;
	}

	public void setRepliesItemList(List<ReplyDetail> mRepliesItemList) {
		this.repliesItemList = mRepliesItemList;
	}

	public List<ReplyDetail> getRepliesItemList() {
		return repliesItemList;
	}

	public void setRelatedRepliesList(List<RelatedDetail> mRlatedRepliesList) {
		this.relatedRepliesList = mRlatedRepliesList;
	}

	public List<RelatedDetail> getRelatedRepliesList() {
		return relatedRepliesList;
	}

	public static ThreadDetail parse_2(JSONObject obj) throws JSONException {
		ThreadDetail thread = new ThreadDetail();
		thread.setThreadID(JSONUtils.getInt(obj, "threadid", 0));
		thread.setTitle(JSONUtils.getString(obj, "title", ""));
		thread.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
		thread.setNewsource(JSONUtils.getString(obj, "newsource", ""));
		thread.setAuthorID(JSONUtils.getInt(obj, "authorid", 0));
		thread.setPublishDate(JSONUtils.getString(obj, "publishtime", ""));
		thread.setIsAttachment(JSONUtils.getInt(obj, "isattachment", 0));
		thread.setDigCount(JSONUtils.getInt(obj, "dignum", 0));
		thread.setViewCount(JSONUtils.getInt(obj, "viewcount", 0));
		thread.setPostCount(JSONUtils.getInt(obj, "postcount", 0));
		
		
		//标识属性
		thread.setIsLocked(JSONUtils.getInt(obj, "islocked", 1));
		thread.setIsSticky(JSONUtils.getInt(obj, "issticky", 1));
		thread.setIsValued(JSONUtils.getInt(obj, "isvalued", 1));
		thread.setValueLevel(JSONUtils.getInt(obj, "valuelevel", 1));
		thread.setIsOrigin(JSONUtils.getInt(obj, "isorigin", 1));

		// "content" is required. A missing key makes getJSONArray throw, so no thread is returned.
		JSONArray contentList = obj.getJSONArray("content");
		int length = contentList.length();
		JSONObject contentJson = null;
		for (int i = 0; i < length; i++) {
			contentJson = (JSONObject) contentList.get(i);
			thread.getContentList().add(ImgAndTxtEntity.parse(contentJson));
		}
		// has is true even when the value is JSON null, and in that case getJSONArray throws. An
		// absent key simply leaves the related list empty.
		if (obj.has("relations")) {
			JSONArray relationsList = obj.getJSONArray("relations");
			int lengthr = relationsList.length();
			JSONObject relationJson = null;
			for (int i = 0; i < lengthr; i++) {
				relationJson = (JSONObject) relationsList.get(i);
				thread.getRelatedRepliesList().add(
						RelatedDetail.parse(relationJson));
			}
		}

		// Replies are parsed with ReplyDetail.parse, so each reply must carry its own "content"
		// array or the whole thread fails.
		if (obj.has("replys")) {
			JSONArray replysList = obj.getJSONArray("replys");
			int lengthry = replysList.length();
			JSONObject replyJson = null;
			for (int i = 0; i < lengthry; i++) {
				replyJson = (JSONObject) replysList.get(i);
				thread.getRepliesItemList()
						.add(ReplyDetail.parse(replyJson));
			}
			return thread;
		} else {
			return thread;
		}

	}

	/**
	 * Overrides the base type accessors. parse_2 never sets this field, so it stays 0 until
	 * setType is called.
	 */
	private int type;

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}
	
	
	public void convertDetail2Base() {
		ThreadDetail_Base base = new ThreadDetail_Base();
		base.setAuthorID(getAuthorID());
		base.setAuthorName(getAuthorName());
		base.setDigCount(getDigCount());
		base.setImgURL(getImgURL());
		base.setIsAttachment(getIsAttachment());

		base.setIsLocked(getIsLocked());
		base.setIsOrigin(getIsOrigin());
		base.setIsSticky(getIsSticky());
		base.setIsValued(getIsValued());
		
		base.setNewSource(getNewSource());
		// getPhaudioidID returns this subclass's phaudioid field because of the override above.
		base.setPhaudioID(getPhaudioidID());
		base.setPostCount(getPostCount());
		base.setPubDate(getPubDate());
		base.setPublishDate(getPubDate());
	}
	
	
	
}
