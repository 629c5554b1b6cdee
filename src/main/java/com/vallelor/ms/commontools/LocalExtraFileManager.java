/*
 * Reads and writes an ILocalObject as a text file at an absolute path, one item per line, with
 * each item's image kept as its own file in the same folder. loadObject hands every line to
 * stringToItem and then loads the images by index. saveObject writes itemToString for each index
 * and then writes the images. An IOException is printed and swallowed, so the caller cannot tell a
 * partial load or save from a full one. clearAll and clearFile delete files.
 */
package com.vallelor.ms.commontools;

import android.os.Environment;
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
 * 操作软件对应外置文件文件
 */
public class LocalExtraFileManager extends BaseFileManager{
	
	private BufferedReader mReader=null;
	private BufferedWriter mWriter=null;
	
	@Override
	public void loadObject(ILocalObject object,String path) {
		try {
			File file=new File(path);
			// With no file, the object is left untouched and no error is raised.
			if(!file.exists()) //没有文件，直接返回
				return;
			FileInputStream fis=new FileInputStream(file);
			InputStreamReader insr=new InputStreamReader(fis);
			mReader = new BufferedReader(insr);
			String strTmp = null;

			while ((strTmp = mReader.readLine())!= null)
				object.stringToItem(strTmp);
			if(object.hasImage()){
				// The count is read after all lines are parsed, so image indexes match the items
				// just loaded.
				int count=object.getCount();
				for(int i=0;i<count;i++){
					File img=new File(file.getParent()+File.separator+object.imgFileName(i));
					// Images whose file is missing are skipped, and the rest still load.
					if(img.exists()){
						FileInputStream fis2=new FileInputStream(img);
						object.loadImg(fis2, i);
						fis2.close();
					}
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
			File file= new File(path);
			if(!file.exists()){ // 没有文件就创建文件夹和文件
				// mkdir creates only one level; if the folder above it is missing, createNewFile
				// throws and the whole save is abandoned.
				File dir=new File(file.getParent());
				Log.v("tiexue", file.getParent());
				dir.mkdir();
				file.createNewFile();
			}
			
			// Opening the stream truncates the file, so the new text fully replaces the old
			// contents.
			FileOutputStream fos=new FileOutputStream(file);
			OutputStreamWriter outw = new OutputStreamWriter(fos);
			mWriter = new BufferedWriter(outw);
			int count=object.getCount();
			for(int i=0;i<count;i++){
				// An item string that itself contains a newline would be read back as two items by
				// loadObject.
				String strToWrite = object.itemToString(i)+"\n";
				mWriter.write(strToWrite);
			}
			if(object.hasImage()){
				for(int i=0;i<count;i++){
					// The mounted check runs once per image, and images are written only while
					// external storage is mounted.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						File img=new File(file.getParent()+File.separator+object.imgFileName(i));
						if(!img.exists()){
							file.createNewFile();
						}
						FileOutputStream fos2=new FileOutputStream(img);
						object.saveImg(fos2, i);
						fos2.close();
					}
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
		File file=new File(path);
		// listFiles gives null when the path is not a readable folder, and then nothing is
		// deleted.
		File[] files=file.listFiles();
		if(files==null)
			return;
		int size=files.length;
		for(int i=0;i<size;i++){
			// Only files are deleted, so for a/b/c.txt the file c.txt goes but the folders a and b
			// remain.
			if(files[i].isDirectory())
				clearAll(files[i].getPath());
			else files[i].delete();
		}
		return;
	}

	@Override
	public void clearFile(File file) {
		if(file.isFile()){
			file.delete();
		}
	}
}
