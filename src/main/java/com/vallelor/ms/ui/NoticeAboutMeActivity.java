/*
 * Shows the signed-in user's notices of type 2, paged from the notice-list endpoint. Opening the
 * screen clears the application's about-me counter, flags settings for refresh, and broadcasts all
 * five notice and message counts with about-me set to 0. getData tags each request with a load
 * status (1 first load, 2 refresh, 3 load more). A worker thread parses the JSON into mTempList,
 * and mHandler applies it. On failure, code 0 carries the failed status in arg1 and the server
 * text in netMSG. getNoticeType and getNoticeTitle are protected, so a subclass can change the
 * type and title.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.NoticeListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.MyNotice;
import com.vallelor.ms.model.userEntity.NoticeList;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class NoticeAboutMeActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{

	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	XListView mListView;
	NoticeListAdapter mAdapter;
	NoticeList mList = new NoticeList();
	/**
	 * Starts as an empty list and is replaced by each successful parse before its handler message
	 * is sent.
	 */
	NoticeList mTempList = new NoticeList();

	/**
	 * Text for the failure dialog: the server's msg, or a fixed network-error text, set just
	 * before code 0 is sent.
	 */
	String netMSG = "";
	User mUser = null;
	String mUserToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_notice);

		mUser = UserManager.getUserManager(this).getUser();

		if (mUser != null) {
			mUserToken = mUser.getUsertoken();
		}

		InitView();
		// A first load at page 1 leaves the spinner showing until handler case 1 hides it; a null
		// token is concatenated as the text null.
		getData(1, 1,mUserToken);

		//设置刷新消息数
		TieXueAndroidApplication.mNoticeAboutMeCount = 0;
		TieXueAndroidApplication.settingWantsRefresh = true;

		// Receivers get the current counts for the other four categories and 0 for about-me,
		// matching the counter just cleared.
		Intent broadIntent = new Intent(
				"com.vallelor.ms.action.APP_NOTICE");
		broadIntent.putExtra("noticeReplyCount",
				TieXueAndroidApplication.mNoticeReplyCount);
		broadIntent.putExtra("noticeAboutMeCount",
				0);
		broadIntent.putExtra("noticeNewThreadCount",
				TieXueAndroidApplication.mNoticeNewTHreadCount);
		broadIntent.putExtra("msgMyCount",
				TieXueAndroidApplication.mMsgMyCount);
		broadIntent.putExtra("msgSysCount",
				TieXueAndroidApplication.mMsgSysCount);

		sendBroadcast(broadIntent);
	}
	@Override
	protected String getPageTag() {
		return "MyNoticeActivity";
	}

	/** 通知类型：1回复我的，2与我相关，3新帖通知 */
	protected int getNoticeType() {
		// Sent as the type query parameter, so this screen requests only the category numbered 2.
		return 2;
	}

	protected String getNoticeTitle() {
		return getResources().getString(R.string.notice_aboutme);
	}

	private void InitView() {

		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		TextView txTitleCaption = (TextView)findViewById(R.id.txTitleCaption);
		txTitleCaption.setText(getNoticeTitle());
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mListView = (XListView) findViewById(R.id.ListView_MyNotice_List);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is reduced by one so position 1 is the first notice; only notices
				// with a positive thread ID open a thread, but every tapped row hides its unread
				// marker.
				MyNotice settingsNotice = mList.getDataList().get(position - 1);

				if (settingsNotice.getThreadID() > 0) {
					ActivityJumpControl.getInstance(NoticeAboutMeActivity.this)
					.gotoThreadDetailActivity(settingsNotice.getThreadID());
				}

				final ImageView messageRead = (ImageView)view.findViewById(R.id.message_read);
				messageRead.setVisibility(View.INVISIBLE);
			}
		});
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(false);
		getData(2, 1,mUserToken);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter advances before the request, so a failure has to undo it, e.g.
		// currentPage 2 becomes 3, page 3 is requested, and handler case 0 drops it back to 2.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, mList.getCurrentPage(),mUserToken);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		final Date date = new Date();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 错误
				// The dialog shows whatever netMSG held when the failure was reported.
				new DialogAlert(NoticeAboutMeActivity.this, "提示", netMSG).show();
				mListView.removeFooter(true);
				// arg1 holds the status of the failed request; only load more moved the counter,
				// so only it is rolled back.
				if (msg.arg1 == 3) {
					mList.setCurrPage(mList.getCurrentPage() - 1);
				}
				// Only refresh and load more start a pull animation, so a failed first load skips
				// onLoad.
				if (msg.arg1 != 1) {
					onLoad();
				}
				break;
			case 1:// 首次加载
				// When the fetched page is the last, e.g. pageCount 5 and currentPage 5, the
				// load-more footer is removed.
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				mList = mTempList;
				// Only the first load creates the adapter; refresh and load more reuse it and need
				// case 1 to have run.
				mAdapter = new NoticeListAdapter(NoticeAboutMeActivity.this,
						mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:// 刷新
				// Refresh swaps in page 1 wholesale and reattaches the same adapter.
				mList = mTempList;
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:// 加载更多
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				// Appends rows only, because onLoadMore already advanced the page counter.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			default:
				break;
			}
		}
	};

	private void getData(final int mLoadStatus, int pageindex,String mUserToken) {

		String URL = "https://api.news-portal.example/msg/getnoticelist.aspx?token="+mUserToken
				+ "&pageindex="
				+ pageindex
				+ "&type="
				+ getNoticeType();

		JsonObjectRequest jr = new JsonObjectRequest(Method.GET, URL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						new Thread() {
							public void run() {
								// ret defaults to 1 when absent, so only an explicit 0 counts as
								// success.
								if (JSONUtils.getInt(response, "ret", 1) == 0) {
									mTempList = UserDao
											.GetMyNoticeList(response);
									mHandler.sendEmptyMessage(mLoadStatus);

								} else {
									netMSG = JSONUtils.getString(response,
											"msg", "网络错误");
									// The load status rides in arg1 so case 0 knows which
									// operation failed.
									mHandler.obtainMessage(0, mLoadStatus, 0).sendToTarget();
								}
								super.run();
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						netMSG = "网络错误";
						// Volley errors take the same code-0 path and also swap the list for the
						// failure view directly.
						mHandler.obtainMessage(0, mLoadStatus, 0).sendToTarget();
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});
		// Responses are kept out of Volley's cache, so every fetch goes to the server.
		jr.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(jr);

	}

}
