/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder and opens
 * the package installer when that download finishes. Callers construct the helper, call
 * registerReceiver, then call startDown to enqueue the download. The receiver matches each
 * completion broadcast against the stored download id, unregisters itself once its own download is
 * done, and launches an install intent on the file's content URI, or shows a failure toast when
 * the manager has no file for the id.
 */
package com.vallelor.ms.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统下载管理器下载文件（应用推荐里的安装包），下载完成后打开安装
 */
public class DownloadManagerHelper {
	private Context mContext;
	private String mUrl, mFileName, mTitle, mDesc;
	private DownloadManager mDownloadManager;
	/**
	 * Stays -1 until startDown runs; completion broadcasts for any other id are ignored by
	 * comparing against it.
	 */
	private long mDownloadId = -1;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (id != mDownloadId) {
				return;
			}
			// Unregistered from the same application context it was registered on, so each helper
			// handles one completion.
			mContext.getApplicationContext().unregisterReceiver(this);
			Uri uri = mDownloadManager.getUriForDownloadedFile(id);
			if (uri == null) {
				ToastUtil.showShortToast(mContext, mTitle + "下载失败");
				return;
			}
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK is needed because the stored context may not be an activity; the read grant
			// lets the installer open the content URI.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			mContext.startActivity(install);
		}
	};

	public DownloadManagerHelper(Context context, String url, String fileName, String title, String desc) {
		mContext = context;
		mUrl = url;
		mFileName = fileName;
		mTitle = title;
		mDesc = desc;
		mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * 开始下载到公共下载目录
	 */
	public void startDown() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
		request.setTitle(mTitle);
		request.setDescription(mDesc);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
		mDownloadId = mDownloadManager.enqueue(request);
		ToastUtil.showShortToast(mContext, "开始下载" + mTitle);
	}

	/**
	 * 注册下载完成的广播（在应用上下文上注册，界面关闭后仍能收到）
	 */
	public void registerReceiver() {
		// Call before startDown, so that a download finishing quickly is not missed.
		mContext.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
