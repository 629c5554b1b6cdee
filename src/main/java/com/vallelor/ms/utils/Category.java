/*
 * A plain holder for a category's integer id and title, read and written through getters and
 * setters.
 */
package com.vallelor.ms.utils;

/**
 * 分类标签（编号与标题）
 */
public class Category {

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
