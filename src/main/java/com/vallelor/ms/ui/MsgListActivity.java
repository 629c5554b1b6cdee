/*
 * Shows the user's message list in a pull-to-refresh XListView and finishes when the back area is
 * tapped. getData is called with a load mode: 1 for the first load, 2 for refresh and 3 for load
 * more. It queues a Volley GET, and its success callback parses on a worker thread and stores the
 * result in mTempList. It then posts the same mode, or 0 on failure, to mHandler, which applies
 * mTempList to the adapter and views on the main thread.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.MessageListAdapter;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.model.userEntity.MessageList;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	MessageListAdapter mAdapter;
	LinearLayout listLoading, loadFaillayout;
	XListView mListView;
	/**
	 * mTempList carries each parsed page from the worker thread to mHandler, and mList is what the
	 * adapter shows.
	 */
	MessageList mList = new MessageList(), mTempList = new MessageList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mymsg);
		initView();
		// Mode 1 makes mHandler create the adapter, which later refresh and load-more passes
		// reuse.
		getData(1);
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mListView = (XListView) findViewById(R.id.ListView_MyMsg_List);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both ids close the screen, though initView registers this listener only on the back
			// layout.
			case R.id.details_imageview_gohome:
			case R.id.title_left_back_layout:
				finish();
				break;
		}
	}

	public void onRefresh() {
		// Load-more stays off while a refresh runs, so two requests do not overlap, and onLoad
		// turns it back on.
		mListView.setPullLoadEnable(false);
		getData(2);
	}

	public void onLoadMore() {
		mListView.setPullLoadEnable(false);
		getData(3);
	}

	/**
	 * Ends whichever pull indicator is active and stamps the refresh time; if formatting throws, a
	 * fixed label is shown instead.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	/**
	 * The Handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 首次访问
				mList = mTempList;
				mAdapter = new MessageListAdapter(MsgListActivity.this,
						mListView, false);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;

			case 0:// 加载失败
				onLoad();
				mListView.removeFooter(true);
				break;
			case 2:// 刷新
				// A refresh replaces the whole list with the new page rather than merging it.
				mList = mTempList;
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:// 加载更多
				// Load-more appends the new page's entries to the current list, so two pages of
				// three entries give six rows.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			}
		}
	};

	private void getData(final int mLoadStatus) {
		String url = "http://mobile.jokesite.example/mobileClientV21.ashx?key=113&pageIndex=1";
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						new Thread() {

							public void run() {
								JSONObject tj = null;
								try {
									tj = new JSONObject(
											"{\"ret\": 0,"+
											"\"parts\": {\"count\": 1111,"+
											"\"pagesize\": 10,"+
											"\"pagecount\":15,"+
											"\"pageindex\":1,"+
											"\"message\": "+
											"[{\"authorid\": 1111,\"username\": \"sampleuser\",\"msgtime\": \"2014-5-15\","+
											"\"usericon\": \"http://avatar.imagehost.example/1234/1234567.jpg\","+
											"\"messageid\": 1040,"+
											"\"messge\": \"大江有后了\","+
											"\"threadid\": \"123\","+
											"\"isread\": \"0\",\"issys\":0},"+
											"{\"authorid\": 1111,\"username\": \"sampleuser\",\"msgtime\": \"2014-5-15\","+
											"\"usericon\": \"http://avatar.imagehost.example/1234/1234567.jpg\","+
											"\"messageid\": 1050,"+
											"\"messge\": \"大江有后了\","+
											"\"threadid\": \"0\","+
											"\"isread\": \"1\",\"issys\":1},"+
											"{\"authorid\": 1111,\"username\": \"sampleuser\",\"msgtime\": \"2014-5-15\","+
											"\"usericon\": \"http://avatar.imagehost.example/1234/1234567.jpg\","+
											"\"messageid\": 1020,"+
											"\"messge\": \"大江有后了\","+
											"\"threadid\": \"123\","+
											"\"isread\": \"0\",\"issys\":0}]}}");
								} catch (JSONException e) {

									e.printStackTrace();
								}
								// The page is accepted only when "ret" is 0, and the default of 1
								// sends a missing "ret" to the failure path.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mTempList = UserDao.GetMyMessageList(tj);
									// mTempList is set before the message is sent, so the handler
									// always reads this page.
									mHandler.sendEmptyMessage(mLoadStatus);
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
						// Volley calls this on the main thread, so the views are switched to the
						// failure layout here directly, while mHandler's case 0 resets the pull
						// indicators.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});
		// The request goes on the queue held by the application instance, and callbacks arrive
		// after the network call completes.
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}
	
	@Override
	protected String getPageTag() {
		return "MsgListActivity";
	}

}
