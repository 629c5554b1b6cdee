/*
 * Stores entries in the fazhinews table and reads them back as ThreadDetail_Base objects, using
 * the helper built in the constructor. insert flattens an entry into title, type, types, newsid
 * and imageurl columns, and its isVideo flag picks which getters fill newsid and imageurl. The
 * query methods rebuild entries from those columns, and the count methods return single numbers.
 * Each method asks the helper for its own database handle, so calls share no open connection.
 */
package com.vallelor.ms.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;

import java.util.ArrayList;
import java.util.List;

public class ContentService {
	
	/**
	 * Created once per service, from the Context given to the constructor.
	 */
	private SQLiteOpenHelper dbHelper;
	
	public ContentService(Context context) {
		dbHelper = new SQLiteOpenHelper(context);
	}
	
	/**
	 * 插入操作
	 * 
	 * @param content
	 *            实体
	 * @throws Exception
	 */
	public void insert(ThreadDetail_Base content,boolean isVideo) throws Exception {
		Log.d("ContentService", "数据库插入操作");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", content.getTitle());
		values.put("type", content.getType());
		values.put("types", content.getWsType());
		// Video entries and other entries share the newsid and imageurl columns: humorID and
		// picUrl go in for video, threadID and imgURL otherwise.
		if (isVideo) {
			values.put("newsid", content.getHumorID());
			values.put("imageurl", content.getPicUrl());
		}
		else {
			values.put("newsid", content.getThreadID());
			values.put("imageurl", content.getImgURL());
		}
		db.insert("fazhinews", null, values);
		Log.d("ContentService", "插入完毕了");
		db.close();
	}

	/**
	 * 根据文章Id删除单个
	 * 
	 * @param newsid
	 *            文章Id
	 * @throws Exception
	 */
	public void deleteByContentID(Integer newsid) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from fazhinews where newsid = ?";
		// The id is passed as a bound argument rather than joined into the SQL text.
		Object[] bindArgs = { newsid };
		db.execSQL(sql, bindArgs);
	}
	
	/**
	 * 根据类型删除
	 * 
	 * @param newsid
	 *            类型
	 * @throws Exception
	 */
	public void deleteByContentType(Integer newsid) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The value is matched against the type column despite the parameter's name, so every row
		// of that type is removed.
		String sql = "delete from fazhinews where type = ?";
		Object[] bindArgs = { newsid };
		db.execSQL(sql, bindArgs);
	}

	/**
	 * 清空表
	 * 
	 * @throws Exception
	 */
	public void deleteAll() throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from fazhinews";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 根据文章Id查询单个
	 * 
	 * @param newsid
	 *            文章Id
	 * @return 返回实体，不存在时返回null
	 * @throws Exception
	 */
	public ThreadDetail_Base queryByContentID(Integer newsid)
			throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from fazhinews where newsid = ?";
		// A null newsid throws NullPointerException here, before any query runs.
		Cursor cursor = db.rawQuery(sql, new String[] { newsid.toString() });
		ThreadDetail_Base content = null;
		// When several rows share a newsid, only the first row the cursor returns is turned into
		// an entity.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			content = new ThreadDetail_Base();
			// newsid always lands in threadID here, whichever id it was inserted from, and the
			// types column is not read.
			content.setThreadID(cursor.getInt(cursor.getColumnIndex("newsid")));
			content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			content.setType(cursor.getInt(cursor.getColumnIndex("type")));
			content.setImgURL(cursor.getString(cursor.getColumnIndex("imageurl")));
		} else {
			cursor.close();
			db.close();
		}
		return content;
	}

	/**
	 * 根据类型查询收藏
	 * 
	 * @param type
	 *            类型
	 * @return 返回实体列表
	 * @throws Exception
	 */
	public List<ThreadDetail_Base> queryByListContentByType(
			Integer type) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from fazhinews where type = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { type.toString() });
		List<ThreadDetail_Base> mLits = new ArrayList<ThreadDetail_Base>();
		// The loop reads every row of the given type, and the list stays empty when none match.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ThreadDetail_Base content = new ThreadDetail_Base();
				// For a row whose types column holds "118", newsid is copied into humorID as a
				// string, for example 42 becomes "42". For any other row it goes into threadID.
				if("118".equals(cursor.getString(cursor.getColumnIndex("types")))){
					content.setHumorID(String.valueOf(cursor.getInt(cursor.getColumnIndex("newsid"))));
				}else{
					content.setThreadID(cursor.getInt(cursor.getColumnIndex("newsid")));
				}
				content.setImgURL(cursor.getString(cursor.getColumnIndex("imageurl")));
				content.setType(cursor.getInt(cursor.getColumnIndex("type")));
				content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				content.setWsType(cursor.getString(cursor.getColumnIndex("types")));
				mLits.add(content);
			}
		}
		cursor.close();
		db.close();
		return mLits;
	}
	
	/**
	 * 查询最新的20条
	 * 
	 * @return 返回实体列表
	 */
	public List<ThreadDetail_Base> queryAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Sorting by _id in descending order puts the most recently inserted rows first. For
		// example, with _id values 1 to 25, rows 25 down to 6 are returned.
		String sql = "select * from fazhinews order by _id desc limit 20";
		Cursor cursor = db.rawQuery(sql, null);
		List<ThreadDetail_Base> contentList = new ArrayList<ThreadDetail_Base>();
		while (cursor.moveToNext()) {
			ThreadDetail_Base content = new ThreadDetail_Base();
			content.setThreadID(cursor.getInt(cursor.getColumnIndex("newsid")));
			content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			content.setType(cursor.getInt(cursor.getColumnIndex("type")));
			content.setImgURL(cursor.getString(cursor.getColumnIndex("imageurl")));
			contentList.add(content);
		}
		cursor.close();
		db.close();
		return contentList;
	}

	/**
	 * 根据文章id查询数量
	 * 
	 * @param newsid
	 * @return
	 */
	public long getCountByNewsId(Integer newsid) {
		String query = "select count(*) from fazhinews where newsid=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, new String[] { newsid.toString() });
		// count(*) yields exactly one row, so a single move positions the cursor on it. The result
		// is 0 when no row matches.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 获取总数
	 * 
	 * @return
	 */
	public long getCount() {
		String query = "select count(*) from fazhinews";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}
	
}
