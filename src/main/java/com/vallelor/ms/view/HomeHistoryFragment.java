/*
 * Shows a paged list of forum threads fetched as JSON and lets the user open one, saving each
 * opened thread to the local history database. getData sends a Volley GET for one page, and a
 * worker thread parses the reply into mTempList. The worker then posts a status code to mHandler:
 * 1 for the first load, 2 for pull-to-refresh, 3 for load-more, and 0 for failure. On the main
 * thread, mHandler swaps in or appends that list and toggles the loading, failure and list views.
 */
package com.vallelor.ms.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.HomeThreadListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.db.biz.ThreadHistoryDB;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHistoryFragment extends BaseFragment implements
		XListView.IXListViewListener {
	LayoutInflater mLnflater;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	XListView mListView;
	
	/**
	 * The list the adapter shows; item clicks index into it, and load-more appends to it.
	 */
	ImageThreadList mList = new ImageThreadList();
	/**
	 * Parsed page handed from the worker thread to mHandler; it is assigned before the status
	 * message is sent, so the handler reads the new page.
	 */
	ImageThreadList mTempList = new ImageThreadList();
	HomeThreadListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLnflater = inflater;
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.ui_home_history, container,
				false);
		initView(view);
		getData(1,1);
		return view;
	}
	
	private void initView(View view) {
		listLoading = (LinearLayout) view.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) view
				.findViewById(R.id.view_load_fail);

		mListView = (XListView) view
				.findViewById(R.id.ListView_Home_History);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The data entry read is position - 1, so a click at position 3 opens entry 2;
				// this check keeps that index below the list size.
				if (mList.getDataList().size() >= position) {
					Object object = (mList.getDataList()
							.get(position - 1));
					if (object instanceof ThreadDetail_Base) {
						ThreadDetail_Base thread = (ThreadDetail_Base) object;
						
						TextView tv = (TextView) arg1
								.findViewById(R.id.bbsTextItemTitle);
						// Greys the clicked title at once so it reads as visited before the detail
						// screen opens.
						tv.setTextColor(mActivity.getResources().getColor(
								R.color.textClickGray));
						//添加至 数据库
						ThreadHistoryDB db = new ThreadHistoryDB(
								mActivity);
						try {
							// Stores the thread under its ID with its JSON form; if serialisation
							// fails, the row is skipped but navigation still happens.
							db.add(thread.getThreadID(),
									thread.toJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						ActivityJumpControl
						.getInstance(mActivity).gotoThreadDetailActivity(thread);
					}

				}
			}
		});

		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				// Retry repeats the first load, so a success goes through status 1 and rebuilds
				// the adapter.
				getData(1, 1);
			}
		});

	}
	
	@Override
	public void onRefresh() {
		// Load-more stays off until onLoad turns it back on, so a refresh and a load-more never
		// run together.
		mListView.setPullLoadEnable(false);
		getData(2,1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter moves before the request; from page 1 this asks for page 2, and the
		// counter is not rolled back if that request fails.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, mList.getCurrentPage());
	}

	/**
	 * Ends whichever pull gesture is active, stamps the refresh time, and re-enables both gestures
	 * that onRefresh or onLoadMore switched off.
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
	
	private void initData() {
		mAdapter = new HomeThreadListAdapter(mActivity, mListView);
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);

	}
	
	private void getData(final int mLoadStatus, final int pageIndex) {
		String url = "http://newsapi.example/bbs/OriginList.aspx?" + "type=1"
				+ "&pageIndex=" + pageIndex;
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject tj) {
						// 获取数据
						Thread t = new Thread() {
							@Override
							public void run() {
								// A missing "ret" defaults to 1, so a reply without it is treated
								// as a failure.
								int result = JSONUtils.getInt(tj, "ret", 1);
								if (result == 0) {
									mTempList = ThreadDao
											.GetHomeThreadList(tj);
									if (pageIndex == 2) {
										int length = mTempList.getDataList()
												.size();
										// Walks backwards so that removing entry i does not shift
										// the entries still to be checked; each entry whose thread
										// ID is already in mList is dropped.
										for (int i = length - 1; i >= 0; i--) {
											ThreadDetail_Base thread = mTempList
													.getDataList().get(i);
											for (ThreadDetail_Base thread1 : mList
													.getDataList()) {
												if (thread.getThreadID() == thread1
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
									mHandler.sendEmptyMessage(0);
								}

								super.run();
							}
						};
						t.start();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley calls this on the main thread, so the view changes below run
						// before the queued message; by then listLoading is GONE and case 0 only
						// ends the pull gestures.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}

				});
		// Lets Volley serve a cached reply for the same URL, i.e. the same page.
		jsObjRequest.setShouldCache(true);
		TieXueAndroidApplication.getInstance().mQueue.add(jsObjRequest);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mListView.removeFooter(true);
				onLoad();
				// The failure view replaces the list only while the first-load spinner shows, so a
				// failed pull from the success path keeps the current list.
				if (listLoading.getVisibility() == View.VISIBLE) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				break;
			case 1:
				mList = mTempList;
				// The first load builds a new adapter, while refresh reuses mAdapter and load-more
				// also keeps the list's adapter in place.
				mAdapter = new HomeThreadListAdapter(mActivity, mListView);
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
				// Appends the new page into the shown list in place rather than replacing it.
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

	@Override
	public String getFragmentTag() {
		return "HomeHistoryFragment";
	}



}
