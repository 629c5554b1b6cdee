/*
 * Paged list of ImagePostListItem entries that extends BasePageDetail itself. Its page count
 * therefore comes from the inherited page fields rather than from a separate detail object. The
 * current page index is held here and starts at the value passed to the constructor.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;
import com.vallelor.ms.model.baseEntity.BasePageDetail;

public class ImagePostList extends BasePageDetail implements IListableObject, Serializable {
	private ArrayList<ImagePostListItem> detailList = null;
	private int mPageIndex;
	
	public ImagePostList(int index){
		mPageIndex = index;
		detailList = new ArrayList<ImagePostListItem>();
	}
	
	/**
	 * 获取图片列表
	 */
	public ArrayList<ImagePostListItem> getDetailList() {
		// Returns the live list, which loaders fill directly.
		return detailList;
	}

	@Override
	public Object getObject(int index) {
		return detailList.get(index);
	}

	@Override
	public int getCount() {
		return detailList.size();
	}
	
	@Override
	public int getCurrentPage() {
		return mPageIndex;
	}
	
	@Override
	public void setCurrPage(int value) {
		mPageIndex = value;
	}
	
	@Override
	public IListableObject getNewObject() {
		// Returns an empty list starting at page 1.
		return new ImagePostList(1);
	}
}
