/*
 * Opens news.db at schema version 1, and NewsDBUtil creates its table the first time the database
 * is created.
 */
package com.vallelor.ms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database helper 
 */
public class NewsDBHelper extends android.database.sqlite.SQLiteOpenHelper {
  private static final String DATABASE_NAME = "news.db";
  private SQLiteDatabase db;

  public NewsDBHelper(Context context) {
    super(context, DATABASE_NAME, null, 1);
    try {
		// The database is opened as soon as the helper is built. If that fails, the exception is
		// printed and getDatabase returns null.
		db = getWritableDatabase();
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  public SQLiteDatabase getDatabase(){
	  return db;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
	  NewsDBUtil.createTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	  // Raising the version drops news_list, discarding its rows, and then rebuilds the table
	  // through onCreate.
	  sqLiteDatabase.execSQL("drop table if exists news_list");
	  onCreate(sqLiteDatabase);
  }
}
