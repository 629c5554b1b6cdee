/*
 * Holds one page of book search results together with the key, search type and page number that
 * produced them. getNewObject starts a fresh first page for the same search, and setCurrPage
 * changes the page number without clearing the items.
 */
package com.vallelor.ms.commontools;

import com.vallelor.ms.model.baseEntity.BasePageDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书籍搜索结果列表
 */
public class BookSearchList extends BasePageDetail implements IListableObject,
		Serializable {
	private String mKey;
	private int mSearchType;
	private int mPageIndex;
	private ArrayList<BookItemDetail> items = null;

	public BookSearchList(String key, int searchType, int pageIndex) {
		mKey = key;
		mSearchType = searchType;
		mPageIndex = pageIndex;
		items = new ArrayList<BookItemDetail>();
	}

	public ArrayList<BookItemDetail> getItems() {
		return items;
	}

	@Override
	public Object getObject(int index) {
		// The index is not range-checked here; an index at or beyond getCount() throws from the
		// list.
		return items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getCurrentPage() {
		return mPageIndex;
	}

	@Override
	public void setCurrPage(int value) {
		mPageIndex = value;
	}

	@Override
	public IListableObject getNewObject() {
		return new BookSearchList(mKey, mSearchType, 1);
	}
}
