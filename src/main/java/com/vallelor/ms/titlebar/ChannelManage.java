package com.vallelor.ms.titlebar;

import com.vallelor.ms.db.DBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目管理：服务器下发的栏目保存为未选中栏目（selected=0）
 */
public class ChannelManage {

	public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

	private ChannelDao channelDao;

	private ChannelManage(DBHelper dbHelper) {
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
		for (ChannelItem item : otherList) {
			channelDao.addCache(new ChannelItem(item.getId(), item.getName(), item.getOrderId(), 0));
		}
	}

	public void deleteNotSeleted() {
		channelDao.deleteCache("selected=?", new String[] { "0" });
	}
}
