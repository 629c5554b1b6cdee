/*
 * Builds a fresh manager around a new ChannelDao on each call. It converts stored string rows back
 * into ChannelItem objects and saves channels from the server as unselected. getAllChannel throws
 * NumberFormatException if any id, orderId or selected column is null or non-numeric.
 */
package com.vallelor.ms.titlebar;

import android.content.Context;

import com.vallelor.ms.db.DBHelper;
import com.vallelor.ms.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目管理：服务器下发的栏目保存为未选中栏目（selected=0）
 */
public class ChannelManage {

	public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

	private ChannelDao channelDao;
	private Context context;

	private ChannelManage(DBHelper dbHelper) {
		context = dbHelper.getContext();
		channelDao = new ChannelDao(dbHelper.getContext());
	}

	public static ChannelManage getManage(DBHelper dbHelper) {
		return new ChannelManage(dbHelper);
	}

	public List<ChannelItem> getAllChannel() {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		for (Map<String, String> map : channelDao.listCache(null, null)) {
			list.add(new ChannelItem(Integer.parseInt(map.get("id")), map.get("name"),
					Integer.parseInt(map.get("orderId")), Integer.parseInt(map.get("selected"))));
		}
		return list;
	}

	public void saveOtherChannel(List<ChannelItem> otherList) {
		// 本地栏目（-1）以定位或选择的城市为名
		String city = SharedPreferencesHelper.getInstance(context).getString("channelCity", "");
		for (ChannelItem item : otherList) {
			// Every item is written with selected forced to 0. The channel with id -1 takes the
			// saved city name only when that setting is non-empty; otherwise it keeps its own
			// name, for example when no city has been saved yet.
			channelDao.addCache(new ChannelItem(item.getId(), item.getId() == -1 && city.length() > 0 ? city : item.getName(),
					item.getOrderId(), 0));
		}
	}

	public void deleteNotSeleted() {
		// 本地栏目（-1）保留，其名为定位或选择的城市
		channelDao.deleteCache("selected=? and id<>?", new String[] { "0", "-1" });
	}
}
