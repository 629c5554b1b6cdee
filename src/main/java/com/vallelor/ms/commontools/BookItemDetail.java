/*
 * Serializable value object for one book entry in a list. It holds ids, names, a cover URL,
 * counters, a score and a creation date, plus an optional decoded cover image. Fields start as 0
 * or the empty string, so fields never set read as those values rather than null.
 */
package com.vallelor.ms.commontools;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 书籍（律师）列表项的基本信息
 */
public class BookItemDetail implements Serializable {
	private int bookID = 0;
	private String bookName = "";
	private int userID = 0;
	private String userName = "";
	private String authorName = "";
	private String bookCoverUrl = "";
	private int viewCount = 0;
	private int commentNum = 0;
	private int collectNum = 0;
	private int score = 0;
	private String createDate = "";
	// Bitmap不能序列化
	private transient Bitmap bookCover = null;

	public BookItemDetail() {
	}

	public void setBookID(int bookID) {
		this.bookID = bookID;
	}

	public int getBookID() {
		return bookID;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookName() {
		return bookName;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setBookCoverUrl(String bookCoverUrl) {
		this.bookCoverUrl = bookCoverUrl;
	}

	public String getBookCoverUrl() {
		return bookCoverUrl;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public int getCollectNum() {
		return collectNum;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * The image is not tied to bookCoverUrl; whatever code loads the image sets it here.
	 */
	public void setBookCover(Bitmap bookCover) {
		this.bookCover = bookCover;
	}

	public Bitmap getBookCover() {
		return bookCover;
	}
}
