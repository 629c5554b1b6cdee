/*
 * Opens collect.db with one collectlist table keyed by id. onUpgrade is empty, so a version change
 * leaves the schema and rows untouched.
 */
package com.vallelor.ms.dbi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏数据库（collectlist表，列顺序与DBManager的插入语句一致）
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "collect.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps this statement harmless if the table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS collectlist"
				+ "(id INTEGER PRIMARY KEY, title TEXT, authorname TEXT, authorid INTEGER, imgPath TEXT, postcount INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
