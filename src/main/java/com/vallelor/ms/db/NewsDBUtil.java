/*
 * Caches news list items in a SQLite table named news_list, with every column except _id stored as
 * TEXT. createTable runs the statement built by getTableSQL; insertNews writes a batch of
 * ThreadDetail_Base items in one transaction; getNewsList reads rows back into new
 * ThreadDetail_Base objects; deleteNews removes rows. Reads and deletes build their WHERE clause
 * the same way, joining the given column names as "name=? and name=?" and binding the matching
 * values. Insert and read both map fields differently when the channel id is "118", so getNewsList
 * must be given the channel id that was used when the rows were inserted.
 */
package com.vallelor.ms.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;

import java.util.ArrayList;

public class NewsDBUtil {
	/**
	 * Must match the table name written literally in getTableSQL, since insert, query and delete
	 * all go through this constant.
	 */
	public final static String TABLE_NAME = "news_list";
	private static final String TAG = "NewsDBUtil";

	public final static String id = "_id";
	public final static String news_id = "news_id";
	public final static String news_title = "news_title";
	public final static String news_summary = "news_summary";
	public final static String news_source = "news_source";
	public final static String news_ptime = "news_ptime";
	public final static String news_stime = "news_stime";
	public final static String news_imgurl = "news_imgurl";
	public final static String news_channel_id = "news_channel_id";
	public final static String news_channel_name = "news_channel_name";
	public final static String news_comment_count = "news_comment_count";
	public final static String news_read_count = "news_read_count";
	public final static String news_support_count = "news_support_count";
	public final static String news_is_top = "news_is_top";
	public final static String news_is_first = "news_is_first";
	public final static String news_is_read = "news_is_read";
	public final static String news_has_img = "news_has_img";
	public final static String news_has_video = "news_has_video";
	public final static String news_city = "news_city";
	public final static String news_url = "news_url";
	public final static String news_subtitle = "news_subtitle";
	public final static String news_tag = "news_tag";
	public final static String news_editor_info = "news_editor_info";
	public final static String news_video_info = "news_video_info";
	public final static String news_keywords = "news_keywords";
	public final static String img_list = "img_list";
	public final static String video_url = "video_url";
	public final static String tag1 = "tag1";
	public final static String tag2 = "tag2";
	public final static String tag3 = "tag3";
	public final static String tag4 = "tag4";
	public final static String tag5 = "tag5";

	/**
	 * 建表
	 *
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		// Because the statement uses IF NOT EXISTS, calling this on a database that already has
		// the table leaves it and its rows untouched; any SQL error is printed and swallowed, so
		// the caller gets no signal.
		try {
			Log.i(TAG, "开始创建新闻缓存表！！！");
			db.execSQL(getTableSQL());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取建表的SQL语句
	 *
	 * @return String
	 */
	public static String getTableSQL() {
		String sql = "";
		sql = sql + "CREATE TABLE IF NOT EXISTS news_list";
		sql = sql + " ( ";
		// AUTOINCREMENT makes SQLite hand out increasing ids that are not reused after rows are
		// deleted; the item's own id is kept separately in news_id.
		sql = sql + id + " INTEGER primary key AutoIncrement,";
		// Counts and flags are stored as strings here, which is why getNewsList parses some of
		// them back with Integer.valueOf.
		sql = sql + news_id + " TEXT,";
		sql = sql + news_title + " TEXT,";
		sql = sql + news_summary + " TEXT,";
		sql = sql + news_source + " TEXT,";
		sql = sql + news_ptime + " TEXT,";
		sql = sql + news_stime + " TEXT,";
		sql = sql + news_imgurl + " TEXT,";
		sql = sql + news_channel_id + " TEXT,";
		sql = sql + news_channel_name + " TEXT,";
		sql = sql + news_comment_count + " TEXT,";
		sql = sql + news_read_count + " TEXT,";
		sql = sql + news_support_count + " TEXT,";
		sql = sql + news_is_top + " TEXT,";
		sql = sql + news_is_first + " TEXT,";
		sql = sql + news_is_read + " TEXT,";
		sql = sql + news_has_img + " TEXT,";
		sql = sql + news_has_video + " TEXT,";

		sql = sql + news_city + " TEXT,";
		sql = sql + news_url + " TEXT,";
		sql = sql + news_subtitle + " TEXT,";
		sql = sql + news_tag + " TEXT,";
		sql = sql + news_editor_info + " TEXT,";
		sql = sql + news_video_info + " TEXT,";
		sql = sql + news_keywords + " TEXT,";
		sql = sql + img_list + " TEXT,";
		sql = sql + video_url + " TEXT,";
		sql = sql + tag1 + " TEXT,";

		sql = sql + tag2 + " TEXT,";
		sql = sql + tag3 + " TEXT,";
		sql = sql + tag4 + " TEXT,";
		// The last column has no trailing comma, since SQLite rejects a comma before the closing
		// parenthesis.
		sql = sql + tag5 + " TEXT" ;
		sql = sql + " ) ";

		Log.v(TAG, "新闻缓存sql:" + sql);
		return sql;
	}

