/*
 * Contract for records persisted locally as one string line per item through stringToItem and
 * itemToString. When hasImage is true, each item's image is also written and read through streams
 * named by imgFileName. getFileName and getTip give the storage file and a context-dependent
 * message.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;

import java.io.InputStream;
import java.io.OutputStream;

/*******************************************************************************
 * @类名：ILocalObject.
 *
 * 类描述：BBS：历史阅读记录保存所需实现的接口
 ******************************************************************************/
public interface ILocalObject {
	/**
	 * Parses one stored line into an item, the inverse of itemToString.
	 */
	public void stringToItem(String line);
	public String itemToString(int i);
	public String getTip(Activity context);
	public String getFileName();
	public int getCount();
	public boolean hasImage();
	/**
	 * 单条记录保存时文件名
	 */
	public String imgFileName(int i);
	
	/**
	 * 保存单条记录的图片
	 */
	public void saveImg(OutputStream os, int i);
	
	/**
	 * 加载单条记录的图片
	 */
	public void loadImg(InputStream is, int i);
	
	/**
	 * Removes the item at index i, which shifts the indices that later calls to the per-item
	 * methods use.
	 */
	public void deleteItem(int i);
}
