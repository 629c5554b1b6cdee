/*
 * Serializable data holder for one humor (灌水) entry, with IDs, text fields and ding/step vote
 * counts. It has no behaviour beyond field access. The constructor sets every String field to ""
 * so that getters return "" rather than null until a setter stores something else. The int fields
 * keep Java's default of 0 until they are set.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

//灌水列表项
public class HumorItem implements Serializable{
	private int authorID;//用户ID
	private int humorID;//灌水ID
	private String title;//灌水标题
	private String authorName;//作者
	private String publishDate;//发布时期
	private String Intor;//灌水简介
	private String Content;//灌水内容
	private int dingCount;//顶次数
	private int stepCount;//踩次数

	public HumorItem() {
		title = "";
		authorName = "";
		publishDate = "";
		Intor = "";
		Content = "";
	}
	
	public void setHumorID(int humorID) {
		this.humorID = humorID;
	}
	public int getHumorID() {
		return humorID;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorID(int authorID) {
		this.authorID = authorID;
	}
	public int getAuthorID() {
		return authorID;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public String getPublishDate() {
		return publishDate;
	}

	/**
	 * Stores into the field spelled Intor, so serialized data and reflection see that name rather
	 * than the method's.
	 */
	public void setIntor(String intor) {
		this.Intor = intor;
	}
	public String getIntor() {
		return Intor;
	}

	public void setContent(String content) {
		this.Content = content;
	}
	public String getContent() {
		return Content;
	}

	/**
	 * Plain setter without validation, so negative counts are stored as given, and so is stepCount
	 * below.
	 */
	public void setDingCount(int dingCount) {
		this.dingCount = dingCount;
	}
	public int getDingCount() {
		return dingCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}
	public int getStepCount() {
		return stepCount;
	}

}
