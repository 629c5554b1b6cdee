/*
 * Holds one user comment on a book chapter as a setter-filled bean, and trims a prefix from the
 * creation date both when it is stored and when it is read.
 */
package com.vallelor.ms.commontools;

/**
 * @Project 小说阅读器 
 * @Description 小说评论项目实体类
 */
public class BookCommentItem {
	private int commentID = 0;
	private int bookID = 0;
	private int chapterID = 0;
	private int userID = 0;
	private String userName = "";
	private String commentContent = "";
	private String createDate = "";
	private int commentLevel;
	public int getCommentLevel() {
		return commentLevel;
	}

	public void setCommentLevel(int commentLevel) {
		this.commentLevel = commentLevel;
	}

	/**
	 * @Description 类构造函数
	 */
	public BookCommentItem() {
	}
	
	public void setCommentID(int commentID){
		this.commentID = commentID;
	}
	
	public int getCommentID(){
		return commentID;
	}
	
	public void setBookID(int bookID){
		this.bookID = bookID;
	}
	
	public int getBookID(){
		return bookID;
	}
	
	public void setChapterID(int chapterID){
		this.chapterID = chapterID;
	}
	
	public int getChapterID(){
		return chapterID;
	}
	
	public void setUserID(int userID){
		this.userID = userID;
	}

	public int getUserID(){
		return userID;
	}
	
	public void setUserName(String userName){
		this.userName = userName;
	}

	public String getUserName(){
		return userName;
	}
	
	public void setCommentContent(String commentContent){
		this.commentContent = commentContent;
	}
	
	public String getCommentContent(){
		return commentContent;
	}
	
	public void setCreateDate(String createDate){
		if (createDate.contains("\ufffd\ufffd20")){
			this.createDate = createDate.substring(createDate.indexOf("\ufffd\ufffd")+1);
		}else {
			this.createDate = createDate;
		}
		
	}

	public String getCreateDate(){
		if (createDate.contains("\ufffd\ufffd20")){
			 return createDate.substring(createDate.indexOf("\ufffd\ufffd")+1);
		}else {
			return createDate;
		}
	}

}
