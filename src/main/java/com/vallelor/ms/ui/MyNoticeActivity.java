/*
 * Shows the signed-in user's notice list as a paged pull-to-refresh list, and clears the app's
 * unread notice count when the screen opens. Every load goes through getData, which sends a GET
 * with the user token and page index. A successful reply is parsed into mTempList on a worker
 * thread, and a status code is posted to mHandler. On the main thread the handler builds the
 * adapter (1), replaces the list (2), appends a page (3) or shows an error dialog (0). onRefresh
 * and onLoadMore each switch off the other gesture, and onLoad switches both back on.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.NoticeListAdapter;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.NoticeList;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyNoticeActivity extends BaseActivity implements XListView.IXListViewListener,
		View.OnClickListener {

	XListView mListView;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	NoticeListAdapter mAdapter;

	/**
	 * mList is the data the adapter shows, while mTempList holds only the most recently parsed
	 * page, written on the worker thread and read by the handler to replace or extend mList.
	 */
	NoticeList mList = new NoticeList();
	NoticeList mTempList = new NoticeList();

	String mUserToken;
	/**
	 * Text for the error dialog: the server's msg field, or the fixed network error text when the
	 * request fails or the reply has no msg.
	 */
	String netMSG = "";
	User mUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_notice);
		mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			// With no logged-in user mUserToken stays null, and string concatenation then puts the
			// text null into the request URL.
			mUserToken = mUser.getUsertoken();
		}

		InitView();
		// Status 1 marks the first load, which is the only case that creates the adapter; refresh
		// and load-more reuse it.
		getData(1, 1, mUserToken);

		// 消息界面应该不做消息提醒了
		TieXueAndroidApplication.settingWantsRefresh = true;
		TieXueAndroidApplication.mNoticeReplyCount = 0;

		// 用广播通知消息数变化
		Intent addIntent = new Intent("com.vallelor.ms.action.APP_NOTICE");
		// Receivers of this action get a notice count of 0 together with the current message
		// count.
		addIntent.putExtra("noticeCount", 0);
		addIntent
				.putExtra("msgCount", TieXueAndroidApplication.mMsgMyCount);
		this.sendBroadcast(addIntent);
	}
	
	private void InitView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mListView = (XListView) findViewById(R.id.ListView_MyNotice_List);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Both ids close the screen, though only the back layout gets this listener here.
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(false);
		getData(2, 1, mUserToken);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page number moves forward before the request is sent. For example, current page 2
		// becomes 3, and page 3 is requested; case 3 later appends that page to mList.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, mList.getCurrentPage(), mUserToken);
	}

	/**
	 * Ends both pull animations and stamps the refresh time. It then re-enables both gestures,
	 * which onRefresh and onLoadMore switch off to keep the two loads from overlapping.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e1) {
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private void getData(final int mLoadStatus, final int pageIndex,
			String userToken) {

		String url = "http://api.lawportal.example/msg/getnoticelist.aspx?token="
				+ userToken + "&pageindex=" + pageIndex;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject tj) {
						new Thread() {
							@Override
							public void run() {
								// ret defaults to 1, so a reply with no ret field is handled the
								// same as a nonzero ret, as a failure.
								if (0 == JSONUtils.getInt(tj, "ret", 1)) {
									mTempList = UserDao.GetMyNoticeList(tj);
									// The load status passed to getData is reused as the message
									// code, so the handler knows which list update to do.
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									netMSG = JSONUtils.getString(tj, "msg",
											"网络错误");
									mHandler.sendEmptyMessage(0);
								}
								super.run();
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						netMSG = "网络错误";
						// The message is only queued, so the visibility changes below run before
						// the handler shows the dialog.
						mHandler.sendEmptyMessage(0);

						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});

		// 不使用volley的缓存
		jsonObjectRequest.setShouldCache(false);

		TieXueAndroidApplication.getInstance().mQueue.add(jsonObjectRequest);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 错误提示框
			case 0: {
				new DialogAlert(MyNoticeActivity.this, "提示", netMSG).show();
				onLoad();
				mListView.removeFooter(true);
				break;
			}
			// 初次瀑布流运行
			case 1: {
				// The end check uses the paging values from the parsed reply. For example, page
				// count 4 and current page 4 means nothing is left, so load-more and its footer
				// are removed.
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				mList = mTempList;
				mAdapter = new NoticeListAdapter(MyNoticeActivity.this,
						mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			}
			// 刷新
			case 2: {
				// Refresh always requests page 1 and replaces the whole list with it.
				mList = mTempList;
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			}
			// 加载更多
			case 3: {
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				// Appends the new page's items to the list already shown; the adapter created in
				// case 1 is reused.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			}
			}
		}
	};

	@Override
	protected String getPageTag() {
		return "MyNoticeActivity";
	}
}
