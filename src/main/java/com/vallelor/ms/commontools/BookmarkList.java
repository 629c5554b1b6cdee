/*
 * A page of a user's bookmarks: it keeps the token and page number it was requested with, and a
 * parser appends entries to the list returned by getItems. Paging totals such as getPageCount come
 * from BasePageDetail.
 */
package com.vallelor.ms.commontools;

import com.vallelor.ms.model.baseEntity.BasePageDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户的书签列表
 */
public class BookmarkList extends BasePageDetail implements IListableObject,
		Serializable {
	private String mUserToken;
	private int mPageIndex;
	private ArrayList<BookmarkListItem> items = null;

	public BookmarkList(String userToken, int pageIndex) {
		mUserToken = userToken;
		mPageIndex = pageIndex;
		items = new ArrayList<BookmarkListItem>();
	}

	public ArrayList<BookmarkListItem> getItems() {
		return items;
	}

	@Override
	public Object getObject(int index) {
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
		// Only this object's own page number changes; the separate pageIndex inherited from
		// BasePageDetail is untouched, so the two can differ.
		mPageIndex = value;
	}

	@Override
	public IListableObject getNewObject() {
		// Returns a new, empty list for the same user set to page 1; the current items are not
		// carried over.
		return new BookmarkList(mUserToken, 1);
	}
}
