/*
 * A single shared factory that ties one ILocalObject to a file location and a matching file
 * manager, then loads, saves or deletes its items. Each call to getInstance reuses the same
 * instance and swaps in the new owner and object, so any reference held earlier now sees the
 * latest object. getInstance must be called before the instance methods.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件构造工厂类
 */
public class LocalObjectFactory {
	private Activity mOwner;
	private BaseFileManager mFileManager=null;
	public ILocalObject mObject=null;
	private String mFileName;
	public static LocalObjectFactory mInstance=null;
	
	private LocalObjectFactory(Activity owner,ILocalObject object){
		mOwner=owner;
		setObject(object);
	}
	
	private void setObject(ILocalObject object){
		mObject=object;
		//手机有SD卡，就在SD卡上操作
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			mFileName=Environment.getExternalStorageDirectory().getPath()
					+File.separator
					+"vallelor"
					+File.separator
					+mObject.getFileName();
			mFileManager=new LocalExtraFileManager();
			
		}
		else{ 
			mFileName=mObject.getFileName();
			mFileManager=new LocalFileManager(mOwner);
		}
	}
	
	public void instantiateInner(){
		mFileManager.loadObject(mObject, mFileName);
	}
	public void instantiateObject(){
		// The load runs synchronously between showing and dismissing the dialog.
		ProgressDialog mDialog  =  ProgressDialog.show(mOwner, "", "");
		mFileManager.loadObject(mObject, mFileName);
		mDialog.dismiss();
	}
	
	public void instantiateHistoryObject(){
		mFileManager.loadObject(mObject, mFileName);
	}
	
	public void storeObject(){
		mFileManager.saveObject(mObject, mFileName);
	}
	
	public void clearObjects(){
		// With the external manager, the object's file path is treated as a folder to empty; with
		// LocalFileManager the path is ignored and the whole private folder is cleared.
		mFileManager.clearAll(mFileName);
	}
	
	/**
	 * Does nothing unless external storage is mounted, and it deletes only files, leaving folders
	 * in place.
	 */
	public static void clearCache(Activity owner){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String str = Environment.getExternalStorageDirectory().getPath()
						+File.separator
						+Constants.CacheName
						+File.separator;
			BaseFileManager m = new LocalExtraFileManager();
			m.clearAll(str);
			
			str = Environment.getExternalStorageDirectory().getPath()
					+File.separator
					+Constants.offLine_file
					+File.separator;
			m.clearAll(str);
			m.clearAll(str + Constants.FILE_COLLECT);
			m.clearAll(str + Constants.FILE_HISTORY);
			m.clearAll(str + Constants.FILE_ZIXUN);
			m.clearAll(str + Constants.FILE_ZIXUN_HISTORY);
			m.clearAll(str + Constants.FILE_TREE);
		}
	}
	/**
	 * 删除一个单元
	 * @param index 删除所有于对象的序号
	 */
	public void deleteObject(int index){
		// The deletion is saved at once by rewriting the whole file from the remaining items.
		mObject.deleteItem(index);
		storeObject();
	}
	
	public static LocalObjectFactory getInstance(Activity owner,ILocalObject object){
		if(mInstance==null)
			mInstance=new LocalObjectFactory(owner,object);
		else {
			mInstance.mOwner=owner;
			mInstance.setObject(object);
		}
		return mInstance;
	}
}
