/*
 * Paging totals shared by list results: item count, page count, current page index and page size,
 * all 0 until a parser sets them.
 */
package com.vallelor.ms.model.baseEntity;

import java.io.Serializable;

/**
 * 列表翻页信息
 */
public class BasePageDetail implements Serializable {

	private int itemsCount = 0;
	private int pageCount = 0;
	/**
	 * Subclasses that keep their own page number, such as BookmarkList, leave this field
	 * untouched, so the two values can differ.
	 */
	private int pageIndex = 0;
	private int pageSize = 0;

	public BasePageDetail() {
	}

	public int getItemsCount() {
		return itemsCount;
	}

	public void setItemsCount(int itemsCount) {
		this.itemsCount = itemsCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
