/*
 * Represents one page of thread replies, with paging fields from BasePageDetail and one
 * ReplyDetail per element of "replys", in array order. parse builds a page, clone adopts another
 * page wholesale, and append merges a following page into this one. This lets a caller grow one
 * list as more pages load.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.model.baseEntity.BasePageDetail;
import com.vallelor.ms.model.baseEntity.IListableObject;
import com.vallelor.ms.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyList extends BasePageDetail implements IListableObject{
	private ArrayList<ReplyDetail> detailList;			//回复列表	
	
	private int mCurrentPage = 0; 								//当前页索引 
	public ReplyList() {
		super();
		detailList = new ArrayList<ReplyDetail>();
	}

	public void setDataList (ArrayList<ReplyDetail> mList){
		this.detailList = mList;
	}
	
	public ArrayList<ReplyDetail> getDataList (){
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

	public static ReplyList parse(JSONObject obj) throws JSONException {
		ReplyList list = new ReplyList();
		// The item count comes from "rcount", not "threadcount" as in the thread list.
		list.setItemsCount(JSONUtils.getInt(obj, "rcount", 0));
		list.setPageCount(JSONUtils.getInt(obj, "pagecount", 0));
		// Missing paging keys default to page 1 and page size 15 here, rather than the zeros used
		// in ImageThreadList.
		list.setPageIndex(JSONUtils.getInt(obj, "pageindex", 1));
		list.setPageSize(JSONUtils.getInt(obj, "pagesize", 15));
		list.setCurrPage(JSONUtils.getInt(obj, "pageindex", 1));
		JSONArray replyList = obj.getJSONArray("replys");
		int length = replyList.length();
		JSONObject threadJson = null;
		for (int i = 0; i < length; i++) {
			threadJson = (JSONObject) replyList.get(i);
			list.getDataList().add(ReplyDetail.parse(threadJson));
		}
		return list;
	}
	
	/**
	 * Copies the paging values and takes the other list's ArrayList by reference, so appends to
	 * either object afterwards affect both.
	 */
	public void clone(ReplyList replyList){
		setCurrPage(replyList.getCurrentPage());
		this.setItemsCount(replyList.getItemsCount());
		this.setPageCount(replyList.getPageCount());
		this.setPageIndex(replyList.getPageIndex());
		this.setPageSize(replyList.getPageSize());
		this.setDataList(replyList.detailList);	
	}
	
	/**
	 * The incoming page's paging values overwrite this object's, and its replies are added after
	 * the existing ones. For example, 15 replies on page 1 plus a 15-reply page 2 gives 30 replies
	 * with current page 2.
	 */
	public void append(ReplyList replyList){
		setCurrPage(replyList.getCurrentPage());
		this.setItemsCount(replyList.getItemsCount());
		this.setPageCount(replyList.getPageCount());
		this.setPageIndex(replyList.getPageIndex());
		this.setPageSize(replyList.getPageSize());
		this.detailList.addAll(replyList.getDataList());	
	}

}
