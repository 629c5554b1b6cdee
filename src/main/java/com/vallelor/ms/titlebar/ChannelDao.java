/*
 * Stores channel rows in a local SQLite table through the shared DBHelper and turns each
 * operation's row id or row count into a boolean. Reads return every column as a string, in a map
 * keyed by column name. Rows are ordered by orderId and then by insertion id. viewCache takes only
 * the first of those rows.
 */
package com.vallelor.ms.titlebar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vallelor.ms.db.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目表（channel）的读写
 */
public class ChannelDao implements ChannelDaoInface {

	public static final String TABLE_CHANNEL = "channel";
	/**
	 * The autoincrement _id is separate from the channel id column, and id carries no uniqueness
	 * constraint, so the same channel id can be stored more than once.
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)";

	private DBHelper helper;

	public ChannelDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	@Override
	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("selected", item.getSelected());
		// A result of -1 from the helper's insert counts as failure; any other row id counts as
		// success.
		return helper.insert(TABLE_CHANNEL, values) != -1;
	}

	@Override
	public boolean deleteCache(String where, String[] whereValue) {
		return helper.delete(TABLE_CHANNEL, where, whereValue) > 0;
	}

	@Override
	public boolean updateCache(ContentValues updateValues, String where, String[] whereValue) {
		return helper.update(TABLE_CHANNEL, updateValues, where, whereValue) > 0;
	}

	@Override
	public Map<String, String> viewCache(String where, String[] whereValue) {
		List<Map<String, String>> list = listCache(where, whereValue);
		// When nothing matches, an empty map is returned rather than null.
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	@Override
	public List<Map<String, String>> listCache(String where, String[] whereValue) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// A null where clause reads the whole table. When a clause is given, whereValue must
		// supply one value for each ? in it.
		Cursor cursor = helper.rawQuery("select * from " + TABLE_CHANNEL + (where == null ? "" : " where " + where)
				+ " order by orderId, _id", whereValue);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			// Closing in finally releases the cursor even if reading a column throws.
			cursor.close();
		}
		return list;
	}

	@Override
	public void clearFeedTable() {
		helper.ExecSQL("delete from " + TABLE_CHANNEL);
	}
}
