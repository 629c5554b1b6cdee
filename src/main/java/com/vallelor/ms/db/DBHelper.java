/*
 * A process-wide wrapper around the app's SQLiteOpenHelper, offering raw SQL, queries, inserts,
 * updates and deletes on the writable database.
 */
package com.vallelor.ms.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 应用数据库的共用入口
 */
public class DBHelper {

	private static DBHelper mInstance;

	private Context mContext;
	private SQLiteOpenHelper mOpenHelper;

	private DBHelper(Context context) {
		mContext = context;
		mOpenHelper = new SQLiteOpenHelper(context);
	}

	public static synchronized DBHelper getInstance(Context context) {
		// The application context is kept, so the singleton does not hold on to an Activity; a new
		// instance is built only when that context differs.
		Context appContext = context.getApplicationContext();
		if (mInstance == null || mInstance.mContext != appContext) {
			mInstance = new DBHelper(appContext);
		}
		return mInstance;
	}

	public Context getContext() {
		return mContext;
	}

	public void ExecSQL(String sql) {
		mOpenHelper.getWritableDatabase().execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// Queries also use the writable handle; the returned Cursor is the caller's to close.
		return mOpenHelper.getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return mOpenHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public long insert(String table, ContentValues values) {
		// Per SQLiteDatabase.insert, this returns the new row ID, or -1 when the insert fails.
		return mOpenHelper.getWritableDatabase().insert(table, null, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return mOpenHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public void closeDb() {
		// After close, the next call reopens the database through getWritableDatabase.
		mOpenHelper.close();
	}
}
