/*
 * Represents a related topic link, holding a thread id and a title read from "threadid" and
 * "title" with defaults 0 and "".
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedDetail implements Serializable {

	private int relatedThreadID ; 			//关联话题ID
	/**
	 * Starts as "", so the getter returns null only if setRelatedTitle(null) is called.
	 */
	private String relatedTitle = ""; 		//关联话题标题
	
	
	public int getRelatedThreadID() {
		return relatedThreadID;
	}


	public void setRelatedThreadID(int relatedThreadID) {
		this.relatedThreadID = relatedThreadID;
	}


	public String getRelatedTitle() {
		return relatedTitle;
	}


	public void setRelatedTitle(String relatedTitle) {
		this.relatedTitle = relatedTitle;
	}


	public static RelatedDetail parse(JSONObject obj) throws JSONException{
		
		RelatedDetail thread = new RelatedDetail();
		
		thread.setRelatedThreadID(JSONUtils.getInt(obj, "threadid", 0));	
		thread.setRelatedTitle(JSONUtils.getString(obj, "title", ""));

		return thread;
	}
	
}
