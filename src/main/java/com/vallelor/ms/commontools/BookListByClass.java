/*
 * A BookList that also records which class of list it holds (ORIGIN, PUBLISHED or FULL).
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

public class BookListByClass extends BookList implements Serializable {
	private int mListType;
	public static final int ORIGIN = 1;
	public static final int PUBLISHED = 2;
	public static final int FULL = 3;

	public BookListByClass(int aListType, int aPageIndex) {
		super();
		mListType = aListType;
		mPageIndex = aPageIndex;
	}

	public int getListType() {
		return mListType;
	}

	@Override
	public IListableObject getNewObject() {
		// The fresh list keeps the same list type but restarts at page 1.
		return new BookListByClass(mListType, 1);
	}

}
