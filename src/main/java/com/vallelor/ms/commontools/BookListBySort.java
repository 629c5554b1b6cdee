/*
 * A BookList that also records its sort order (CLICK, COMMENT or COLLECT).
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

public class BookListBySort extends BookList implements Serializable {
	private int mOrderType;
	public static final int CLICK = 1;
	public static final int COMMENT = 2;
	public static final int COLLECT = 3;

	public BookListBySort(int aOrderType, int aPageIndex) {
		super();
		mOrderType = aOrderType;
		mPageIndex = aPageIndex;
	}

	public int getOrderType() {
		return mOrderType;
	}

	@Override
	public IListableObject getNewObject() {
		// The fresh list keeps the same order type but restarts at page 1.
		return new BookListBySort(mOrderType, 1);
	}

}
