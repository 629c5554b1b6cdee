/*
 * Describes the discuz_user_cache table to DatabaseColumn: its name, its provider content URI, and
 * a column map. The map gives an autoincrement _id, forum name and forum id as text, a forum count
 * as an integer, and a timestamp.
 */
package com.vallelor.ms.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DiscuzCacheColumn extends DatabaseColumn {
	public static final String TABLE_NAME = "discuz_user_cache";
	public static final Uri CONTENT_URI = Uri.parse("content://com.vallelor.ms.provider/" + TABLE_NAME);
	public static final String Discuz_Forum_Name = "forum_name";
	public static final String Discuz_Forum_ID = "forum_id";
	public static final String Discuz_Forum_Count = "forum_count";
	public static final String Timestamp = "timestamp";
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();
	static {
		mColumnMap.put("_id", "integer primary key autoincrement");
		mColumnMap.put(Discuz_Forum_Name, "text");
		// Stored as text, so forum ids compare as strings, not numbers.
		mColumnMap.put(Discuz_Forum_ID, "text");
		mColumnMap.put(Discuz_Forum_Count, "integer");
		// SQLite accepts TimeStamp as a declared type and gives the column NUMERIC affinity, since
		// the name contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB.
		mColumnMap.put(Timestamp, "TimeStamp");
	}

	@Override
	protected Map<String, String> getTableMap() {
		return mColumnMap;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}
}
