/*
 * Serializable forum list row with a numeric thread ID, default 0, and a title, default null.
 */
package com.vallelor.ms.model.bbsEntity;

import java.io.Serializable;

/**
 * 帖子列表项
 */
public class BBSListItemEntity implements Serializable {

	private int threadID;
	private String title;

	public int getThreadID() {
		return threadID;
	}

	public void setThreadID(int threadID) {
		this.threadID = threadID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
