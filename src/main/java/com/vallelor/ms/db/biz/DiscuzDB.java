/*
 * Keeps local per-user records in the shared database from DBHelper. The discuz_user_cache table
 * holds one visit count and last-visit time per forum, and the CommentVote and ThreadVote tables
 * hold a vote type and creation time per comment or thread. update is the entry point for a forum
 * visit: it looks up the row through queryCursorSQL, then either bumps the count through updateSQL
 * and querySQL or starts a row with insertSQL. queryForumSQL reads back the recent forums. Vote
 * rows are written with REPLACE, read with a default of 0, and pruned after eight days.
 */
package com.vallelor.ms.db.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vallelor.ms.db.DBHelper;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;

import java.util.ArrayList;
import java.util.Date;

public class DiscuzDB {
    private DBHelper dbHelper;

    public DiscuzDB(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public void dbClose() {
        dbHelper.closeDb();
    }

    /* 更新论坛访问记录数据状态 */
    public void update(String forumName, int forumID) {
        Cursor cursor = null;
        try {
            // A row for forumID means a repeat visit, so the count is bumped and the timestamp
            // refreshed; otherwise a fresh row starts the count at 1.
            cursor = queryCursorSQL(forumID);
            if (cursor.moveToFirst()) {
                updateSQL(forumID);
            } else {
                // 当forumID不存在论坛缓存列表表中
                insertSQL(forumName, forumID);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
    }

    /* 论坛缓存添加新记录 */
    public void insertSQL(String forumName, int forumID) {
        // Single quotes in the name are doubled so it stays one SQL string literal, e.g. O'Neil
        // becomes O''Neil; a null name is written as the text null by String.valueOf.
        String SQL = "insert into discuz_user_cache(forum_id,forum_name,forum_count,timestamp) values('" + forumID + "','"
                + String.valueOf(forumName).replace("'", "''") + "','1','" + new Date().getTime() + "')";
        dbHelper.ExecSQL(SQL);
    }

    /* 论坛缓存更新(按"ID"来) */
    public int updateSQL(int id) {
        // Reads the stored count and writes it back plus one, e.g. 3 becomes 4, together with the
        // current epoch-millisecond time; returns the number of rows the update touched.
        int forum_count = querySQL(id);
        ContentValues cv = new ContentValues();
        cv.put("forum_count", ++forum_count);
        cv.put("timestamp", new Date().getTime());
        return dbHelper.update("discuz_user_cache", cv, "forum_id=?", new String[] { id + "" });
    }

    /* 论坛访问次数查询 */
    public int querySQL(int forumID) {
        String SQL = "select * from discuz_user_cache where forum_id='" + forumID + "'";

        Cursor cursor = null;
        // Default returned when no row matches forumID.
        int forum_count = 1;
        try {
            cursor = dbHelper.rawQuery(SQL, null);
            if (cursor.moveToFirst()) {
                forum_count = cursor.getInt(cursor.getColumnIndex("forum_count"));
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return forum_count;
    }

    /* 用论坛ID来查取论坛查询记录 */
    public Cursor queryCursorSQL(int forumID) {
        // The caller owns the returned cursor and must close it, as update does.
        String SQL = "select * from discuz_user_cache where forum_id='" + forumID + "'";
        Cursor cursor = dbHelper.rawQuery(SQL, null);
        return cursor;
    }

    /* 查询论坛访问记录列表 */
    public ArrayList<BaseForumDetail> queryForumSQL() {
        ArrayList<BaseForumDetail> cacheForumDetailList = new ArrayList<BaseForumDetail>();
        // Returns at most the eight most recently visited forums, newest first; fewer stored rows
        // give a shorter list.
        String SQL = "select forum_id,forum_name from discuz_user_cache order by Timestamp desc limit 8";
        Cursor cursor = null;
        BaseForumDetail currentItem;

        try {
            cursor = dbHelper.rawQuery(SQL, null);
            while (cursor.moveToNext()) {
                currentItem = new BaseForumDetail();
                currentItem.setForumID(cursor.getInt(cursor.getColumnIndex("forum_id")));
                currentItem.setForumName(cursor.getString(cursor.getColumnIndex("forum_name")));
                cacheForumDetailList.add(currentItem);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return cacheForumDetailList;
    }
    
    /**
     * REPLACE makes SQLite delete any row that collides on a unique key before inserting, so with
     * a unique key on commentid a later vote overwrites the earlier one.
     */
    public void addCommentVote(int commentid, long votetype){
        String sql = "replace into CommentVote(commentid,votetype,createtimestamp) values(" + commentid + "," + votetype + "," + System.currentTimeMillis() + ")";
        dbHelper.ExecSQL(sql);
    }
    
    public int getCommentVote(int commentid){
        Cursor cursor = null;
        // Returned when no vote is stored for the comment.
        int votetype = 0;
        try{
            cursor = dbHelper.rawQuery("select * from CommentVote where commentid=?", new String[]{commentid+""});
            if (cursor.moveToFirst()) {
                votetype = cursor.getInt(cursor.getColumnIndex("votetype"));
            }
        }catch (Exception e) {
        }finally{
            cursor.close();
        }
        return votetype;
    }
    
    public void delOverdueCommentVote(){
        // The cutoff is now minus 8 days, or 691,200,000 ms; votes created before it are removed.
        long lastDealyFromToday = System.currentTimeMillis() - 8L*24*60*60*1000;
        String sql = "delete from CommentVote where createtimestamp < " + lastDealyFromToday;
        dbHelper.ExecSQL(sql);
    }

    
    /**
     * Same REPLACE pattern as addCommentVote, keyed by threadid.
     */
    public void addThreadVote(int threadid, long votetype){
        String sql = "replace into ThreadVote(threadid,votetype,createtimestamp) values(" + threadid + "," + votetype + "," + System.currentTimeMillis() + ")";
        dbHelper.ExecSQL(sql);
    }
    
    public int getThreadVote(int threadid){
        Cursor cursor = null;
        int votetype = 0;
        try{
            cursor = dbHelper.rawQuery("select * from ThreadVote where threadid=?", new String[]{threadid+""});
            if (cursor.moveToFirst()) {
                votetype = cursor.getInt(cursor.getColumnIndex("votetype"));
            }
        }catch (Exception e) {
        }finally{
            cursor.close();
        }
        return votetype;
    }
    
    public void delOverdueThreadVote(){
        long lastDealyFromToday = System.currentTimeMillis() - 8L*24*60*60*1000;
        String sql = "delete from ThreadVote where createtimestamp < " + lastDealyFromToday;
        dbHelper.ExecSQL(sql);
    }
}
