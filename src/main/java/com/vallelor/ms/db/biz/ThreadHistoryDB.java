/*
 * Keeps a local history of viewed threads in the shared DBHelper database, one thread_history row
 * per thread id holding the thread's content as text and the time it was saved. add writes or
 * replaces a row, and getData and isThreadHistoryed look one up. getDataList pages through entries
 * newest first, with getDataCount giving the total for paging, and deleteThread and clearThread
 * remove one row or all rows.
 */
package com.vallelor.ms.db.biz;

import android.content.Context;
import android.database.Cursor;

import com.vallelor.ms.db.DBHelper;

import java.util.ArrayList;

public class ThreadHistoryDB {
    private DBHelper dbHelper;

    public ThreadHistoryDB(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public void dbClose() {
        dbHelper.closeDb();
    }

    public void add(int threadId, String data) {
        // Content is quote-escaped for the SQL literal, and the save time is stored as epoch
        // milliseconds, which getDataList sorts on.
        String sql = "replace into thread_history(thread_id,thread_content,timestamp) values(" + threadId + "," + "'" + String.valueOf(data).replace("'", "''") + "'," + "'" + System.currentTimeMillis() + "'" + ")";
        dbHelper.ExecSQL(sql);
    }

    public String getData(int threadID) {
        // Returned as is when the thread has no saved row.
        String retData = "";
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery("select * from thread_history where thread_id=?",
                    new String[] { threadID + "" });

            if (cursor.moveToFirst()) {
                retData = cursor.getString(cursor.getColumnIndex("thread_content"));
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return retData;
    }

    public ArrayList<String> getDataList(int beginValue, int endValue) {
        // beginValue and endValue are 1-based and inclusive: 1 and 10 give LIMIT 0,10, while 11
        // and 20 give LIMIT 10,10, the second page of ten.
        String sqlString = "select * from thread_history order by timestamp desc" + " limit " + (beginValue - 1) + ","
                + (endValue - beginValue + 1);
        ArrayList<String> dataList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery(sqlString, null);
            while (cursor.moveToNext()) {
                dataList.add(cursor.getString(cursor.getColumnIndex("thread_content")));
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return dataList;
    }

    public int getDataCount() {
        int tmpValue = 0;
        String sqlString = "select count(*) from thread_history";
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery(sqlString, null);
            if (cursor.moveToFirst()) {
                tmpValue = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return tmpValue;
    }

    public boolean isThreadHistoryed(int threadID) {
        // Becomes true only if a row for threadID exists; the content itself is not read.
        boolean isRead = false;

        String sqlString = "select thread_id from thread_history where thread_id = " + threadID;
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery(sqlString, null);
            if (cursor.moveToFirst()) {
                isRead = true;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return isRead;
    }

    public void deleteThread(int threadID) {
        String sqlString = "delete from thread_history where thread_id = " + threadID;
        dbHelper.ExecSQL(sqlString);
    }

    public void clearThread() {
        String sqlString = "delete from thread_history";
        dbHelper.ExecSQL(sqlString);
    }
}
