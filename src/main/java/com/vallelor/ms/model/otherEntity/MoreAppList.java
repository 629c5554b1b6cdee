/*
 * Collects MoreAppItem entries parsed from a JSON object's items array and exposes them by
 * position through IListableObject. The entries live in detailList. The page count is read from a
 * separate BasePageDetail held in mBasePostList, not from this object's inherited fields.
 */
package com.vallelor.ms.model.otherEntity;

import com.vallelor.ms.model.baseEntity.BasePageDetail;
import com.vallelor.ms.model.baseEntity.IListableObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppList extends BasePageDetail implements IListableObject {

    /**
     * Starts at 1, whereas FriendList and NoticeList start at 0; parse does not change it.
     */
    private int mCurrentPage = 1;
    private BasePageDetail mBasePostList = null;
    private ArrayList<MoreAppItem> detailList = null;

    public MoreAppList() {
        detailList = new ArrayList<MoreAppItem>();
        mBasePostList = new BasePageDetail();
    }

    public ArrayList<MoreAppItem> getDetailList() {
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
    public int getPageCount() {
        // Delegates to mBasePostList; parse fills only the item list, so this returns whatever
        // that separate object holds.
        return mBasePostList.getPageCount();
    }

    @Override
    public void setCurrPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public BasePageDetail getBaseListDetail() {
        return mBasePostList;
    }

    public static MoreAppList parse(JSONObject json) throws JSONException {
        MoreAppList list = new MoreAppList();
        // getJSONArray throws JSONException when items is missing or is not an array; an empty
        // array yields an empty list.
        JSONArray jsonArray = json.getJSONArray("items");
        int size = jsonArray.length();
        JSONObject item_json = null;
        for (int i = 0; i < size; i++) {
            // Each element must be a JSON object, or the cast throws ClassCastException and
            // parsing stops.
            item_json = (JSONObject) jsonArray.get(i);
            list.getDetailList().add(MoreAppItem.parse(item_json));
        }
        return list;
    }
}
