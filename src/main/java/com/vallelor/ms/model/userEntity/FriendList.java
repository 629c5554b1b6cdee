/*
 * Holds one page of Friend entries parsed from a JSON response, with the paging numbers stored in
 * the inherited BasePageDetail fields. parse fills the paging values first, then appends one
 * Friend per element of the users array. List views read the entries through getObject and
 * getCount.
 */
package com.vallelor.ms.model.userEntity;

import com.vallelor.ms.model.baseEntity.BasePageDetail;
import com.vallelor.ms.model.baseEntity.IListableObject;
import com.vallelor.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendList extends BasePageDetail implements IListableObject {
	private int mCurrentPage = 0;
	private ArrayList<Friend> detailList = new ArrayList<Friend>();

	/**
	 * Replaces the list reference, so later getDataList calls and appends use the supplied list.
	 */
	public void setDataList(ArrayList<Friend> detailList) {
		this.detailList = detailList;
	}

	/**
	 * Returns the live list, not a copy; parse appends to it directly.
	 */
	public List<Friend> getDataList() {
		return detailList;
	}

	@Override
	public Object getObject(int position) {
		return detailList.get(position);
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
	public void setCurrPage(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	public static FriendList parse(JSONObject json) throws JSONException {
		FriendList items = new FriendList();
		items.setItemsCount(JSONUtils.getInt(json, "count", 0));
		items.setPageCount(JSONUtils.getInt(json, "pagecount", 0));
		items.setPageIndex(JSONUtils.getInt(json, "pageindex", 0));
		items.setPageSize(JSONUtils.getInt(json, "pagesize", 0));
		// pageindex is read a second time so that getCurrentPage reports the same value as the
		// inherited page index.
		items.setCurrPage(JSONUtils.getInt(json, "pageindex", 0));
		// A missing or non-array users key throws JSONException, and each element must be a JSON
		// object or the cast fails.
		JSONArray jsonArray = json.getJSONArray("users");
		int size = jsonArray.length();
		JSONObject item_json = null;
		for (int i = 0; i < size; i++) {
			item_json = (JSONObject) jsonArray.get(i);
			items.getDataList().add(Friend.parse(item_json));
		}
		return items;
	}
}
