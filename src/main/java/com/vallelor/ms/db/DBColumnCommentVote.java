/*
 * Describes the CommentVote table to the DatabaseColumn base class: its name, its content URI
 * under the com.vallelor.ms.provider authority, and a map from column name to SQL type. Because
 * commentid is the primary key, the table holds at most one vote row per comment id.
 */
package com.vallelor.ms.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DBColumnCommentVote extends DatabaseColumn {

	public static final String TABLE_NAME = "CommentVote";
	public static final Uri CONTENT_URI = Uri.parse("content://com.vallelor.ms.provider/" + TABLE_NAME);

	public static final String CNAME_COMMENTID = "commentid";
	public static final String CNAME_VOTETYPE="votetype";
	public static final String CNAME_CREATETIMESTAMP = "createtimestamp";
	
	/**
	 * Static, so every instance returns the same map object.
	 */
	private static final Map<String,String> mColumnMap = new HashMap<String, String>();
	static{
		mColumnMap.put(CNAME_COMMENTID, "integer primary key");
		mColumnMap.put(CNAME_VOTETYPE,"integer");
		mColumnMap.put(CNAME_CREATETIMESTAMP, "integer");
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
