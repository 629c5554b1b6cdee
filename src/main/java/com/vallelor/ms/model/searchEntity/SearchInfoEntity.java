/*
 * Serializable holder for one document search hit, keeping its thread id, title and publication
 * date as plain strings with getters and setters.
 */
package com.vallelor.ms.model.searchEntity;

import java.io.Serializable;

/**
 * 文书搜索结果项
 */
public class SearchInfoEntity implements Serializable {

	/**
	 * Kept as a String, so any numeric conversion is left to callers.
	 */
	private String threadid;
	private String title;
	private String pubDate;

	public String getThreadid() {
		return threadid;
	}

	public void setThreadid(String threadid) {
		this.threadid = threadid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

}
