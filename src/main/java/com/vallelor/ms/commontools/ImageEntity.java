/*
 * Pairs downloaded image bytes with their URL; only the bytes are exposed, and the array is stored
 * and returned without copying.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;

/**
 * 下载得到的图片数据（JPEG字节）及其地址
 */
public class ImageEntity implements Serializable {
	private byte[] mBitmapBytes;
	private String mUrl;

	public ImageEntity(byte[] bitmapBytes, String url) {
		mBitmapBytes = bitmapBytes;
		mUrl = url;
	}

	public byte[] getBitmapBytes() {
		return mBitmapBytes;
	}
}
