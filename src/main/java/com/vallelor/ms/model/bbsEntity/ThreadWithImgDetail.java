/*
 * Extends the base thread record with an image description and adds a shorter parser that reads
 * the core thread keys plus the image keys. The static parse here hides the base one, so which
 * parser runs depends on the class named at the call site, not on any instance.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadWithImgDetail extends ThreadDetail_Base implements Serializable {
	private String imgDESC = "";
	
	/**
	 * The declared return type is the base class, so a caller that needs getImgDESC must cast the
	 * result or call parse_2 directly.
	 */
	@SuppressWarnings("static-access")
	public static ThreadDetail_Base parse(JSONObject object) throws JSONException{
		return parse_2(object);
	}
	
	public void setImgDESC(String mImgDESC){
		this.imgDESC = mImgDESC;
	}
	
	public String getImgDESC(){
		return imgDESC;
	}
	
	/**
	 * Reads the date from publishdate, not the publishtime key the base parser uses. It skips
	 * PubDate, Summary, dignum, HitNum and the other extra base keys, so those fields keep their
	 * initializers.
	 */
	public static ThreadWithImgDetail parse_2(JSONObject obj) throws JSONException{
		ThreadWithImgDetail thread = new ThreadWithImgDetail();
		thread.setThreadID(JSONUtils.getInt(obj, "threadid", 0));
		thread.setTitle(JSONUtils.getString(obj, "title", ""));
		thread.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
		thread.setAuthorID(JSONUtils.getInt(obj, "authorid", 0));
		thread.setPublishDate(JSONUtils.getString(obj, "publishdate", ""));
		thread.setIsAttachment(JSONUtils.getInt(obj, "isattachment", 0));
		thread.setViewCount(JSONUtils.getInt(obj, "viewcount", 0));
		thread.setPostCount(JSONUtils.getInt(obj, "postcount", 0));
		thread.setIsLocked(JSONUtils.getInt(obj, "islocked", 1));
		thread.setIsSticky(JSONUtils.getInt(obj, "issticky", 1));
		thread.setIsValued(JSONUtils.getInt(obj, "isvalued", 1));
		thread.setValueLevel(JSONUtils.getInt(obj, "valuelevel", 1));
		thread.setIsOrigin(JSONUtils.getInt(obj, "isorigin", 1));
		thread.setImgURL(JSONUtils.getString(obj, "img", ""));
		thread.setImgDESC(JSONUtils.getString(obj, "imgdesc", ""));
		return thread;
	}
	
}
