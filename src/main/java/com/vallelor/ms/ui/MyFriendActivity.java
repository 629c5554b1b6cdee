/*
 * Lists the signed-in user's friends page by page from a web service and opens a message screen
 * when a friend is tapped. getData sends a Volley GET request with the user token and page index.
 * On a response, a worker thread checks "ret". A value of 0 parses the body into mTempList and
 * posts the load status: 1 for the first load, 2 for a refresh, 3 for load-more. Any other value
 * stores "msg" in netMSG and posts 0. mHandler then replaces or extends mList, binds the adapter
 * and resets the pull state through onLoad.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.vallelor.ms.adapter.FriendListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.Friend;
import com.vallelor.ms.model.userEntity.FriendList;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyFriendActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	XListView mListView;
	FriendListAdapter mAdapter;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	/**
	 * The list currently bound to the adapter. mTempList holds only the most recently parsed page,
	 * written on the worker thread before the handler message is sent.
	 */
	FriendList mList = new FriendList();
	FriendList mTempList = new FriendList();
	User mUser = null;
	String mUserToken;
	/**
	 * Error text shown by the handler's case 0. Each failure path sets it just before posting that
	 * message.
	 */
	String netMSG = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_myfriends);
		mUser = UserManager.getUserManager(this).getUser();
		// With no signed-in user the token stays null, and string concatenation puts the text
		// "null" into the request URL.
		if (mUser != null)
			mUserToken = mUser.getUsertoken();
		InitView();
		getData(1, 1);
	}

	private void InitView() {
		RelativeLayout title_left_back_layout = (RelativeLayout)findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		
		this.listLoading = (LinearLayout) this.findViewById(R.id.view_loading);

		this.loadFaillayout = (LinearLayout) this
				.findViewById(R.id.view_load_fail);
		mListView = (XListView) this.findViewById(R.id.ListView_MyFriend_ForumList);
		// Each gesture disables the other while its request is in flight, and onLoad turns both
		// back on when the response is handled.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0,
					android.view.View arg1, int position, long arg3) {

				// the list view's header row shifts positions by one
				ActivityJumpControl.getInstance(MyFriendActivity.this)
						.gotoSendMsgActivity(
								mList.getDataList().get(position - 1));
			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_imageview_gohome:
			finish();
			break;
		case R.id.title_left_back_layout:
			finish();
			break;
		}
	}

	public void onRefresh() {
		// Load-more is blocked during a refresh so the two requests cannot overlap and race to
		// write mTempList.
		mListView.setPullLoadEnable(false);
		this.getData(2, 1);
	}

	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter advances before the request. For example, after the first page it is 1,
		// so this asks for page 2.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		this.getData(3, mList.getCurrentPage());
	}

	/**
	 * Created during activity construction on the main thread, so messages from the worker thread
	 * are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A page count no greater than the current page means this is the last page. For
				// example, a count of 3 with current page 3 turns off load-more and drops the
				// footer.
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				// The first load replaces the list and builds the adapter. Case 2 reuses that
				// adapter, so it relies on case 1 having already run.
				mList = mTempList;
				mAdapter = new FriendListAdapter(MyFriendActivity.this,
						mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:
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
			case 3:
				if (mTempList.getPageCount() <= mTempList.getCurrentPage()) {
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				// Load-more appends the new page instead of replacing the list, and skips
				// setAdapter so the scroll position is kept.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			// Shared by both failure paths: it shows netMSG, ends any pull in progress and removes
			// the footer.
			case 0:
				new DialogAlert(MyFriendActivity.this, "提示", netMSG);
				onLoad();
				// This runs after onLoad has re-enabled load-more, so the footer is removed even
				// though pulling is allowed again.
				mListView.removeFooter(true);
				break;
			}
		}
	};

	/**
	 * Ends both pull animations, stamps the header with the current time and re-enables both
	 * gestures.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			String strdate = df.format(date);
			mListView.setRefreshTime(strdate);
		} catch (Exception e) {
			// Fallback label used only if date formatting throws.
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private void getData(final int mLoadStatus, int pageIndex) {

		String url = "http://api.newsportal.example/msg/GetFriends.aspx?token="
				+ mUserToken + "&pageindex=" + pageIndex;

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject response) {
						final JSONObject tj = response;
						new Thread() {
							@Override
							public void run() {
								// Only a "ret" of 0 counts as success. Parsing happens on this
								// thread, so the result reaches the UI solely through mHandler.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mTempList = UserDao.GetMyFriendList(tj);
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

					// Volley calls this on the main thread, so it both posts the failure message
					// and switches to the load-failure layout directly.
					public void onErrorResponse(VolleyError error) {
						netMSG = "网络错误";
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});

		// The request goes into the application-wide Volley queue rather than a queue owned by
		// this activity.
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	protected String getPageTag() {
		return "MyFriendActivity";
	}
}
