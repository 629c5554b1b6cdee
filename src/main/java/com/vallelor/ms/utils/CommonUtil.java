/*
 * Static helpers used across the app: a holder for third-party platform identifiers and the share
 * download address, external-storage checks with a root-path choice, screen size, a six-digit
 * random code, and saving a remote image into the public pictures folder. Saving runs on its own
 * thread. It copies the image loader's disk-cache file when one exists, or else downloads and
 * re-encodes the bitmap, and then asks the media scanner to index the result.
 */
package com.vallelor.ms.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.commontools.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * 通用工具：存储卡、屏幕尺寸、第三方平台的key、图片保存等
 */
public class CommonUtil {

	/** 保存图片的目录名（在系统图片目录下） */
	private static final String IMAGE_DIR = "vallelor";

	/**
	 * 第三方平台（讯飞、微信、QQ）的key和应用分享地址
	 */
	public static class ThirdKey {
		private String xunfeiappid = "YOUR_XUNFEI_APP_ID";
		private String wxappid = Constants.WEIXIN_AppId;
		private String qqappid = "YOUR_QQ_APP_ID";
		private String qqappsecret = "YOUR_QQ_APP_KEY";
		/**
		 * Built from the base domain once, when the holder is first created.
		 */
		private String shareappurl = "http://m." + TieXueAndroidApplication.BASE_DOMAIN + "download/";

		public String getXunfeiappid() {
			return xunfeiappid;
		}

		public String getWxappid() {
			return wxappid;
		}

		public String getQqappid() {
			return qqappid;
		}

		public String getQqappsecret() {
			return qqappsecret;
		}

		public String getShareappurl() {
			return shareappurl;
		}
	}

	private static ThirdKey sThirdKey;

	/**
	 * The holder is created on the first call and reused afterwards.
	 */
	public static ThirdKey getThirdKey(Context context) {
		if (sThirdKey == null) {
			sThirdKey = new ThirdKey();
		}
		return sThirdKey;
	}

	/**
	 * 存储卡是否可用
	 */
	public static boolean sdCardIsAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean hasSDCard() {
		return sdCardIsAvailable();
	}

	/**
	 * 文件存放的根目录（以/结尾）：有存储卡时为存储卡根目录，否则为数据目录
	 */
	public static String getRootFilePath() {
		// The trailing slash lets callers append a file name directly; without mounted external
		// storage the path falls under the system data directory instead.
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}

	/**
	 * 屏幕宽高
	 * 
	 * @return {宽, 高}
	 */
	public static int[] getDeviceWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 6位随机数字
	 */
	public static String generateSixRandom() {
		// Each of the six digits is drawn 0-9 on its own, so leading zeros stay, e.g. "042917",
		// and the result is always six characters.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 把图片保存到系统图片目录下的应用目录中，并通知媒体库。 图片优先取自图片加载器的磁盘缓存，没有缓存时再下载。
	 */
	public static void saveImage(final Context context, final String url) {
		// Null or empty URLs return before any thread is started.
		if (url == null || url.equals("")) {
			return;
		}
		new Thread() {
			public void run() {
				File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String name = url.substring(url.lastIndexOf('/') + 1);
				if (name.equals("")) {
					name = System.currentTimeMillis() + ".jpg";
				}
				File file = new File(dir, name);
				try {
					// Cached bytes are copied unchanged, keeping the original format, while the
					// download path below always writes JPEG.
					File cached = ImageLoader.getInstance().getDiskCache().get(url);
					if (cached != null && cached.exists()) {
						InputStream in = new FileInputStream(cached);
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						in.close();
						out.close();
					} else {
						// A synchronous load is allowed here because this runs on the worker
						// thread; if it yields no bitmap, the save ends without a file or
						// broadcast.
						Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
						if (bitmap == null) {
							return;
						}
						OutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					}
					// The scan broadcast makes the new file visible to gallery apps.
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
