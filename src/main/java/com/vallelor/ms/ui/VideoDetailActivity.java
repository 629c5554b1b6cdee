/*
 * Video detail screen built from a serializable thread passed in the intent. It shows the title, a
 * combined line of time, source and duration, and a cover image. It loads the video page into a
 * WebView with JavaScript enabled and records the visit in browsing history. The WebView is
 * destroyed in onDestroy before the base class tears the screen down.
 */
package com.vallelor.ms.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.IsLookedUtil;

/**
 * 视频详情：标题、时间来源、图片，视频页在WebView中播放
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This prefix is completed in initView with the video id and .html.
	 */
	private String videoUrl = "http://newsapi." + TieXueAndroidApplication.BASE_DOMAIN + "video_";

	ThreadDetail_Base thread;
	WebView mWebView;

	/**
	 * RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha. Images are cached in
	 * memory and on disk and shown unscaled.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.NONE)
	.resetViewBeforeLoading(false)
	.considerExifParams(false)
	.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_video_detail);

		// getSerializableExtra returns null when the extra is missing, and the next line would
		// then throw NullPointerException.
		thread = (ThreadDetail_Base) getIntent().getSerializableExtra("thread");
		// 从浏览历史进来的，图片地址在ImgURL中
		if (TextUtils.isEmpty(thread.getPicUrl())) {
			thread.setPicUrl(thread.getImgURL());
		}
		initView();

		// 记入浏览历史（新闻类，视频以HumorID为id）
		thread.setType(11);
		thread.setWsType("118");
		IsLookedUtil.isLookedStatus(thread, this, true);
	}

	private void initView() {
		TextView mBack = (TextView) findViewById(R.id.video_back);
		mBack.setOnClickListener(this);

		TextView mTitle = (TextView) findViewById(R.id.video_title);
		mTitle.setText(thread.getTitle());

		// Each part that is present is followed by two spaces, and trim removes the trailing ones.
		// With only a date and a source, the line reads date, two spaces, source.
		StringBuilder info = new StringBuilder();
		if (!TextUtils.isEmpty(thread.getPublishdatetime())) {
			info.append(thread.getPublishdatetime()).append("  ");
		}
		if (!TextUtils.isEmpty(thread.getDatasource())) {
			info.append(thread.getDatasource()).append("  ");
		}
		if (!TextUtils.isEmpty(thread.getVideotimespan())) {
			info.append("时长:").append(thread.getVideotimespan());
		}
		TextView mInfo = (TextView) findViewById(R.id.video_info);
		mInfo.setText(info.toString().trim());

		ImageView mPic = (ImageView) findViewById(R.id.video_pic);
		if (!TextUtils.isEmpty(thread.getPicUrl())) {
			ImageLoader.getInstance().displayImage(thread.getPicUrl(), mPic, options);
		}

		// An empty HumorID falls back to the numeric thread id. For example, thread 42 loads
		// video_42.html.
		String videoID = TextUtils.isEmpty(thread.getHumorID()) ? String.valueOf(thread.getThreadID())
				: thread.getHumorID();
		mWebView = (WebView) findViewById(R.id.video_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(videoUrl + videoID + ".html");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.video_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	protected String getPageTag() {
		return "VideoDetailActivity";
	}
}
