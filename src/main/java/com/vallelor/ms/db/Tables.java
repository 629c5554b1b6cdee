/*
 * Holds the names and CREATE statements for four SQLite tables: a download table whose column
 * names are constants here, and three fixed-schema tables (fazhinews, hisrecord, hiszixunrecord)
 * whose columns are written inline. createTable runs the four statements in sequence inside a
 * single try, so an exception from one skips the ones after it. Every statement uses IF NOT
 * EXISTS, so rerunning createTable on an existing database keeps the existing tables and their
 * data.
 */
package com.vallelor.ms.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Tables {

    public final static String TABLE_ZIXUN_HISTROY = "hiszixunrecord";// 咨询浏览记录
    public final static String TABLE_HISTROY = "hisrecord";// 浏览记录
    public final static String TABLE_NEWS = "fazhinews";// 新鲜事
    public final static String TABLE_LOAD_NAME = "downloadinfo";
    /**
     * This and the TABLE_LOAD_* constants below are column names of the downloadinfo table, not
     * table names.
     */
    public final static String TABLE_LOAD_ID = "downloadinfoId";
    public final static String TABLE_LOAD_TITLE = "titleid";
    public final static String TABLE_LOAD_LOADURL = "loadurl";
    public final static String TABLE_LOAD_PIC = "progrmImage";
    public final static String TABLE_LOAD_FILEURL = "fileurl";
    public final static String TABLE_LOAD_LOCALName = "localname";
    public final static String TABLE_LOAD_PID = "progrmId";
    public final static String TABLE_LOAD_STARTPOS = "startPos";
    public final static String TABLE_LOAD_ENDPOS = "endPos";
    public final static String TABLE_LOAD_STATE = "loadstate";
    public final static String TABLE_LOAD_TYPE = "loadtype";

    /**
     * 建表
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            Log.v(Tag, "开始创建表！！！");
            // Not wrapped in a transaction, so tables created before a failing statement remain.
            db.execSQL(getTableLoadSQL());
            db.execSQL(getNewsTableSQL());
            db.execSQL(getHisTableSQL());
            db.execSQL(getZiXunTableSQL());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dropAllTable(SQLiteDatabase db) {
        try {
            Log.v(Tag, "删除所有表！！！");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTableLoadSQL() {
        String sql = "";
        sql = sql + "CREATE TABLE IF NOT EXISTS " + TABLE_LOAD_NAME;
        sql = sql + " ( ";
        sql = sql + TABLE_LOAD_ID + " INTEGER primary key AutoIncrement,";
        sql = sql + TABLE_LOAD_TITLE + " TEXT,";
        sql = sql + TABLE_LOAD_LOADURL + " TEXT,";
        sql = sql + TABLE_LOAD_FILEURL + " TEXT,";
        sql = sql + TABLE_LOAD_LOCALName + " TEXT,";
        // Byte positions and state are INTEGER columns here, unlike the TEXT-only news cache in
        // NewsDBUtil.
        sql = sql + TABLE_LOAD_STARTPOS + " INTEGER,";
        sql = sql + TABLE_LOAD_ENDPOS + " INTEGER,";
        sql = sql + TABLE_LOAD_TYPE + " INTEGER,";
        sql = sql + TABLE_LOAD_STATE + " INTEGER,";
        sql = sql + TABLE_LOAD_PID + " INTEGER,";
        sql = sql + TABLE_LOAD_PIC + " TEXT";
        sql = sql + " ) ";

        Log.v(Tag, sql);
        return sql;
    }

    public static String getNewsTableSQL() {
        String sql = "";
        // fazhinews and hisrecord get identical column sets; only the table name differs.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS
                + "(_id INTEGER primary key AutoIncrement,"
                + "newsid INTEGER,"
                + "title VARCHAR(100),"
                + "type INTEGER,"
                + "types INTEGER,"
                + "imageurl VARCHAR(50),"
                + "introduce TEXT)";
        return sql;
    }

    public static String getHisTableSQL() {
        String sql = "";
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_HISTROY
                + "(_id INTEGER primary key AutoIncrement,"
                + "newsid INTEGER,"
                + "title VARCHAR(100),"
                + "type INTEGER,"
                + "types INTEGER,"
                + "imageurl VARCHAR(50),"
                + "introduce TEXT)";
        return sql;
    }

    public static String getZiXunTableSQL() {
        String sql = "";
        // Keyed by zixunsid rather than newsid, with its own columns for type, faguanid, money and
        // time.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_ZIXUN_HISTROY
                + "(_id INTEGER primary key AutoIncrement,"
                + "zixunsid INTEGER,"
                + "title VARCHAR(100),"
                + "type INTEGER,"
                + "faguanid INTEGER,"
                + "money INTEGER,"
                + "time VARCHAR(100))";
        return sql;
    }

    /**
     * Static initializers finish before any static method is called from outside the class, so Tag
     * is already set when createTable logs with it even though it is declared last.
     */
    private static String Tag = "database.Tables....................";
}
