/*
 * Page-aware, serializable list of HumorItem entries. The page count comes from a BasePageDetail
 * that loaders fill through getBaseListDetail, and the items come through getmHumorList.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;
import com.vallelor.ms.model.baseEntity.BasePageDetail;

//灌水列表
public class HumorList implements IListableObject, Serializable{
	private ArrayList<HumorItem> mHumorLists = null;//灌水帖子列表
	private BasePageDetail mBaseList = null;//翻页信息
	private int mCurrentpage = 0;//当前页

	public HumorList(int thePage) {
		mHumorLists = new ArrayList<HumorItem>();
		mBaseList = new BasePageDetail();
		mCurrentpage = thePage;
	}
	
	/**
	 * Writes the same field as setCurrPage.
	 */
	public void setCurrentpage(int currentpage) {
		mCurrentpage = currentpage;
	}

	@Override
	public Object getObject(int index) {
		return mHumorLists.get(index);
	}

	@Override
	public int getCount() {
		return mHumorLists.size();
	}

	@Override
	public int getCurrentPage() {
		return mCurrentpage;
	}

	@Override
	public int getPageCount() {
		return mBaseList.getPageCount();
	}

	@Override
	public void setCurrPage(int value) {
		mCurrentpage = value;
	}

	@Override
	public IListableObject getNewObject() {
		// Returns an empty list starting at page 1.
		return new HumorList(1);
	}
	
	/**
	 * Returns the live list, so additions made through it change getCount and getObject at once.
	 */
	public ArrayList<HumorItem> getmHumorList() {
		return mHumorLists;
	}

	public BasePageDetail getBaseListDetail() {
		return mBaseList;
	}

}
