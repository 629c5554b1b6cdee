/*
 * Keeps images in two places: PNG files in an offline folder under the app root, named by
 * rewriting the image URL, and an in-memory LruCache bounded by bytes. One instance is built when
 * the class loads, and shareManager hands it out. getBitmap and exist read only the disk files,
 * and one putBitmap writes them. The sampled putBitmap, remove and removeAll work on the memory
 * cache, which is rebuilt on demand after removeAll drops it.
 */
package com.vallelor.ms.commontools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.vallelor.ms.utils.CommonUtil;

import java.io.ByteArrayOutputStream;

public class BitmapManager {
	private static final String tag = "BitmapManager";

	/**
	 * 5 * 1024 * 1024 = 5,242,880; this counts bytes because sizeOf below reports each bitmap in
	 * bytes.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB

	private static LruCache<String, Bitmap> imageMap;

	public int memCacheSize;

	private static BitmapManager bitmapManager = new BitmapManager();
	private String ImagePath = null;
	private static Bitmap bitmap = null;

	private BitmapManager() {

		memCacheSize = DEFAULT_MEM_CACHE_SIZE; // 设置最大缓存为5MB
		ImagePath = CommonUtil.getRootFilePath() + "/"
				+ Constants.offLine_file + "/";
		imageMap = newImageMap();
	}

	public synchronized static BitmapManager shareManager() {

		if (bitmapManager == null) {
			return new BitmapManager();
		}
		return bitmapManager;
	}

	public boolean exist(String imgurl) {

		// The file name comes from three plain replacements: every "reg" becomes "pic", the avatar
		// host prefix becomes "url", and slashes become underscores, so "img/reg/1.png" maps to
		// "img_pic_1.png". putBitmap and getBitmap use the same mapping, so they find the same
		// file.
		String ifile = imgurl.replace("reg", "pic")
				.replace("http://pic.lawforum.example/Avatar", "url").replace("/", "_");

		if (FileHelper.fileIsExist(ImagePath + ifile)) {
			Log.i("img",ImagePath + ifile) ;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据图片的路径和图片
	 * 
	 * @param path
	 * @param bitmap
	 */

	public void putBitmap(String path, Bitmap bitmap) {

		try {
			ByteArrayOutputStream ByteArrayOutputData = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, ByteArrayOutputData);
			byte[] byteArrayOutput = ByteArrayOutputData.toByteArray();
			String ifile = path.replace("reg", "pic")
					.replace("http://pic.lawforum.example/Avatar", "url").replace("/", "_");
			FileHelper.writeFile(ImagePath + ifile, byteArrayOutput);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据路径和需要显示的图片的大小进行对图片进行压缩。
	 * 
	 * @param path
	 * @param inSampleSize
	 */

	public void putBitmap(String path, int inSampleSize) {

		if (imageMap == null) {
			imageMap = newImageMap();
		}
		if (path != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of the width and height, which is one
			// sixteenth of the pixels.
			opts.inSampleSize = inSampleSize;
			try {
				bitmap = BitmapFactory.decodeFile(path, opts);
				if (bitmap != null && !exist(path)) {
					// The key is the raw path, not the mapped file name.
					imageMap.put(path, bitmap);
				}
			} catch (OutOfMemoryError e) {
				Log.e(tag, "getBitmap()_OutOfMemoryError" + e.toString());
			}
		}
	}

	/**
	 * 根据图片路径获取图片
	 * 
	 * @param ifile
	 * @return
	 */

	public Bitmap getBitmap(String ifile) {

		try {
			ifile = ifile.replace("reg", "pic")
					.replace("http://pic.lawforum.example/Avatar", "url").replace("/", "_");
			// decodeFile returns null when the file is missing or unreadable, and that null is
			// what gets returned.
			bitmap = BitmapFactory.decodeFile(ImagePath + ifile);
			Log.i("img",ImagePath + ifile) ;
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;

	}

	/**
	 * 根据图片路径移除单个图片
	 * 
	 * @param key
	 * @return
	 */

	public boolean remove(String key) {

		try {
			if (imageMap == null) {
				imageMap = newImageMap();
			}
			// A null key counts as removed.
			if (key == null) {
				return true;
			} else {
				if (imageMap.get(key) != null) {
					if (!imageMap.get(key).isRecycled()) {
						imageMap.get(key).recycle();
						imageMap.remove(key);
						System.gc();
						return true;
					} else {
						return false;
					}

				} else {
					return false;
				}
			}

		} catch (Exception e) {
			Log.e(tag, "removeBitmap():" + e.toString());
		}
		return false;

	}

	/**
	 * 移除所有的图片
	 */
	public boolean removeAll() {

		try {
			if (imageMap == null) {
				imageMap = new LruCache<String, Bitmap>(memCacheSize);
			}
			if (imageMap != null) {
				imageMap.evictAll();
				imageMap = null;
				System.gc();
				return true;
			}
		} catch (Exception e) {
			Log.e(tag, "removeAll():" + e.toString());
		}

		return false;
	}

	private LruCache<String, Bitmap> newImageMap() {
		return new LruCache<String, Bitmap>(memCacheSize) {
			protected int sizeOf(String key, Bitmap value) {
				// Byte count of the pixel data; for example, a 100x100 ARGB_8888 bitmap has
				// 400-byte rows, giving 40,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

}
