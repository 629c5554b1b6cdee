/*
 * Lists the threads the signed-in user has posted, with pull-to-refresh, paged loading and a
 * failure view that retries when tapped; tapping a thread opens its detail screen. getData
 * requests one page with the user token. A successful reply is parsed into mTempList on a worker
 * thread, and a status code is posted to mHandler on the main thread. Code 1 builds the adapter, 2
 * replaces the list, 3 appends a page and advances mList's page counter, and 0 handles failure.
 * mList's page counter changes only after a page arrives, so onLoadMore asks for currentPage + 1
 * without changing mList first.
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

import com.android.volley.Request;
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

public class MyThreadPostActivity extends BaseActivity implements XListView.IXListViewListener,
		View.OnClickListener {

	LayoutInflater mLnflater;
	XListView mListView;
	LinearLayout listLoading ;
	LinearLayout loadFaillayout ;
	ForumThreadListAdapter mAdapter;

	/**
	 * mList starts empty; mTempList stays null until the first successful reply, and handler cases
	 * 1 to 3 read it.
	 */
	ImageThreadList mList = new ImageThreadList();
	ImageThreadList mTempList;

	int forumID = 0;
	String forumName = "";
	String mUserToken;
	User mUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mythread_post);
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
		mListView = (XListView) this.findViewById(R.id.ListView_MyPost_ForumList);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有下拉头部，位置需减一
				Object object = mList.getDataList().get(position - 1);
				// For example, a tap at position 1 reads item 0. Items that are not
				// ThreadDetail_Base do nothing when tapped.
				if (object instanceof ThreadDetail_Base) {
					ActivityJumpControl.getInstance(MyThreadPostActivity.this)
							.gotoThreadDetailActivity((ThreadDetail_Base) object);
				}
			}
		});
		
		// Retry puts the loading view back and repeats the first load with status 1, so case 1
		// builds a fresh adapter.
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              listLoading.setVisibility(View.VISIBLE);
          		loadFaillayout.setVisibility(View.GONE);
          		mListView.setVisibility(View.GONE);
          		getData(1, 1);
            }
        });
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(false);
		getData(2, 1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// For example, with current page 2 this requests page 3; mList's counter becomes 3 only
		// when case 3 handles the reply.
		getData(3, mList.getCurrentPage() + 1);
	}

	/**
	 * Ends both pull animations, stamps the refresh time and re-enables both gestures, which
	 * onRefresh and onLoadMore switch off while a load is running.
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

	private void getData(final int mLoadStatus, int pageindex) {

		// If no user is logged in, mUserToken is null and is appended as the text null.
		String url = "http://api.lawportal.example/user/UserThreadList.aspx?pageindex="
				+ pageindex + "&type=0&token=" + mUserToken;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject tj) {
						new Thread() {
							@Override
							public void run() {
								// ret defaults to 1, so a reply with no ret field counts as a
								// failure.
								if (0 == JSONUtils.getInt(tj, "ret", 1)) {
									mTempList = ThreadDao.GetForumThreadList(tj);
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// A failed reply shares code 0 with a network error; unlike
									// the error listener, it changes no views before the handler
									// runs.
									mHandler.sendEmptyMessage(0);
								}
								super.run();
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// The message is queued, so these view changes run first; by the time case
						// 0 runs, the loading view is already hidden and its visibility check is
						// skipped.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(jsonObjectRequest);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 网络错误
			case 0: {
				mListView.removeFooter(true);
				onLoad();
				// The failure view replaces the list only while the first-load or retry spinner is
				// still showing. A failed refresh or load-more keeps the list already on screen.
				if (listLoading.getVisibility() == View.VISIBLE) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				break;
			}
			// 初次瀑布流运行
			case 1: {
				// Uses the reply's paging values. For example, page count 5 and current page 5
				// means no further pages, so load-more and its footer are removed.
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}

				mList = mTempList;
				mAdapter = new ForumThreadListAdapter(MyThreadPostActivity.this,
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
				// Refresh requests page 1 and replaces the whole list, which also resets the page
				// counter to the reply's value.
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

				// Advancing the counter only here, after a successful reply, keeps it in step with
				// the page just appended. For example, 2 becomes 3.
				mList.setCurrPage(mList.getCurrentPage() + 1);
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
		return "MyThreadPostActivity";
	}
}
