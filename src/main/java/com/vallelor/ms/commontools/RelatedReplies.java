/*
 * One related-thread entry: a thread ID and a title. The title starts as an empty string until it
 * is set.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

/**
 *相关回复的列表data 
 *
 *
 */
public class RelatedReplies implements Serializable{
	
	private int relatedThreadID;
	
	private String relatedTitle = "";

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
	
	
}
