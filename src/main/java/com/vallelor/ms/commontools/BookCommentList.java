/*
 * Holds one page of comments for a book and chapter and exposes them by index through
 * IListableObject, so list code can count the items, fetch each one and ask for a fresh first-page
 * list for the same book and chapter.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;
import com.vallelor.ms.model.baseEntity.BasePageDetail;

/**
 * @Project 小说阅读器 
 * @Description 小说评论列表
 */
public class BookCommentList extends BasePageDetail implements IListableObject,
		Serializable {
	private int mViewBookID;
	private int mViewChapterID;
	private int mCurrentPage;
	private ArrayList<BookCommentItem> items = null;

	/**
	 * @Description 类构造函数
	 */
	public BookCommentList(int book, int chapter, int index) {
		this.mViewBookID = book;
		this.mViewChapterID = chapter;
		this.mCurrentPage = index;
		// The list starts empty; callers add parsed comments through getCommentItems.
		items = new ArrayList<BookCommentItem>();
	}

	public ArrayList<BookCommentItem> getCommentItems() {
		return items;
	}

	public int getViewBookID() {
		return mViewBookID;
	}

	public void setViewBookID(int viewBookID) {
		this.mViewBookID = viewBookID;
	}

	public int getViewChapterID() {
		return mViewChapterID;
	}

	public void setViewChapterID(int viewChapterID) {
		this.mViewChapterID = viewChapterID;
	}

	@Override
	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	@Override
	public Object getObject(int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < getCount().
		return items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public void setCurrPage(int value) {
		// Writes the same field as setCurrentPage.
		mCurrentPage = value;
	}

	@Override
	public IListableObject getNewObject() {
		// The page is reset to 1 and the new list has no items.
		return new BookCommentList(this.mViewBookID, this.mViewChapterID, 1);
	}

}
