/*
 * Shows a paged list of forum threads for the content type passed in the intent, using a list that
 * supports pull-to-refresh and load-more. getData builds a page request and queues it on the
 * application's Volley queue. Each response is parsed on a new background thread into mTempList
 * (and, for page 1, mImages), and then a status code is posted to mHandler. On the main thread,
 * mHandler merges the results into mList and switches between the loading, failure, no-data and
 * list views. The caller's status sets the merge: 1 for the first load, 2 for a refresh, 3 to
 * append; 0 and 6 end a request that brought no rows.
 */
package com.vallelor.ms.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.db.biz.ThreadHistoryDB;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 专题
 * 
 */
public class LiveListViewActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private static final String TAG = "LiveListViewActivity";
	private MyListView mListView;
	private LiveLvAdapter mAdapter;

	/**
	 * mList holds the rows the adapter shows. mTempList holds only the latest parsed page until
	 * mHandler merges it, so the background parse and the main-thread merge share both fields.
	 */
	private ImageThreadList mList = new ImageThreadList();
	private ImageThreadList mTempList = new ImageThreadList();

	/* 头条数据 */
	public ImageThreadList mImages = new ImageThreadList();

	/**
	 * These three views and the list are switched by the handler cases, the error callback and the
	 * retry click.
	 */
	private LinearLayout listLoading, loadFaillayout, loadNodata;

	/**
	 * onCreate calls initView before getData, so this value is read from the intent before the
	 * first request. It is then sent with every page request.
	 */
	private String ContentTypeID = "";
	
	private TextView tv_title, tv_back, right_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_live);
		initView();
		// Status 1 marks the first load, which builds the adapter in mHandler.
		getData(1, 1);
	}

	private void initView() {
		ContentTypeID = getIntent().getStringExtra("ContentTypeID");
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadNodata = (LinearLayout) findViewById(R.id.view_load_nodata);
		
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("专题");
		right_text=(TextView)findViewById(R.id.txTitleRightButton);
		right_text.setVisibility(View.INVISIBLE);
		right_text.setText("发帖");
		right_text.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		
		mListView = (MyListView) findViewById(R.id.lv_live);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// A click position maps to data index position - 1, so positions 0 and 1 open
				// nothing. The size check keeps that index inside the list; for example, a click
				// at position 3 opens mList item 2.
				if (mList.getDataList().size() >= position) {
					if (position > 1) {
						Object bean = mList.getDataList().get(position - 1);
						if (bean instanceof ThreadDetail_Base) {
							ThreadDetail_Base thread = (ThreadDetail_Base) bean;
							// The tapped title turns grey at once, and the thread is stored in
							// history, which the adapter checks on later redraws.
							TextView mTitle_TextView = (TextView) itemView
									.findViewById(R.id.tv_live_title);
							mTitle_TextView.setTextColor(getResources()
									.getColor(R.color.textClickGray));
							ThreadHistoryDB db = new ThreadHistoryDB(
									LiveListViewActivity.this);
							try {
								db.add(thread.getThreadID(), thread
										.toJson().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ActivityJumpControl.getInstance(
									LiveListViewActivity.this)
									.gotoThreadDetailActivity(thread);
						}
					}
				}
			}
		});
		// Retry hides everything but the loading view and repeats the first-page request with
		// status 1.
		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v==tv_back) {
			finish();
		}
	}
	@Override
	public void onRefresh() {
		// Load-more stays off until onLoad turns it back on. The footer is added again because
		// cases 0 and 6 remove it.
		mListView.setPullLoadEnable(false);
		getData(2, 1);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter moves up before the request; for example, page 1 becomes 2, and page 2
		// is requested with status 3. Case 3 keeps this counter and does not copy the page index
		// from mTempList.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, mList.getCurrentPage());
	}

	/**
	 * Ends both pull animations, sets the refresh time and turns back on both pulls that onRefresh
	 * or onLoadMore switched off.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			// If formatting throws, a fixed text is shown instead.
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	/**
	 * All view and mList changes happen here on the main thread, after the background parse posts
	 * a status.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A refresh or load-more without data, or a failed request: the footer is dropped and
			// the animations stop, but the data stays the same.
			case 0:
				mListView.removeFooter(true);
				onLoad();
				break;
			case 1:
				// The headline item, if there is one, goes first, so the adapter draws it at
				// position 0 with the header layout.
				try {
					/* 添加头条 */
					if (!mImages.getDataList().isEmpty()) {
						mList.getDataList().add(mImages.getDataList().get(0));
					}
					mList.getDataList().addAll(mTempList.getDataList());
					mList.setCurrPage(mTempList.getPageIndex());
					mAdapter = new LiveLvAdapter(LiveListViewActivity.this,
							mListView);
					mAdapter.setList(mList);
					mListView.setAdapter(mAdapter);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					mList.getDataList().clear();
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// A refresh replaces all rows and reuses the adapter made in case 1. mImages was
				// loaded again because a refresh asks for page 1.
				mList.getDataList().clear();
				/* 添加头条 */
				if (!mImages.getDataList().isEmpty()) {
					mList.getDataList().add(mImages.getDataList().get(0));
				}
				mList.getDataList().addAll(mTempList.getDataList());
				mList.setCurrPage(mTempList.getPageIndex());
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:
				// Load-more appends the page. For page 2, getData has already removed duplicates
				// from mTempList.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			// The first load brought no data, so the empty view shows instead of the list.
			case 6:
				mListView.removeFooter(true);
				loadNodata.setVisibility(View.VISIBLE);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				break;
			}
		};
	};

	/**
	 * mLoadStatus is the handler code to post on success, and pageIndex is the page sent to the
	 * server. Volley callbacks arrive on the main thread, while parsing runs on a new thread for
	 * each response.
	 */
	private void getData(final int mLoadStatus, final int pageIndex) {
		String url = "http://api.forumhost.example/bbs/getforumlist.aspx?channelID=100"
				+ "&ContentTypeID="
				+ ContentTypeID
				+ "&pageIndex=" + pageIndex;
		
		Log.i(TAG, "直播url:" + url);

		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i(TAG, "直播结果:" + response.toString());
						final JSONObject tj = response;

						new Thread() {
							public void run() {
								// A missing ret field counts as 1, so only an explicit 0 is
								// success.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mTempList = ThreadDao.GetHomeHotThreadList(tj);

									if (pageIndex == 1) {
										mImages = ThreadDao.GetHomeImageListList(tj);
									}
									// Only for page 2, entries already in mList are removed by
									// thread ID. The scan runs from the end, so each remove(i)
									// shifts only entries already checked. For example, with IDs
									// [7, 8, 9] where 8 is already listed, index 1 is removed and
									// index 0 is then checked as is.
									if (pageIndex == 2) {
										int listSize = mTempList.getDataList().size();
										for (int i = listSize - 1; i >= 0; i--) {
											ThreadDetail_Base threadBase = mTempList
													.getDataList().get(i);
											for (ThreadDetail_Base tempThread : mList
													.getDataList()) {
												if (threadBase.getThreadID() == tempThread
														.getThreadID()) {
													mTempList.getDataList()
															.remove(i);
													break;
												}
											}
										}
									}
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// When the first load brings no data, the no-data view shows
									// (6). In every other case, only the pull animations stop (0).
									if (mLoadStatus == 1) {
										mHandler.sendEmptyMessage(6);
									} else {
										mHandler.sendEmptyMessage(0);
									}
								}
								super.run();
							};
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "请求失败:" + error.toString());
						// Stops the pull animations. A failed first load also switches straight to
						// the retry view here, since this callback runs on the main thread.
						mHandler.sendEmptyMessage(0);
						if (mLoadStatus == 1) {
							listLoading.setVisibility(View.GONE);
							loadFaillayout.setVisibility(View.VISIBLE);
							loadNodata.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
						}
					}
				});
		// Caching is off, so each refresh or page fetch goes to the server.
		jr.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(jr);
	}
	
	@Override
	protected String getPageTag() {
		return TAG;
	}
}
