/*
 * Serializable holder for the paging part of a search reply: the page index and page count as
 * strings, plus the item array kept as unparsed JSON text that needs its own decoding step.
 */
package com.vallelor.ms.model.searchEntity;

import java.io.Serializable;

/**
 * 搜索结果的翻页信息及thread_infos数组的JSON文本
 */
public class SearchPartsEntity implements Serializable {

	private String pageindex;
	private String pagecount;
	private String thread_infos;

	public String getPageindex() {
		return pageindex;
	}

	public void setPageindex(String pageindex) {
		this.pageindex = pageindex;
	}

	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}

	public String getThread_infos() {
		return thread_infos;
	}

	public void setThread_infos(String thread_infos) {
		this.thread_infos = thread_infos;
	}

}
