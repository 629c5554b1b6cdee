/*
 * Second-level reply record holding the reply's name, ID, content and floor number, with plain
 * getters and setters.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

/**
 *二级评论的列表data 
 *
 *
 */
public class RepliesChildEntity implements Serializable{
	
	/**
	 * The strings here have no default and stay null until set, unlike the empty-string defaults
	 * in PostItemDetail.
	 */
	private String repliesItemName;
	
	private int repliesItemId;//回复Id
	
	private String repliesItemContent;//回复内容
	
	private int repliesItemFloor;//回复楼层
	
	
	
	public String getRepliesItemName() {
		return repliesItemName;
	}

	public void setRepliesItemName(String repliesItemName) {
		this.repliesItemName = repliesItemName;
	}

	public int getRepliesItemId() {
		return repliesItemId;
	}

	public void setRepliesItemId(int repliesItemId) {
		this.repliesItemId = repliesItemId;
	}


	public String getRepliesItemContent() {
		return repliesItemContent;
	}

	public void setRepliesItemContent(String repliesItemContent) {
		this.repliesItemContent = repliesItemContent;
	}

	public int getRepliesItemFloor() {
		return repliesItemFloor;
	}

	public void setRepliesItemFloor(int repliesItemFloor) {
		this.repliesItemFloor = repliesItemFloor;
	}

	
}
