/*
 * Stores an ILocalObject in the app's private files folder through the owning Activity, so the
 * path is a bare file name, not a full path. It uses the same format as the external variant: one
 * itemToString line per item, read back through stringToItem, plus one image file per index. The
 * Activity given to the constructor is needed for every load, save and clear.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 操作软件对应本地数据文件
 */
public class LocalFileManager extends BaseFileManager{
	
	private BufferedReader mReader=null;
	private BufferedWriter mWriter=null;
	
	private Activity mOwner=null;
	
	public LocalFileManager(Activity owner){
		mOwner=owner;
	}
	
	@Override
	public void loadObject(ILocalObject object,String path) {
		try {
			// A missing file makes openFileInput throw FileNotFoundException, an IOException, so
			// the catch below leaves the object as it was.
			FileInputStream fis=mOwner.openFileInput(path);
			InputStreamReader insr=new  InputStreamReader(fis);
			mReader=new BufferedReader(insr);
			String strTmp = "";
			while ((strTmp = mReader.readLine()) != null)
				object.stringToItem(strTmp);
			if(object.hasImage()){
				int count=object.getCount();
				for(int i=0;i<count;i++){
					// 图片与数据文件一样保存在应用私有目录中
					FileInputStream fis2=mOwner.openFileInput(object.imgFileName(i));
					object.loadImg(fis2, i);
					fis2.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}finally{
			if(mReader!=null)
				try {
					mReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	public void saveObject(ILocalObject object,String path) {
		try {
			// MODE_PRIVATE overwrites any existing file with the new contents.
			FileOutputStream fos=mOwner.openFileOutput(path, Context.MODE_PRIVATE);
			OutputStreamWriter outw=new OutputStreamWriter(fos);
			mWriter=new BufferedWriter(outw);
			int count=object.getCount();
			for(int i=0;i<count;i++){
				String strToWrite = object.itemToString(i)+"\n";
				mWriter.write(strToWrite);
			}
			if(object.hasImage()){
				for(int i=0;i<count;i++){
					// Each image is saved next to the data file in the private folder, with no
					// storage-state check.
					FileOutputStream fos2=mOwner.openFileOutput(object.imgFileName(i), Context.MODE_PRIVATE);
					object.saveImg(fos2, i);
					fos2.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}finally{
			if(mWriter!=null)
				try {
					mWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}	
	}

	@Override
	public void clearAll(String path) {
		// 清空整个应用私有文件目录，参数未使用
		File file2=mOwner.getFilesDir();
		File[] files2=file2.listFiles();
		if(files2==null)
			return;
		int max=files2.length;
		Log.i("photo", max+"d");
		// Top-level files are deleted, and subfolders are emptied by the external manager's
		// recursive clear, which keeps the folders themselves.
		for(int i=0;i<max;i++){
			if(files2[i].isDirectory())
				new LocalExtraFileManager().clearAll(files2[i].getPath());
			else files2[i].delete();
		}
		return;
	}

	@Override
	public void clearFile(File file) {
		if(file.isFile())
			file.delete();
	}
}