	/**
	 * 插入新闻
	 *
	 * @param db
	 * @param list
	 * @param channelid
	 * @param isTop
	 * @return
	 */
	public static boolean insertNews(SQLiteDatabase db, java.util.List<ThreadDetail_Base> list, String channelid, String isTop) {
		boolean result = true;
		// If any step throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// every row of this batch. db.insert reports a failed row by returning -1 rather than
		// throwing, so such a row is only logged and does not undo the batch.
		db.beginTransaction();// 开始事务
		try {
			// For channel "118" the HumorID, Datasource, Publishdatetime, PicUrl and Videotimespan
			// fields are stored; Videotimespan goes into news_read_count, and getNewsList reads it
			// back into the same field for this channel.
			if ("118".equals(channelid)) {
				// A null list throws here, which is caught and gives a false result; an empty list
				// commits nothing and returns true.
				for (int i = 0; i < list.size(); i++) {
					ThreadDetail_Base td_b = list.get(i);
					ContentValues cv = new ContentValues();
					cv.put(news_id, td_b.getHumorID());
					cv.put(news_title, td_b.getTitle());
					cv.put(news_source, td_b.getDatasource());
					cv.put(news_ptime, td_b.getPublishdatetime());
					cv.put(news_imgurl, td_b.getPicUrl());
					cv.put(news_channel_id, channelid);// 频道ID
					cv.put(news_read_count, td_b.getVideotimespan());
					// isTop is written unchanged on every row, so one call stores either all top
					// items or all ordinary ones.
					cv.put(news_is_top, isTop);// 是否为置顶新闻
					long num = db.insert(TABLE_NAME, null, cv);
					Log.e(TAG, "插入id=" + num + "的新闻" + channelid);
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					ThreadDetail_Base td_b = list.get(i);
					ContentValues cv = new ContentValues();
					// Other channels store ThreadID, Summary, NewSource, PubDate, ImgURL,
					// PostCount, HitNum and DigCount; values put as numbers are converted to text
					// by the columns' TEXT affinity.
					cv.put(news_id, td_b.getThreadID());
					cv.put(news_title, td_b.getTitle());
					cv.put(news_summary, td_b.getSummary());
					cv.put(news_source, td_b.getNewSource());
					cv.put(news_ptime, td_b.getPubDate());
					cv.put(news_imgurl, td_b.getImgURL());
					cv.put(news_channel_id, channelid);// 频道ID
					cv.put(news_comment_count, td_b.getPostCount());
					cv.put(news_read_count, td_b.getHitNum());
					cv.put(news_support_count, td_b.getDigCount());
					cv.put(news_is_top, isTop);// 是否为置顶新闻
					long num = db.insert(TABLE_NAME, null, cv);
					Log.e(TAG, "插入id=" + num + "的新闻" + channelid);
				}
			}

			// Reached only if the whole loop ran without an exception, so only then is the batch
			// committed.
			db.setTransactionSuccessful();// 提交事务
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * 获取新闻列表
	 *
	 * @param db
	 * @param columnName
	 * @param columnValue
	 * @param channelid
	 * @return
	 */
	public static ArrayList<ThreadDetail_Base> getNewsList(SQLiteDatabase db, String[] columnName, String[] columnValue, String channelid) {
		ArrayList<ThreadDetail_Base> list = new ArrayList<ThreadDetail_Base>();
		Cursor cursor = null;
		// With columnName {news_channel_id, news_is_top} the clause becomes "news_channel_id=? and
		// news_is_top=?", and columnValue must supply values in that order and count.
		StringBuffer sb = new StringBuffer();
		try {
			// A null or empty columnName leaves the clause empty, which db.query treats as no
			// WHERE, returning every row of every channel.
			if (columnName != null) {
				for (int i = 0; i < columnName.length; i++) {
					sb.append(columnName[i] + "=?");
					if (i != columnName.length - 1) {
						sb.append(" and ");
					}
				}
			}
			String sql = sb.toString();
			// orderBy is null, so the order of the returned rows is not specified.
			cursor = db.query(TABLE_NAME, null, sql, columnValue, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// channelid only picks the field mapping; it is not part of the filter, so rows of
				// other channels are excluded only through columnName.
				if ("118".equals(channelid)) {
					while (cursor.moveToNext()) {
						ThreadDetail_Base td_b = new ThreadDetail_Base();
						td_b.setHumorID(cursor.getString(cursor.getColumnIndex(news_id)));
						td_b.setTitle(cursor.getString(cursor.getColumnIndex(news_title)));
						td_b.setDatasource(cursor.getString(cursor.getColumnIndex(news_source)));
						td_b.setPublishdatetime(cursor.getString(cursor.getColumnIndex(news_ptime)));
						td_b.setPicUrl(cursor.getString(cursor.getColumnIndex(news_imgurl)));
						td_b.setVideotimespan(cursor.getString(cursor.getColumnIndex(news_read_count)));
						list.add(td_b);
					}
				} else {
					while (cursor.moveToNext()) {
						ThreadDetail_Base td_b = new ThreadDetail_Base();
						// Integer.valueOf throws on a null or non-numeric stored value; the
						// exception is caught below and the method returns the items read before
						// that row.
						td_b.setThreadID(Integer.valueOf(cursor.getString(cursor.getColumnIndex(news_id))));
						td_b.setTitle(cursor.getString(cursor.getColumnIndex(news_title)));
						td_b.setSummary(cursor.getString(cursor.getColumnIndex(news_summary)));
						td_b.setNewSource(cursor.getString(cursor.getColumnIndex(news_source)));
						td_b.setPubDate(cursor.getString(cursor.getColumnIndex(news_ptime)));
						td_b.setImgURL(cursor.getString(cursor.getColumnIndex(news_imgurl)));
						td_b.setPostCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex(news_comment_count))));
						td_b.setHitNum(cursor.getString(cursor.getColumnIndex(news_read_count)));
						td_b.setDigCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex(news_support_count))));
						list.add(td_b);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed on every path, including after a parse failure.
			if (cursor != null) {
				cursor.close();
			}
		}
		// Never null: on no match or on error the caller gets an empty or partial list.
		return list;
	}

	/**
	 * 删除新闻
	 *
	 * @param db
	 * @param columnName
	 * @param columnValue
	 */
	public static void deleteNews(SQLiteDatabase db, String[] columnName, String[] columnValue) {
		StringBuffer sb = new StringBuffer();
		try {
			// Same clause building as getNewsList; a null or empty columnName passes an empty
			// clause to db.delete, which then removes every row in news_list.
			if (columnName != null) {
				for (int i = 0; i < columnName.length; i++) {
					sb.append(columnName[i] + "=?");
					if (i != columnName.length - 1) {
						sb.append(" and ");
					}
				}
			}
			String sql = sb.toString();
			// num is the count of deleted rows; errors are only printed, so a failure looks the
			// same to the caller as zero matches.
			int num = db.delete(TABLE_NAME, sql, columnValue);
			Log.e(TAG, "删除了" + num + "条新闻");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
