/*
 * Turns one page of a thread-listing JSON response into a list of ThreadDetail_Base summaries plus
 * the paging fields inherited from BasePageDetail, and exposes the items by index through
 * IListableObject. parse creates a new instance, copies the count and paging values, then appends
 * one parsed summary for each element of "thread_infos", in array order.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.model.baseEntity.BasePageDetail;
import com.vallelor.ms.model.baseEntity.IListableObject;
import com.vallelor.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageThreadList extends BasePageDetail implements IListableObject{
	
	private List<ThreadDetail_Base> detailList = null;	
	
	/**
	 * parse fills this from the same "pageindex" key as the inherited page index, so the two start
	 * out equal.
	 */
	private int mCurrentPage = 0; //当前页索引 
	public ImageThreadList() {
		super();
		detailList = new ArrayList<ThreadDetail_Base>();
	}

	/**
	 * Keeps the caller's list object itself, so later changes to either side show up in both.
	 */
	public void setDataList (ArrayList<ThreadDetail_Base> mList){
		detailList = mList;
	}
	
	public List<ThreadDetail_Base> getDataList (){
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
		return mCurrentPage;
	}

	@Override
	public void setCurrPage(int value) {
		mCurrentPage = value;
	}


	public static ImageThreadList parse(JSONObject obj) throws JSONException {
		ImageThreadList list = new ImageThreadList();
		list.setItemsCount(JSONUtils.getInt(obj, "threadcount", 0));
		list.setPageCount(JSONUtils.getInt(obj, "pagecount", 0));
		list.setPageIndex(JSONUtils.getInt(obj, "pageindex", 0));
		list.setPageSize(JSONUtils.getInt(obj, "pagesize", 0));
		list.setCurrPage(JSONUtils.getInt(obj, "pageindex", 0));
		// org.json throws JSONException here if "thread_infos" is missing or is not an array,
		// which aborts the whole parse.
		JSONArray threadList = obj.getJSONArray("thread_infos");
		int length = threadList.length();
		JSONObject threadJson = null;
		for (int i = 0; i < length; i++) {
			threadJson = (JSONObject) threadList.get(i);
			list.getDataList().add(ThreadDetail_Base.parse(threadJson));
		}
		return list;
	}

}
