/*
 * Describes the thread_collect table to the DatabaseColumn base class by returning its name, its
 * content URI and a map from column name to SQL type.
 */
package com.vallelor.ms.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ThreadCollectColumn extends DatabaseColumn {
	public static final String TABLE_NAME="thread_collect";
	public static final Uri CONTENT_URI=Uri.parse("content://com.vallelor.ms.provider/"+TABLE_NAME);
	/**
	 * Filled once by the static block and shared by all instances; as a HashMap it does not keep
	 * insertion order.
	 */
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();
	
	public static final String Thread_ID = "thread_id";
	public static final String ThreadContent = "thread_content";
	public static final String Timestamp = "timestamp";
	
    static{
    	
    	mColumnMap.put("_id", "integer primary key autoincrement");
    	mColumnMap.put(Thread_ID, "integer");
    	mColumnMap.put(ThreadContent, "text");
    	// TimeStamp is not a built-in SQLite type name, so SQLite gives this column NUMERIC
    	// affinity.
    	mColumnMap.put(Timestamp, "TimeStamp");
    }
    
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}

	@Override
	protected Map<String, String> getTableMap() {
		return mColumnMap;
	}

}
