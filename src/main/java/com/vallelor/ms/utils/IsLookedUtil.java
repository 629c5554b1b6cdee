/*
 * Writes a viewed item into the history table and keeps one row per id by deleting any existing
 * row with the same id before inserting the new one.
 */
package com.vallelor.ms.utils;

import android.app.Activity;

import com.vallelor.ms.db.HistoryService;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;

/**
 * 浏览记录：把看过的内容记入历史表（同一内容只保留最新的一条）
 */
public class IsLookedUtil {

	/**
	 * @param thread
	 *            看过的内容，类型（11新闻、12文书）已设置
	 * @param isVideo
	 *            是否为视频（视频以HumorID为id）
	 */
	public static void isLookedStatus(ThreadDetail_Base thread, Activity activity, boolean isVideo) {
		HistoryService historyService = new HistoryService(activity);
		try {
			// Videos are keyed by their HumorID, other content by thread id; any exception from
			// the lookup, delete or insert is logged and swallowed.
			Integer newsid = isVideo ? Integer.valueOf(thread.getHumorID()) : Integer.valueOf(thread.getThreadID());
			if (historyService.getCountByNewsId(newsid) > 0) {
				historyService.deleteByContentID(newsid);
			}
			historyService.insert(thread, isVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
