/*
 * First-level reply record: name, ID, content, floor, top flag, a reply count, time, user ID, and
 * a public list of second-level RepliesChildEntity replies nested under it.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *一级评论的列表data 
 *
 *
 */
public class RepliesItemEntity implements Serializable{
	
	private String repliesItemName;
	
	private int repliesItemId;//回复Id
	
	private String repliesItemContent;//回复内容
	
	private int repliesItemFloor;//回复楼层
	
	/**
	 * A reply is not marked as top until setIs_top(true) is called.
	 */
	private boolean is_top = false;//是否置顶
	
	/**
	 * This count is set on its own and is not derived from itemList, so the two can disagree.
	 */
	private int repliesItemNum;
	
	private String repliesItemTime;
	
	private int userId;
	
	/**
	 * Public and created empty, with no getter or setter. Child replies are added to this list
	 * directly.
	 */
	public ArrayList<RepliesChildEntity> itemList = new ArrayList<RepliesChildEntity>();
	
	
	public boolean isIs_top() {
		return is_top;
	}

	public void setIs_top(boolean is_top) {
		this.is_top = is_top;
	}

	public int getRepliesItemNum() {
		return repliesItemNum;
	}

	public void setRepliesItemNum(int repliesItemNum) {
		this.repliesItemNum = repliesItemNum;
	}

	public String getRepliesItemTime() {
		return repliesItemTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setRepliesItemTime(String repliesItemTime) {
		this.repliesItemTime = repliesItemTime;
	}

	/**
	 * Prints only name, floor and content. ID, time, user ID and the child list are left out.
	 */
	@Override
	public String toString() {
		return "RepliesItemEntity [repliesItemName=" + repliesItemName
				+ ", repliesItemFloor=" + repliesItemFloor
				+ ", repliesItemContent=" + repliesItemContent + "]";
	}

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

	public int getRepliesItemFloor() {
		return repliesItemFloor;
	}

	public void setRepliesItemFloor(int repliesItemFloor) {
		this.repliesItemFloor = repliesItemFloor;
	}
	public String getRepliesItemContent() {
		return repliesItemContent;
	}

	public void setRepliesItemContent(String repliesItemContent) {
		this.repliesItemContent = repliesItemContent;
	}

	
}
