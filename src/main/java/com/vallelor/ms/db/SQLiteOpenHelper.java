/*
 * Defines vallelor.db. When the database is first created, it runs Tables.createTable, then the
 * CREATE statement of each listed table definition, then the channel table statement.
 */
package com.vallelor.ms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallelor.ms.titlebar.ChannelDao;

/**
 * 应用数据库：浏览记录、收藏、论坛访问、点赞及栏目等表
 */
public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

	public static final String DB_NAME = "vallelor.db";
	public static final int DB_VERSION = 1;

	/**
	 * Tables listed here are created only in onCreate, and onUpgrade does nothing, so an existing
	 * database gets none of them after an app update.
	 */
	private static final DatabaseColumn[] COLUMNS = { new ThreadCollectColumn(), new ThreadHistoryColumn(),
			new DiscuzCacheColumn(), new DBColumnCommentVote(), new DBColumnThreadVote() };

	public SQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Tables.createTable(db);
		for (DatabaseColumn column : COLUMNS) {
			db.execSQL(column.getCreateSQL());
		}
		db.execSQL(ChannelDao.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
