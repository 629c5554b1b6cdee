/*
 * A picture post list entry with a title and a bitmap; the bitmap is transient, so after
 * deserialization it is null and only the title survives.
 */
package com.vallelor.ms.commontools;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图片帖列表项：标题及图片
 */
public class ImagePostListItem implements Serializable {
	private String mTitle = "";
	// Bitmap不能序列化
	private transient Bitmap mBitmap = null;

	public String getTitle() {
		return mTitle;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
}
