/*
 * Holds one page of MyNotice entries parsed from a JSON response. The paging numbers go into the
 * inherited BasePageDetail fields, and the entries come from the notices array. The shape matches
 * FriendList, and list views read entries by position through IListableObject.
 */
package com.vallelor.ms.model.userEntity;

import com.vallelor.ms.model.baseEntity.BasePageDetail;
import com.vallelor.ms.model.baseEntity.IListableObject;
import com.vallelor.ms.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeList extends BasePageDetail implements IListableObject {
	private int mCurrentPage = 0;
	private ArrayList<MyNotice> detailList = new ArrayList<MyNotice>();

	/**
	 * Replaces the list reference; later reads and appends use the supplied list.
	 */
	public void setDataList(ArrayList<MyNotice> detailList) {
		this.detailList = detailList;
	}

	/**
	 * Returns the live list, so callers and parse can append to it in place.
	 */
	public ArrayList<MyNotice> getDataList() {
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

	public static NoticeList parse(JSONObject json)
			throws JSONException {
		NoticeList items = new NoticeList();
		items.setItemsCount(JSONUtils.getInt(json, "count", 0));
		items.setPageCount(JSONUtils.getInt(json, "pagecount", 0));
		items.setPageIndex(JSONUtils.getInt(json, "pageindex", 0));
		items.setPageSize(JSONUtils.getInt(json, "pagesize", 0));
		// pageindex is read again so that getCurrentPage matches the inherited page index.
		items.setCurrPage(JSONUtils.getInt(json, "pageindex", 0));
		// A missing or non-array notices key throws JSONException, and non-object elements make
		// the cast fail.
		JSONArray jsonArray = json.getJSONArray("notices");
		int size = jsonArray.length();
		JSONObject item_json = null;
		for (int i = 0; i < size; i++) {
			item_json = (JSONObject) jsonArray.get(i);
			items.getDataList().add(MyNotice.parse(item_json));
		}
		return items;
	}
}
