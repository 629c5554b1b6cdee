/*
 * Holds one page of book items together with the paging data parsed alongside them, and exposes
 * both through the IListableObject interface that the list holders read. getNewObject returns null
 * here; subclasses override it.
 */
package com.vallelor.ms.commontools;

import java.util.ArrayList;
import com.vallelor.ms.model.baseEntity.BasePageDetail;

public class BookList implements IListableObject {
	/**
	 * Protected so subclass constructors can set the starting page.
	 */
	protected int mPageIndex;
	private BasePageDetail mBaseBookPage = null;
	private ArrayList<BookItemDetail> mBookItems = null;

	public BookList() {
		mBaseBookPage = new BasePageDetail();
		mBookItems = new ArrayList<BookItemDetail>();
	}

	public ArrayList<BookItemDetail> getBookItems() {
		return mBookItems;
	}

	public BasePageDetail getBaseBookPage() {
		return mBaseBookPage;
	}

	@Override
	public Object getObject(int index) {
		return mBookItems.get(index);
	}

	@Override
	public int getCount() {
		return mBookItems.size();
	}

	@Override
	public int getPageCount() {
		return mBaseBookPage.getPageCount();
	}

	@Override
	public void setCurrPage(int value) {
		mPageIndex = value;
	}

	@Override
	public int getCurrentPage() {
		return mPageIndex;
	}

	@Override
	public IListableObject getNewObject() {
		return null;
	}

}
