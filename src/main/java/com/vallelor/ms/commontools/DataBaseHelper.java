/*
 * Opens a SQLite database under the given name and version, holding one city table of
 * auto-numbered rows with an area name each.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市数据库(fayi.db)，表city由UpdateCityService填写
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS city (_id INTEGER PRIMARY KEY AUTOINCREMENT, AreaName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and all its rows and then recreates it empty, so the
		// data has to be filled in again afterwards.
		db.execSQL("DROP TABLE IF EXISTS city");
		onCreate(db);
	}
}
