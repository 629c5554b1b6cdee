/*
 * A background IntentService that rebuilds the city table in fayi.db from a fixed list of names,
 * replacing any rows already there.
 */
package com.vallelor.ms.commontools;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

/**
 * 启动页发现城市表不全时启动：重新填写fayi.db的city表
 */
public class UpdateCityService extends IntentService {

	private static final String[] CITYS = { "北京", "天津", "上海", "重庆",
			"石家庄", "太原", "呼和浩特", "沈阳", "长春", "哈尔滨", "南京", "杭州", "合肥",
			"福州", "南昌", "济南", "郑州", "武汉", "长沙", "广州", "南宁", "海口", "成都",
			"贵阳", "昆明", "拉萨", "西安", "兰州", "西宁", "银川", "乌鲁木齐", "西双版纳" };

	public UpdateCityService() {
		super("UpdateCityService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DataBaseHelper helper = new DataBaseHelper(this, "fayi.db", null,
				Constants.DataVersion);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and all inserts run in one transaction, so a failure partway leaves the
		// previous rows in place.
		db.beginTransaction();
		try {
			db.delete("city", null, null);
			for (int i = 0; i < CITYS.length; i++) {
				ContentValues values = new ContentValues();
				values.put("AreaName", CITYS[i]);
				db.insert("city", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database is closed after each intent; IntentService handles intents one at a
			// time on its worker thread.
			db.close();
		}
	}
}
