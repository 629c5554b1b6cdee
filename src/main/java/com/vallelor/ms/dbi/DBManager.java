/*
 * Gives direct access to the collectlist table through its own writable SQLiteDatabase, opened
 * once in the constructor and kept until closeDB. Items are inserted from CollectList objects,
 * singly or as a batch, read back by query, and removed or flagged by their id column. tabIsExist
 * reports whether the table has been created.
 */
package com.vallelor.ms.dbi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DBManager 数据库访问
 * 
 */
public class DBManager
{
    private DBHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context)
    {
        helper = new DBHelper(context);
        // Opens the database at construction, so every later call shares this handle until
        // closeDB.
        db = helper.getWritableDatabase();
    }
    public boolean tabIsExist(){
        boolean result = false;
        try {
            // sqlite_master lists the database's schema objects; a count above zero means
            // collectlist exists.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='collectlist';";
            Cursor cursor = db.rawQuery(sql, null);
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
                
            }
        } catch (Exception e) {
            
        }
        
        return result;
    }
    /**
     * add collects to collectlist
     * 
     * @param collects
     */
    public void add(List<CollectList> collects)
    {
        // All inserts run in one transaction: if any insert throws, endTransaction rolls back the
        // whole batch, because setTransactionSuccessful was never reached.
        db.beginTransaction(); // 开始事务
        try {
            for (CollectList collect : collects) {
                // Positional insert: values fill the table's columns in declaration order (thread
                // id, title, author name, author id, image, post count), so the table must have
                // six columns in that order.
                db.execSQL("INSERT INTO collectlist VALUES(?,?,?,?,?,?)",
                        new Object[] { collect.getThreadid(), collect.getTitle(),
                                collect.getAuthorname(), collect.getAuthorid(), collect.getImg(),
                                collect.getPostcount() });
                
            }
            db.setTransactionSuccessful(); // 设置事务成功完成
        } finally {
            db.endTransaction(); // 结束事务
        }
    }

    /**
     * add Object to collectlist
     * 
     * @param collect
     */
    public void add(CollectList collect)
    {
        db.beginTransaction(); // 开始事务
        try {
            db.execSQL("INSERT INTO collectlist VALUES(?,?,?,?,?,?)", new Object[] {
                    collect.getThreadid(), collect.getTitle(), collect.getAuthorname(),
                    collect.getAuthorid(), collect.getImg(), collect.getPostcount() });
            db.setTransactionSuccessful(); // 设置事务成功完成
        } finally {
            db.endTransaction(); // 结束事务
        }
    }

    /**
     * update collect's bool
     * 
     * @param id
     */
    public void updageBool(int id)
    {
        ContentValues cv = new ContentValues();
        cv.put("bool", 0);
        db.update("collectlist", cv, "id = ?", new String[] { String.valueOf(id) });
    }

    public void deleteBool(int id)
    {
        db.delete("collectlist", "id = ?", new String[] { String.valueOf(id) });

    }

    /**
     * query all collects, return list
     * 
     * @return List<CollectList>
     */
    public List<CollectList> query()
    {
        List<CollectList> collects = new ArrayList<CollectList>();
        Cursor c = db.rawQuery("SELECT * FROM collectlist", null);
        while (c.moveToNext()) {
            CollectList collect = new CollectList();
            // The thread id is read from the id column and the image from imgPath; authorid is not
            // read back, so it stays 0.
            collect.setThreadid(c.getLong(c.getColumnIndex("id")));
            collect.setTitle(c.getString(c.getColumnIndex("title")));
            collect.setAuthorname(c.getString(c.getColumnIndex("authorname")));
            collect.setImg(c.getString(c.getColumnIndex("imgPath")));
            collect.setPostcount(c.getLong(c.getColumnIndex("postcount")));
            collects.add(collect);
        }
        c.close();
        return collects;
    }

    /**
     * close database
     */
    public void closeDB()
    {
        db.close();
    }
}
