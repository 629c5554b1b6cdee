/*
 * Shows one forum thread or one searched legal document in a WebView and lets the user collect,
 * share, reply to or swipe away from it. onCreate reads the launch extras, builds the views and
 * the title-bar popup, reads the saved collect state, then getData fetches the content as JSON
 * over Volley. The response is parsed on a background thread into mThread and thread, and mHandler
 * then switches to the content view or the failure view on the UI thread. On success initData
 * loads a local page and exposes a JavaScript bridge that renders mThread and loads replies as the
 * user scrolls. The collect buttons write through ContentService, and the share and more dialogs
 * work on the loaded mThread.
 */
package com.vallelor.ms.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.db.ContentService;
import com.vallelor.ms.dialog.DialogNewsMoreAction;
import com.vallelor.ms.dialog.ShareDialog;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.ui.base.ThreadPageJavaScriptInterface;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.IsLookedUtil;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.ToastUtil;
import com.vallelor.ms.widget.FoundWebView;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadContentActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ThreadContentActivity";

	/**
	 * Every touch is fed to this detector from dispatchTouchEvent; only a right fling acts on it.
	 */
	private GestureDetector gd;
	private static final int FLING_MIN_DISTANCE = 200;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 100;// 移动最小速度
	private static final int FLING_MAX_Y_DISTANCE = 99;// y轴移动最大距离

	public FoundWebView threadDetail;
	/**
	 * Static, so it is shared by all instances; this activity only resets it to 0 in onDestroy.
	 */
	public static int tempCommentNum = 0;
	RelativeLayout comment_small_layout;
	LinearLayout listLoading, loadFaillayout;
	ImageView comment_img_big;
	TextView comment_count_txt;
	RelativeLayout share_layout, menu_layout, thread_content_footer;// 右下角的面板
	private ImageView favoriteBtn;

	private TextView tv_back, tv_title;
	private RelativeLayout news_titlebar;// 搜索详情--标题
	private LinearLayout ll_title_r;// 标题--更多
	private PopupWindow pw;
	/**
	 * Key for the fetch URL, the collect lookup and collect deletion; it comes from the "threadid"
	 * extra or from the passed thread object.
	 */
	int mThreadID;
	String mThreadTitle;
	ImageView back_img;
	EditText click_edite;
	/**
	 * Null until the first successful load; set on the background thread before message 1 is sent,
	 * then read by initData, the handler and both dialogs.
	 */
	ThreadDetail mThread;
	/**
	 * Starts as the intent's object, or null in the id-only path, and is replaced by mThread after
	 * each successful load; this object is what gets stored when collecting.
	 */
	ThreadDetail_Base thread;
	private ThreadPageJavaScriptInterface js = null;
	private int[] mLocation = new int[2];
	FrameLayout pop_window_share_view = null, pop_window_more_action_view = null;
	/**
	 * Drives both collect buttons, which toggle it; set from the database in initCollectStatus.
	 */
	private boolean isCollected;// 是否被收藏
	String imageURL = "";
	String mPhaudioID = "";
	private ContentService contentService;
	private long threadid = 0;
	private String title = "";
	private String newsource = "";
	private String type, img = "";
	private String categoryID;// 详情类型：文书以及百题里面 列表id
	private long postcount = 0;
	/**
	 * "SearchWSResultActivity" selects the document URL, title bar, hidden footer and collect type
	 * 12; "StartLogoActivity" makes back open MainActivity first.
	 */
	private String fromWhere = "";
	private TextView tv_ctmenu1, tv_ctmenu2; //收藏和分享
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_thread_content);

		Intent intent = getIntent();
		fromWhere = intent.getStringExtra("fromWhere");
		type = intent.getStringExtra("type");
		categoryID = intent.getStringExtra("categoryID");

		InitView();

		// The launch either supplies only an id or a serialized thread; when isid is false the
		// "thread" extra must be present, since its getters are called directly.
		boolean isid = intent.getBooleanExtra("isid", false);
		if (isid) {
			// 通过跳转的action中直接传递进来的ID
			mThreadID = intent.getIntExtra("threadid", 0);
		} else {
			// 通过父级传递进来的对象
			thread = (ThreadDetail_Base) intent.getSerializableExtra("thread");
			imageURL = thread.getImgURL();
			mThreadID = thread.getThreadID();
			mThreadTitle = thread.getTitle();
			mPhaudioID = thread.getPhaudioidID();
			newsource = thread.getNewSource();
			img = thread.getImgURL();
			postcount = thread.getPostCount();
		}

		// The popup must exist before initCollectStatus, which sets the text of its tv_ctmenu1.
		iniPopupWindow();
		initCollectStatus();
		// The 1 is the handler message sent when the load succeeds.
		getData(1, mThreadID, type);
	}

	private void InitView() {
		// Views shared through the application class; when they are null the share and more
		// methods inflate their own.
		pop_window_share_view = TieXueAndroidApplication.pop_window_share_view;
		pop_window_more_action_view = TieXueAndroidApplication.pop_window_more_action_view;

		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);
		// 内容区域
		threadDetail = (FoundWebView) findViewById(R.id.thread_detail_webview);
		// Clearing the cache and using LOAD_NO_CACHE makes every visit render fresh content;
		// JavaScript must be on for the "news" bridge.
		threadDetail.clearCache(true);
		threadDetail.setFocusable(false);
		threadDetail.getSettings().setJavaScriptEnabled(true);
		threadDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		threadDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		threadDetail.refreshDrawableState();

		// 底部工具条
		thread_content_footer = (RelativeLayout) findViewById(R.id.thread_content_footer);

		// 新的标题
		news_titlebar = (RelativeLayout) findViewById(R.id.news_titlebar);
		tv_title = (TextView) findViewById(R.id.title);
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		ll_title_r = (LinearLayout) findViewById(R.id.ll_title_r);

		// The document-search path trades the bottom toolbar for a title bar with a more button.
		if ("SearchWSResultActivity".equals(fromWhere)) {
			// 从搜索文书或百题过来的
			thread_content_footer.setVisibility(View.GONE); // 底部工具条隐藏
			news_titlebar.setVisibility(View.VISIBLE);
			ll_title_r.setOnClickListener(this); // 显示更多按钮
			ll_title_r.setVisibility(View.VISIBLE);
			// Each known type code gets a fixed heading; any other code leaves the layout's title
			// text unchanged.
			if ("2".equals(type)) {
				tv_title.setText("诉讼指南");
			} else if ("3".equals(type)) {
				tv_title.setText("裁判文书");
			} else if ("4".equals(type)) {
				tv_title.setText("经典案例");
			} else if ("5".equals(type)) {
				tv_title.setText("指导案例");
			} else if ("9".equals(type)) {
				tv_title.setText("法规详情");
			} else if ("10".equals(type)) {
				tv_title.setText("文书模版");
			}
		}

		back_img = (ImageView) findViewById(R.id.back_img);
		click_edite = (EditText) findViewById(R.id.click_edite);

		comment_small_layout = (RelativeLayout) findViewById(R.id.comment_small_layout);
		comment_count_txt = (TextView) findViewById(R.id.comment_count_txt);
		comment_img_big = (ImageView) findViewById(R.id.comment_img_big);
		share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		menu_layout = (RelativeLayout) findViewById(R.id.menu_layout);
		favoriteBtn = (ImageView) findViewById(R.id.collectBtn);

		back_img.setOnClickListener(this);
		click_edite.setOnClickListener(this);
		comment_small_layout.setOnClickListener(this);
		comment_img_big.setOnClickListener(this);
		share_layout.setOnClickListener(this);
		menu_layout.setOnClickListener(this);
		favoriteBtn.setOnClickListener(this);

		contentService = new ContentService(this);
		regOnTouchEvent();

	}

	/**
	 * Runs from handler message 1, so a successful reload builds a new bridge and reloads the page
	 * again.
	 */
	private void initData() {
		String mString = "file:///android_asset/page.html";
		// The audio id is only known from the launch object, so it is copied onto the freshly
		// parsed thread.
		mThread.setPhaudioID(mPhaudioID);
		threadDetail.setWebChromeClient(new MyWebChromeClient());

		js = new ThreadPageJavaScriptInterface(this, threadDetail, mThread,
				fromWhere);
		// Page script reaches the bridge under the name "news".
		threadDetail.addJavascriptInterface(js, "news");

		threadDetail.loadUrl(mString);

		threadDetail.setOnCustomScroolChangeListener(new FoundWebView.ScrollInterface() {

			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// 滚动到接近底部时加载回复
				float webcontent = threadDetail.getContentHeight()
						* threadDetail.getScale();
				float webnow = threadDetail.getHeight()
						+ threadDetail.getScrollY();

				float datas = webcontent - webnow;
				// This fires on every scroll callback while inside the 50-pixel band, so
				// getData_Reply can be called many times in a row.
				if (datas <= 50) {
					ThreadContentActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							js.getData_Reply();
						}
					});
				}
			}
		});

	}

	/**
	 * Keeps the default alert behaviour and ignores load progress.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			// After a launch from the logo screen there is no main screen underneath, so one is
			// started before finishing.
			if ("StartLogoActivity".equals(fromWhere)) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			break;

		// 分享
		case R.id.share_layout:
			initPopupWindow_Share();
			break;

		// 收藏
		case R.id.collectBtn:
			try {
				if (isCollected) {
					// 删除收藏
					contentService.deleteByContentID(mThreadID);
					ToastUtil.showShortToast(ThreadContentActivity.this,
							"已取消收藏");
					isCollected = false;
					favoriteBtn.setBackgroundResource(R.drawable.uncollect);

				} else if (!isCollected) {

					// 收藏
					thread.setType(11);
					Log.i(TAG, "收藏==" + thread.toString());
					contentService.insert(thread, false);
					ToastUtil.showShortToast(ThreadContentActivity.this, "收藏成功");
					isCollected = true;
					favoriteBtn.setBackgroundResource(R.drawable.collect);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 更多操作
		case R.id.menu_layout:
			initPopupWindow_More();
			break;

		// 回复
		case R.id.click_edite:
		case R.id.comment_img_big:
			// Opens the reply screen with the current id, title and thread object.
			ActivityJumpControl.getInstance(this).gotoThreadReplyActivity(0,
					mThreadID, mThreadTitle, thread);
			break;

		// 跳转到评论
		case R.id.comment_small_layout:
			// js exists only after the first successful load, because initData creates it.
			js.maodian();
			break;

		// 点击重新加载
		case R.id.view_load_fail:
			// Retrying shows the spinner again and repeats the same request.
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			getData(1, mThreadID, type);
			break;

		// 左上角--返回
		case R.id.back:
			finish();
			break;

		case R.id.ll_title_r:// 标题更多
			onDialogButtonClick();
			break;

		// The popup collect belongs to the document-search path, so it stores type 12 together
		// with the document type code.
		case R.id.tv_ctmenu1:// 收藏
			if (pw.isShowing()) {
				pw.dismiss();
			}
			try {
				if (isCollected) {
					// 删除收藏
					contentService.deleteByContentID(mThreadID);
					ToastUtil.showShortToast(ThreadContentActivity.this,
							"已取消收藏");
					isCollected = false;
					tv_ctmenu1.setText("收藏");
				} else if (!isCollected) {

					// 收藏
					thread.setType(12);
					thread.setWsType(type);
					contentService.insert(thread, false);
					ToastUtil.showShortToast(ThreadContentActivity.this, "收藏成功");
					isCollected = true;
					tv_ctmenu1.setText("已收藏");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.tv_ctmenu2:// 分享
			if (pw.isShowing()) {
				pw.dismiss();
			}
			initPopupWindow_Share();
			break;

		}

	}

	// 初始化pop
	protected void iniPopupWindow() {
		try {
			// 加载布局
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.activity_ct_menu, null);
			tv_ctmenu1 = (TextView) layout.findViewById(R.id.tv_ctmenu1);
			tv_ctmenu2 = (TextView) layout.findViewById(R.id.tv_ctmenu2);
			tv_ctmenu1.setOnClickListener(this);
			tv_ctmenu2.setOnClickListener(this);
			pw = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			// 设置更多收藏菜单按钮可点击
			pw.setFocusable(true);
			// 设置背景颜色
			pw.setBackgroundDrawable(getResources().getDrawable(
					R.color.transparent));
			// 设置弹框外部可点击
			pw.setOutsideTouchable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更多菜单收藏按钮事件
	public void onDialogButtonClick() {
		// Toggles the popup below the title-bar more button; nothing happens if the popup failed
		// to build.
		if (pw != null) {
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				ll_title_r = (LinearLayout) findViewById(R.id.ll_title_r);
				ll_title_r.getLocationOnScreen(mLocation);
				pw.showAsDropDown(ll_title_r);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from another screen triggers a full reload; every result is then passed to
		// the Umeng SSO handler so a share login can finish.
		if (resultCode == 2) {
			getData(1, mThreadID, type);
		}
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * An id of 0 skips the lookup, which leaves isCollected false and the layout's default icons.
	 */
	private void initCollectStatus() {
		if (mThreadID != 0) {
			try {
				if (contentService.getCountByNewsId(mThreadID) == 0) {
					isCollected = false;
					favoriteBtn.setBackgroundResource(R.drawable.uncollect);
					tv_ctmenu1.setText("收藏");
				} else {
					isCollected = true;
					favoriteBtn.setBackgroundResource(R.drawable.collect);
					tv_ctmenu1.setText("已收藏");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on the main thread, so the parser thread uses it to reach the UI: 0 shows the
	 * failure view, 1 shows the content.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				threadDetail.setVisibility(View.VISIBLE);
				initData();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				// 用于从搜索文书--详情过来
				if ("SearchWSResultActivity".equals(fromWhere)) {
					thread_content_footer.setVisibility(View.GONE);
				} else {
					thread_content_footer.setVisibility(View.VISIBLE);
				}

				// With replies, a small counter that jumps to the comments is shown; otherwise the
				// large reply icon is shown.
				if (mThread.getPostCount() > 0) {
					comment_small_layout.setVisibility(View.VISIBLE);
					comment_img_big.setVisibility(View.GONE);
					comment_count_txt.setText(mThread.getPostCount() + "");
				} else {
					comment_small_layout.setVisibility(View.GONE);
					comment_img_big.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

	};

	/**
	 * mLoadStatus becomes the success message; the document-search path uses a different endpoint
	 * that also takes the type code.
	 */
	private void getData(final int mLoadStatus, int threadID, String type) {
		String txurl = "";
		if ("SearchWSResultActivity".equals(fromWhere)) {
			txurl = "http://api.portal.example/bbs/JuDocContent.aspx?threadid=" + threadID + "&type=" + type;
		} else {
			txurl = "http://api.portal.example/bbs/getthread.aspx?sourceType=1&threadid="
					+ threadID;
		}
		Log.i(TAG,"详情url:"+txurl);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				txurl, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						String result = response.toString();
						// JSONObject.toString escapes slashes as "\/", so the media host is
						// matched in that escaped form and rewritten to BASE_DOMAIN before
						// parsing.
						final String temp = result.replace("media.portal.example\\/",
								TieXueAndroidApplication.BASE_DOMAIN);
						Log.i(TAG, "详情::" + temp);
						// Parsing runs off the UI thread, and the result comes back through
						// mHandler.
						new Thread() {
							public void run() {
								JSONObject tj = null;
								try {
									tj = new JSONObject(temp);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Only a ret of 0 counts as success; every other outcome posts
								// message 0 and the failure view.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									// mThread is filled before the success message is sent, so
									// initData never sees it null.
									mThread = ThreadDao.getThreadDatail(tj);
									mThread.setImgURL(imageURL);
									mHandler.sendEmptyMessage(mLoadStatus);
									// Collecting later stores this loaded object with the collect
									// type that matches the path it was opened from.
									thread = mThread;

									// 判断是文书搜索--收藏，还是论坛收藏
									if ("SearchWSResultActivity"
											.equals(fromWhere)) {
										thread.setWsType(type);
										thread.setType(12);
									} else {
										thread.setType(11);

									}
									IsLookedUtil.isLookedStatus(thread,
											ThreadContentActivity.this, false);
								} else {
									mHandler.sendEmptyMessage(0);
								}

								super.run();
							}

						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley delivers errors on the main thread, so the views are switched
						// here directly.
						Log.i(TAG, "详情错误:"+error.getMessage());
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
					}
				});
		// Caching is off so that a retry reaches the server.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * The share dialog gets the loaded thread, the WebView and the document type and category; its
	 * window is placed at x 0 and at the second value from getDeviceWH.
	 */
	private void initPopupWindow_Share() {

		Dialog dialog = new ShareDialog(this, mThread, threadDetail, type,
				categoryID);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] mLocation = CommonUtil.getDeviceWH(ThreadContentActivity.this);
		params.x = 0;
		params.y = mLocation[1];
		win.setAttributes(params);
		// The inflated view is kept in the field and reused when the dialog is opened again.
		if (pop_window_share_view == null) {
			pop_window_share_view = (FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.pop_window_news_share_action, null);
		}

		dialog.setContentView(pop_window_share_view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private void initPopupWindow_More() {

		Dialog dialog = new DialogNewsMoreAction(this, mThread, threadDetail);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int[] mLocation = CommonUtil.getDeviceWH(ThreadContentActivity.this);
		params.x = 0;
		params.y = mLocation[1];
		win.setAttributes(params);
		if (pop_window_more_action_view == null) {
			pop_window_more_action_view = (FrameLayout) LayoutInflater
					.from(this).inflate(
							R.layout.pop_window_news_more_action, null);
		}

		dialog.setContentView(pop_window_more_action_view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Worked example: a start x of 100 and an end x of 400 move 300 (more than 200), and with a
	 * vertical drift under 99 and a horizontal speed over 100 the screen finishes; a left fling
	 * does nothing.
	 */
	private void regOnTouchEvent() {
		gd = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {

						if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
								&& Math.abs(velocityX) > Math.abs(velocityY)) {
							// Fling left
							if (Math.abs(velocityX) > FLING_MIN_VELOCITY) {
							}
						} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
								&& Math.abs(e1.getY() - e2.getY()) < FLING_MAX_Y_DISTANCE) {
							// 向右滑，关闭当前界面
							if (Math.abs(velocityX) > FLING_MIN_VELOCITY) {
								finish();
							}
						}
						// Every fling reports itself handled, but normal touch dispatch still
						// follows.
						return true;
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector only watches; the event still goes on to the WebView and the other views.
		gd.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared comment counter and lets the bridge release its audio.
		tempCommentNum = 0;
		if (js != null) {
			js.uninitAudio();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reuses the logo-screen rule of the back image; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 相当于Back按键
			if ("StartLogoActivity".equals(fromWhere)) {
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
		return false;
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
