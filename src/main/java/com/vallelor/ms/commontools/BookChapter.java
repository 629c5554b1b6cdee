/*
 * Holds one chapter's data as a mutable bean that callers fill through setters and read through
 * getters, with no checks or logic between them.
 */
package com.vallelor.ms.commontools;

/**
 * @Project 小说阅读器 
 * @Description 小说章节实体类
 */
public class BookChapter {
	private int chapterID = 0;
	/**
	 * Text fields start as empty strings, so their getters return non-null until a setter is given
	 * null.
	 */
	private String chapterTitle = "";
	private int vipType;
	private String chapterContent = "";
	/**
	 * The neighbouring content IDs and vipType start at 0 until they are set.
	 */
	private int preContentID;
	private int nextContentID;
	/**
	 * Kept as a plain string; no date parsing happens here.
	 */
	private String createDate = "";
	/**
	 * @Description 类构造函数
	 */
	public BookChapter() {
	}
	
	public void setChapterID(int chapterID){
		this.chapterID = chapterID;
	}
	
	public int getChapterID(){
		return chapterID;
	}
	
	public void setChapterTitle(String chapterTitle){
		this.chapterTitle = chapterTitle;
	}
	
	public String getChapterTitle(){
		return chapterTitle;
	}
	
	public void setVipType(int vipType){
		this.vipType = vipType;
	}
	
	public int getVipType(){
		return vipType;
	}
	
	public void setChapterContent(String chapterContent){
		this.chapterContent = chapterContent;
	}

	public String getChapterContent(){
		return chapterContent;
	}

	
	public void setPreContentID(int preContentID){
		this.preContentID = preContentID;
	}
	
	public int getPreContentID(){
		return preContentID;
	}
	
	public void setNextContentID(int nextContentID){
		this.nextContentID = nextContentID;
	}

	public int getNextContentID(){
		return nextContentID;
	}
	
	public void setCreateDate(String createDate){
		this.createDate = createDate;
	}

	public String getCreateDate(){
		return createDate;
	}
}
