/*
 * Opens court.db from the app's databases directory. When the file is missing, it first copies the
 * bundled asset of the same name there. openDateBase stores the result in the database field, and
 * closeDatabase closes that handle only if it is non-null and open.
 */
package com.vallelor.ms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vallelor.ms.TieXueAndroidApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBManager {
/**
* 存放数据库的路径,手机系统中数据库的路径，默认在/data/data/包名/databases/目录下
*/
public static String DB_PATH =
"/data/data/"+TieXueAndroidApplication.packageName+"/databases/court.db";
/**
* 存放数据库的名字
*/
public static final String DB_NAME = "court.db";
/**
* 数据库进行开始操作的变量
*/
private SQLiteDatabase database;
/**
* 上下文
*/
private Context mContext;
/**
 * Size in bytes of each chunk read from the asset.
 */
private final int BUFFER_SIZE = 400000;

private static final  String TAG="DBManager";
/**
* 构造函数
*
* @param context
*/
public DBManager(Context context) {
this.mContext = context;
}
/**
* 打开数据库
*/
public void openDateBase() {
this.database = this.openDateBase(DB_PATH);
}
/**
* 打开特定路径下的数据库文件，不存在时从assets复制
*
* @param dbfile
* 数据库文件的路径
* @return 返回的SQLiteDatabase对象，用于进行数据库操作
*/
private SQLiteDatabase openDateBase(String dbfile) {
File f = new File(dbfile);
if (!f.exists()) {
Log.e(TAG, "法院数据库不存在===========");
//访问assets文件夹
try {
InputStream is = mContext.getAssets().open(DB_NAME);
FileOutputStream fos = new FileOutputStream(dbfile);
byte[] buffer = new byte[BUFFER_SIZE];
int count = 0;
// read returns -1 at the end of the stream. Only the count bytes actually read are written, so the
// last partial chunk is copied without padding.
while ((count = is.read(buffer)) > 0) {
fos.write(buffer, 0, count);
}
fos.close();
is.close();
// The file is opened only after both streams are closed, so the copy is complete on disk.
SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
return db;
} catch (Exception e) {
e.printStackTrace();
}
}
// This point is reached when the file already exists or the copy threw, and the method then
// returns the current value of the database field.
Log.e(TAG, "法院数据库存在~~~~~~~~~~~~~~~");
return database;
}
/**
* 关闭数据库
*/
public void closeDatabase(){
if ( database!=null && database.isOpen()){
database.close();
}
}
}
