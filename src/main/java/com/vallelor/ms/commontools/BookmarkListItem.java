/*
 * One bookmark entry with an ID, a title and a URL; the fields start as 0 and empty strings, so
 * the getters return null only if a setter stored null.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

/**
 * 书签列表项
 */
public class BookmarkListItem implements Serializable {
	private int markID = 0;
	private String markTitle = "";
	private String markUrl = "";

	public BookmarkListItem() {
	}

	public void setMarkID(int markID) {
		this.markID = markID;
	}

	public void setMarkTitle(String markTitle) {
		this.markTitle = markTitle;
	}

	public String getMarkTitle() {
		return markTitle;
	}

	public void setMarkUrl(String markUrl) {
		this.markUrl = markUrl;
	}

	public String getMarkUrl() {
		return markUrl;
	}
}
