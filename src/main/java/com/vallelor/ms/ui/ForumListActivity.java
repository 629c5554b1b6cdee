/*
 * Shows a paged list of threads for the forum whose id and name arrive in the launching Intent,
 * fetched as JSON with Volley. getData takes a load status (1 initial, 2 pull refresh, 3 load
 * more) and a page number. A background thread parses the response into mTempList and posts a
 * Handler message whose what equals that status, so the main thread can apply the result. A
 * message with what 0 signals failure and carries the status in arg1. Tapping a thread records it
 * in the history database and opens its detail screen.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.ForumThreadListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.db.biz.ThreadHistoryDB;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumListActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	XListView mListView;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	TextView mTitle;
	/**
	 * Starts empty, so a tap before the first load fails the size check in the item click handler
	 * and does nothing.
	 */
	ImageThreadList mList = new ImageThreadList();
	int forumID = 0;
	String forumName = "";
	LayoutInflater mLnflater;
	ForumThreadListAdapter mAdapter;
	/**
	 * Written by the worker thread in getData and read only after the Handler message it sends,
	 * which orders the hand-over.
	 */
	ImageThreadList mTempList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_forum_list);
		Intent it = getIntent();
		// Falls back to 0 when the extra is missing.
		forumID = it.getIntExtra("forumid", 0);
		forumName = it.getStringExtra("forumname");
		initView();
		getData(1, forumID, 1);
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.txTitleCaption);
		mTitle.setText(forumName);
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mListView = (XListView) findViewById(R.id.ListView_Discuz_ForumList);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				// Retry repeats the initial load (status 1) for page 1, after switching back to
				// the loading view.
				getData(1, forumID, 1);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// position 0 is the list header, so data items start at 1
				if (position > 0 && mList.getDataList().size() >= position) {
					// The size check keeps this index in range; for example, position 3 needs at
					// least 3 items and reads index 2.
					Object obj = mList.getDataList().get(position - 1);
					if (obj instanceof ThreadDetail_Base) {
						ThreadDetail_Base datail = (ThreadDetail_Base) obj;
						TextView title = (TextView) view
								.findViewById(R.id.bbsTextItemTitle);
						// Greys the title at once so the row looks visited without reloading the
						// list.
						title.setTextColor(getResources().getColor(
								R.color.textClickGray));
						ThreadHistoryDB db = new ThreadHistoryDB(ForumListActivity.this);
						try {
							// The thread is stored by ID together with its JSON form. If
							// serialization fails, the error is only printed and navigation still
							// happens.
							db.add(datail.getThreadID(), datail.toJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ActivityJumpControl.getInstance(ForumListActivity.this)
								.gotoThreadDetailActivity(datail);
					}
				}
			}
		});
		ImageView mBack = (ImageView) findViewById(R.id.details_imageview_gohome);
		mBack.setOnClickListener(this);
		Button mAction = (Button) findViewById(R.id.txTitleRightButton);
		mAction.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			finish();
			break;
		case R.id.txTitleRightButton:
			ActivityJumpControl.getInstance(ForumListActivity.this)
					.gotoThreadPostActivity(forumID, forumName);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Load-more stays off while a refresh runs; onLoad turns both gestures back on when the
		// request finishes.
		mListView.setPullLoadEnable(false);
		getData(2, forumID, 1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page number advances before the request, for example from 2 to 3. The failure branch
		// in mHandler rolls it back to 2, so the next pull asks for page 3 again.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, forumID, mList.getCurrentPage());
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date mDate = new Date();
		// If formatting throws, the catch shows a fixed fallback label instead of the time.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(mDate));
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
			case 0:
				// A failed load-more only restores the page number and keeps the shown list. A
				// failed initial load swaps in the failure view, and a failed refresh leaves the
				// list as it was.
				if (msg.arg1 == 3) {
					mList.setCurrPage(mList.getCurrentPage() - 1);
				} else if (msg.arg1 == 1) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				mListView.removeFooter(true);
				onLoad();
				break;
			case 1:
				// The initial load builds the adapter that the refresh and load-more branches
				// below reuse.
				mList = mTempList;
				mAdapter = new ForumThreadListAdapter(ForumListActivity.this,
						mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:
				mList = mTempList;
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:
				// Load-more appends the new page to the existing items rather than replacing the
				// list.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			}
		};
	};

	private void getData(final int mLoadStatus, int forumID, int pageindex) {
		String url = "http://newsapi.example/bbs/getforumlist.aspx?"
				+ "forumid=" + forumID + "&" + "pageindex="
				+ pageindex;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						final JSONObject json = response;
						// Parsing happens off the main thread, and the views are touched only
						// through mHandler.
						new Thread() {
							public void run() {
								// A missing ret defaults to 1, so a response without it counts as
								// a failure.
								int ret = JSONUtils.getInt(json, "ret", 1);
								if (ret == 0) {
									mTempList = ThreadDao.GetForumThreadList(json);
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									mHandler.obtainMessage(0, mLoadStatus, 0).sendToTarget();
								}
								super.run();
							};
						}.start();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The failure message goes through mHandler, while the views switch to the
						// failure layout right here for every load status.
						mHandler.obtainMessage(0, mLoadStatus, 0).sendToTarget();
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});
		// Caching is off, so every refresh or page request goes to the network.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	protected String getPageTag() {
		return "ForumListActivity";
	}
}
