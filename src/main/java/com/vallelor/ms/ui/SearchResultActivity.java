/*
 * Shows forum threads that match a search text passed in the launching intent, fetched page by
 * page from a search endpoint. Each fetch is a Volley GET whose JSON reply is parsed on a worker
 * thread into mTempList. A status code then goes to mHandler, which applies the result on the UI
 * thread. Status 1 is the first load, 2 is pull-to-refresh, 3 is load-more, 0 is a failure and 6
 * is an empty first page. The handler swaps, replaces or appends mList and toggles the loading,
 * failure, empty and list views.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.HomeHotThreadListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	
	private static final String TAG = "SearchResultActivity";
	private LinearLayout listLoading;		//正在加载
	private LinearLayout loadFaillayout;	//加载失败
	private LinearLayout loadNodata;		//没有数据
	private RelativeLayout rl_searchresult_back;
	
	private MyListView mListView;
	/**
	 * Rows the adapter currently shows; it is replaced on status 1 and 2 and extended in place on
	 * status 3.
	 */
	ImageThreadList mList = new ImageThreadList();
	/**
	 * Holds the most recently parsed page, written by the worker thread and read by mHandler when
	 * it gets the matching status.
	 */
	ImageThreadList mTempList = new ImageThreadList();
	HomeHotThreadListAdapter mAdapter;
	private String searchContent = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		// Read once; every later request (retry, refresh, load-more) reuses this value.
		searchContent = getIntent().getStringExtra("searchContent");
		Log.i(TAG, "搜索内容:"+searchContent);
		initView();
		// Status 1 with page 1: the handler builds the adapter for this first result, and later
		// refresh or load-more results reuse it.
		getData(1, 1, searchContent);
	}
	
	private void initView() {
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadNodata = (LinearLayout) findViewById(R.id.view_load_nodata);
		
		rl_searchresult_back = (RelativeLayout) findViewById(R.id.rl_searchresult_back);
		rl_searchresult_back.setOnClickListener(this);
		
		mListView = (MyListView) findViewById(R.id.lv_search_result);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The header row takes list position 0, so position 1 maps to data index 0. This
				// check only keeps position from passing the list size.
				if (mList.getDataList().size() >= position) {
					Object object = mList.getDataList().get(position - 1);	// headView占据了一个位置
					if (object instanceof ThreadDetail_Base) {
						ThreadDetail_Base item = (ThreadDetail_Base) object;
						TextView tv = (TextView) arg1.findViewById(R.id.bbsTextItemTitle);
						// Greys the tapped title so the row reads as visited until the adapter
						// redraws it.
						tv.setTextColor(getResources().getColor(R.color.textClickGray));
						ActivityJumpControl.getInstance(SearchResultActivity.this).gotoThreadDetailActivity(item);
					}
				}
			}
		});
		//加载失败，重新加载
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the screen to the loading state before repeating the first-page request.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1, searchContent);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// Load-more is disabled while refreshing so only one request at a time replaces mList;
		// onLoad turns it back on.
		mListView.setPullLoadEnable(false);
		getData(2, 1, searchContent);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter moves before the request, so with current page 1 this asks for
		// PageIndex=2. The counter is not rolled back if the request fails.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, mList.getCurrentPage(), searchContent);
	}

	/**
	 * Ends whichever pull gesture is running, stamps the refresh time, and turns both pulls back
	 * on after onRefresh or onLoadMore switched one off.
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
	
	private void getData(final int mLoadStatus, final int pageIndex, String searchContent) {
		try {
			// Only the local parameter is encoded, so the field keeps the raw text. If the
			// encoding throws, the raw text goes into the URL.
			searchContent = URLEncoder.encode(searchContent,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "http://newsapi.portal.example/bbs/GetSearchList.aspx?Title="+searchContent+"&PageIndex="+pageIndex;
		Log.i(TAG, "搜索地址:"+url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonRequest.Method.GET, url, null,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(final JSONObject response) {
                     Log.i(TAG, "搜索结果:"+response.toString());
					final JSONObject tj = response;
					// Parsing runs off the main thread, so every view change is sent through
					// mHandler instead of being made here.
					new Thread() {
						public void run() {
							// Only a ret value of 0 counts as a result; anything else means no
							// data.
							if (JSONUtils.getInt(tj, "ret", 1) == 0) {
								mTempList = ThreadDao.GetHomeHotThreadList(tj);// 解析首页热点信息
								// This test looks at the page number, not the load status, so it
								// runs whenever page 2 is fetched. It drops threads whose ID
								// already appears in mList.
								if (pageIndex == 2) {
									int length = mTempList.getDataList().size();
									// Walking backwards keeps the indices not yet visited valid
									// after a removal. For example, parsed IDs [5,7,9] with 7
									// already shown give i=2 kept, i=1 removed, i=0 kept, leaving
									// [5,9].
									for (int i=length-1;i>=0;i--){
										ThreadDetail_Base tb = mTempList.getDataList().get(i);
										for (ThreadDetail_Base tr : mList.getDataList()) {
			                                if (tb.getThreadID() == tr.getThreadID()){
			                                	mTempList.getDataList().remove(i);
			                                    break;
			                                }
			                            }
									}
								}
								mHandler.sendEmptyMessage(mLoadStatus);
							} else {
								// An empty first page shows the no-data view (6); an empty later
								// page only ends the pull (0).
								if (pageIndex == 1) {
									mHandler.sendEmptyMessage(6);
								} else {
									mHandler.sendEmptyMessage(0);
								}
							}
							super.run();
						}
					}.start();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i(TAG, "请求失败:"+error.toString());
					// Status 0 stops the refresh or load-more indicator; the lines below switch
					// the screen to the failure view, which can be tapped to retry.
					mHandler.sendEmptyMessage(0);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
				}
			}
		);
		// Caching is off so repeated searches and refreshes always reach the server.
		jsonObjectRequest.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(jsonObjectRequest);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Both 0 and 6 pass true to removeFooter, and 6 also shows the no-data view.
					mListView.removeFooter(true);
					onLoad();
					break;
				case 1:
					mList = mTempList;
					mAdapter = new HomeHotThreadListAdapter(SearchResultActivity.this, mListView);// 设置adapter
					mAdapter.setList(mList);
					mListView.setAdapter(mAdapter);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					break;
				case 2:
					mList = mTempList;
					// Status 2 reuses the adapter built under status 1, so a refresh must not
					// arrive before the first successful load.
					mAdapter.setList(mList);
					mListView.setAdapter(mAdapter);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					onLoad();
					break;
				case 3:
					// Load-more appends the new page to the current mList in place instead of
					// swapping in mTempList.
					mList.getDataList().addAll(mTempList.getDataList());
					mAdapter.setList(mList);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					loadNodata.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					onLoad();
					break;
				case 6:
					mListView.removeFooter(true);
					loadNodata.setVisibility(View.VISIBLE);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					onLoad();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == rl_searchresult_back) {
			finish();
		}
	}
	
	@Override
	protected String getPageTag() {
		return TAG;
	}
}
