/*
 * Headline book entry that pairs a title and a book ID with a BookDetail created in the
 * constructor.
 */
package com.vallelor.ms.commontools;

public class HeadBookItem {
	private String mTitle;
	private int mBookID;
	private BookDetail mDetail;
	
	public HeadBookItem() {
		mTitle = "";
		mDetail = null;
		mDetail = new BookDetail();
	}
	
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		mTitle = title;
	}
	public int getBookID() {
		return mBookID;
	}
	public void setBookID(int bookID) {
		this.mBookID = bookID;
		// Copies the ID into the detail as well, so getBookID and the detail's ID stay equal when
		// set through this method.
		mDetail.setBookID(bookID);
	}
	public BookDetail getDetail() {
		return mDetail;
	}
	
	
}
