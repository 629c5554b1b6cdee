/*
 * Shows a paged list of threads for the signed-in user, fetched with type 1 and the user's token.
 * Every fetch goes through getData with a load status (1 first load, 2 pull refresh, 3 load more).
 * A worker thread parses the JSON into mTempList, and mHandler then receives that status as the
 * message code and applies it to the list on the thread that created the handler. Code 0 means
 * failure. onRefresh and onLoadMore each switch off the other pull gesture until onLoad turns both
 * back on.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.ForumThreadListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyThreadReplyActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	LayoutInflater mLnflater;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	XListView mListView;
	ForumThreadListAdapter mAdapter;
	/**
	 * The list currently shown: it is replaced on first load and refresh, and extended in place on
	 * load more.
	 */
	ImageThreadList mList = new ImageThreadList();
	/**
	 * The result of the latest parse. It is written on the worker thread before the handler
	 * message is sent, so handler cases 1 to 3 only read it once it is set.
	 */
	ImageThreadList mTempList;
	int forumID = 0;
	String forumName = "";

	User mUser = null;
	String mUserToken;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mythread_reply);
		// The token is read only when a user exists; otherwise mUserToken stays null and getData
		// concatenates it as the text null.
		mUser = UserManager.getUserManager(this).getUser();

		if (mUser != null) {
			mUserToken = mUser.getUsertoken();
		}
		initView();
		getData(1, 1);
	}

	private void initView() {
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mListView = (XListView) findViewById(R.id.ListView_MyReply_ForumList);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is reduced by one, so position 1 maps to the first data
				// item; only ThreadDetail_Base entries open a detail page.
				Object object = mList.getDataList().get(position - 1);
				if (object instanceof ThreadDetail_Base) {
					ThreadDetail_Base temp = (ThreadDetail_Base) object;
					ActivityJumpControl.getInstance(MyThreadReplyActivity.this)
							.gotoThreadDetailActivity(temp);
				}
			}
		});
		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the failure view returns to the loading state and repeats the first-page
				// load.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1);
			}
		});
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(MyThreadReplyActivity.this);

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
		// Pull-to-load stays off while refreshing so both requests never run together; onLoad
		// turns it back on.
		mListView.setPullLoadEnable(false);
		getData(2, 1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// Asks for the next page without touching mList's counter; handler case 3 advances
		// currentPage only after the page arrives, e.g. currentPage 2 requests page 3 and becomes
		// 3 on success.
		getData(3, mList.getCurrentPage() + 1);
	}

	/**
	 * Ends both pull animations, stamps the refresh time and re-enables both gestures; if
	 * formatting throws, a fixed label is shown instead.
	 */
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
				// The failure view replaces the list only while the spinner is still visible, that
				// is during the first load; a failed refresh or load more keeps the old rows here.
				mListView.removeFooter(true);
				onLoad();
				if (listLoading.getVisibility() == View.VISIBLE) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				break;
			case 1:// 首次加载
				// When the fetched page is the last, e.g. pageCount 4 and currentPage 4, the
				// load-more footer is removed.
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				mList = mTempList;
				// Only the first load creates the adapter; cases 2 and 3 reuse it and so depend on
				// case 1 having run.
				mAdapter = new ForumThreadListAdapter(MyThreadReplyActivity.this,
						mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:// 刷新
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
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
				// Appends the new rows and advances the page counter on mList, since mTempList is
				// replaced by the next fetch.
				mList.getDataList().addAll(mTempList.getDataList());
				mList.setCurrPage(mList.getCurrentPage() + 1);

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

	private void getData(final int mLoadStatus, int pageindex) {

		String URL = "https://api.news-portal.example/user/UserThreadList.aspx"
				+ "?pageindex="
				+ pageindex
				+ "&type="
				+ 1
				+"&token="+mUserToken;

		JsonObjectRequest jr = new JsonObjectRequest(Method.GET, URL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						new Thread() {
							public void run() {
								// A missing ret counts as failure because the default is 1; only
								// ret 0 is parsed.
								if (JSONUtils.getInt(response, "ret", 1) == 0) {
									mTempList = ThreadDao
											.GetForumThreadList(response);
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
						// Volley errors send code 0 and also switch straight to the failure view
						// here.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});

		// The request joins the application's shared Volley queue, which delivers the listener
		// callbacks on the main thread.
		TieXueAndroidApplication.getInstance().mQueue.add(jr);

	}
	@Override
	protected String getPageTag() {
		return "MyThreadReplyActivity";
	}

}
