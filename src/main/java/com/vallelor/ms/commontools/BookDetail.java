/*
 * Holds one book's detail: the inherited item fields, an intro text that starts empty, and the id
 * of the viewed book, which only the constructor sets.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

public class BookDetail extends BookItemDetail implements Serializable{
	//书籍简介
	private String bookIntro = "";
	//浏览的书籍
	private int mViewBookID;
	
	public BookDetail(){
		super();
	}
	
	public BookDetail(int book){
		super();
		mViewBookID = book;
	}
	
	public void setBookIntro(String bookIntro){
		this.bookIntro = bookIntro;
	}
	
	public String getBookIntro(){
		return this.bookIntro;
	}
	
	public int getViewBookID(){
		return mViewBookID;
	}
	
}
