/*
 * Page-aware list of hot posts stored as Objects, plus a separate list of top image posts and a
 * BasePageDetail that supplies the page count. Loaders fill the lists through addPostItem or the
 * returned list references, and list adapters read them through IListableObject.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;
import com.vallelor.ms.model.baseEntity.BasePageDetail;

//帖子列表
public class HotPostList implements IListableObject, Serializable {
	/**
	 * Typed as Object, so callers using getItems may add items other than PostItemDetail.
	 */
	private ArrayList<Object> mItems = null;// 列表项
	private int mCurrentPage = 0;// 当前显示页
	private BasePageDetail mBasePostList = null;// 列表翻页相关
	/**
	 * Not counted by getCount or returned by getObject, so these entries never appear as list
	 * rows.
	 */
	private ArrayList<TopImagePostOfHomepage> mTopImagePostList = null;
	
	public HotPostList(int thePage) {
		mItems = new ArrayList<Object>();
		mTopImagePostList = new ArrayList<TopImagePostOfHomepage>();
		mBasePostList = new BasePageDetail();
		mCurrentPage = thePage;
	}

	public ArrayList<Object> getItems() {
		return mItems;
	}

	public void addPostItem(final PostItemDetail item) {
		mItems.add(item);
	}

	// Implement IListableObject
	@Override
	public Object getObject(int index) {
		return mItems.get(index);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	@Override
	public void setCurrPage(int value) {
		mCurrentPage = value;
	}
	
	public BasePageDetail getBasePostList() {
		return mBasePostList;
	}
	
	public ArrayList<TopImagePostOfHomepage> getTopImagePostOfHomepageList(){
		return mTopImagePostList;
	}

	@Override
	public int getPageCount() {
		// Depends on whoever filled mBasePostList. A fresh instance reports the BasePageDetail
		// default.
		return mBasePostList.getPageCount();
	}

	@Override
	public IListableObject getNewObject() {
		// Returns an empty list starting at page 1.
		return new HotPostList(1);
	}
}
