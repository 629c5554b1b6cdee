/*
 * Shows paged search results from a remote JudgementDocument endpoint in a pull-to-refresh list
 * and opens a tapped result in ThreadContentActivity. onCreate reads the query, type and category
 * from the intent and starts a first load; pull-to-refresh reloads page 1 and load-more asks for
 * the next page. getData builds the URL from the type and queues a Volley GET. The JSON is then
 * parsed on a worker thread into spe and sieTempList. The load status goes to mHandler as a
 * message code, and the handler swaps or extends sieList on the main thread and switches between
 * the loading, failure, empty and list views.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.SearchWSResultAdapter;
import com.vallelor.ms.model.searchEntity.SearchInfoEntity;
import com.vallelor.ms.model.searchEntity.SearchPartsEntity;
import com.vallelor.ms.model.searchEntity.SearchRetEntity;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SearchWSResultActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	private static final String TAG = "SearchWSResultActivity";
	private RelativeLayout rl_searchresult_back;
	private LinearLayout loadNodata;
	private LinearLayout loadFaillayout;
	private LinearLayout listLoading;
	private MyListView mListView;
	private SearchWSResultAdapter mAdapter;
	/**
	 * Backs the adapter: replaced by sieTempList on a first load or refresh, extended with it on
	 * load-more.
	 */
	private List<SearchInfoEntity> sieList = new ArrayList<SearchInfoEntity>();
	/**
	 * Holds the last parsed page; it is written on the worker thread and read by mHandler on the
	 * main thread.
	 */
	private List<SearchInfoEntity> sieTempList = new ArrayList<SearchInfoEntity>();
	/**
	 * Last parsed response parts; onLoadMore reads its page index to pick the next page.
	 */
	private SearchPartsEntity spe;
	private String searchContent = "";
	private String type;
	/**
	 * Sent as categoryID, casesType or guideCasesType depending on type; onCreate replaces the
	 * default with the intent extra.
	 */
	private String categoryID = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_ws_result);
		searchContent = getIntent().getStringExtra("searchContent");
		type = getIntent().getStringExtra("type");
		categoryID = getIntent().getStringExtra("categoryID");
		initView();
		// Status 1 marks the first load, which mHandler answers by building the adapter.
		getData(1, 1, searchContent, type);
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
				// Row positions are offset by one, so position 0 opens nothing and position p maps
				// to sieList index p-1; for example, position 3 opens the third result.
				if (position >= 1 && sieList.size() >= position) {
					TextView tv = (TextView) arg1.findViewById(R.id.tv_search_title);
					// Greys the tapped title in place to mark it as visited.
					tv.setTextColor(getResources().getColor(R.color.textClickGray));
					Intent tcaintent = new Intent(SearchWSResultActivity.this, ThreadContentActivity.class);
					tcaintent.putExtra("isid", true);
					tcaintent.putExtra("threadid", Integer.valueOf(sieList.get(position - 1).getThreadid()));
					tcaintent.putExtra("type", type);
					tcaintent.putExtra("categoryID", categoryID);
					tcaintent.putExtra("fromWhere", "SearchWSResultActivity");
					startActivity(tcaintent);

				}
			}
		});

		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry returns the screen to the loading state and repeats the first-page load.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1, searchContent, type);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Load-more stays off while refreshing, so the two requests do not overlap; onLoad turns
		// both gestures back on.
		mListView.setPullLoadEnable(false);
		getData(2, 1, searchContent, type);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// Requests the page after the last one received; for example, a page index of "3" asks for
		// page 4.
		getData(3, Integer.valueOf(spe.getPageindex()) + 1, searchContent, type);
	}

	/**
	 * Stops both list animations, stamps the refresh time and re-enables both gestures; mHandler
	 * calls it for codes 0, 2, 3 and 6.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			// Fallback label if formatting the time throws.
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private void getData(final int mLoadStatus, final int pageIndex, String searchContent,
			String type) {
		try {
			// If encoding fails, the query is sent unencoded.
			searchContent = URLEncoder.encode(searchContent, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "";
		// The category parameter name depends on type: 2 uses categoryID, 4 uses casesType, 5 uses
		// guideCasesType, and any other type sends none; for example, type "4" with category "12"
		// ends in "&type=4&casesType=12".
		if ("2".equals(type)) {
			url = "http://api.casesearch.example/bbs/JudgementDocument.aspx?title="
					+ searchContent + "&PageIndex=" + pageIndex + "&type=" + type + "&categoryID="
					+ categoryID;
		} else if ("4".equals(type)) {
			url = "http://api.casesearch.example/bbs/JudgementDocument.aspx?title="
					+ searchContent + "&PageIndex=" + pageIndex + "&type=" + type + "&casesType="
					+ categoryID;
		} else if ("5".equals(type)) {
			url = "http://api.casesearch.example/bbs/JudgementDocument.aspx?title="
					+ searchContent + "&PageIndex=" + pageIndex + "&type=" + type
					+ "&guideCasesType=" + categoryID;
		} else {
			url = "http://api.casesearch.example/bbs/JudgementDocument.aspx?title="
					+ searchContent + "&PageIndex=" + pageIndex + "&type=" + type;
		}
		Log.i(TAG, "搜索地址:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						final String result = response.toString();
						Log.i(TAG, "搜索结果:" + result);
						// Parsing runs off the main thread, so results reach the views only
						// through mHandler.
						new Thread() {
							@Override
							public void run() {
								SearchRetEntity sre = JsonPaser.getObjectDatas(
										SearchRetEntity.class, result);
								// A ret of "0" means success; any other value takes the no-data or
								// failure path.
								if ("0".equals(sre.getRet())) {
									spe = JsonPaser.getObjectDatas(SearchPartsEntity.class,
											sre.getParts());
									sieTempList = JsonPaser.getArrayDatas(SearchInfoEntity.class,
											spe.getThread_infos());
									// For page 2, drops items whose threadid already appears in
									// sieList; the loop runs backwards so removing index i does
									// not shift items still to be checked.
									if (pageIndex == 2) {
										int length = sieTempList.size();
										for (int i = length - 1; i >= 0; i--) {
											SearchInfoEntity sie = sieTempList.get(i);
											for (SearchInfoEntity sie1 : sieList) {
												if (sie.getThreadid() == sie1.getThreadid()) {
													sieTempList.remove(i);
													break;
												}
											}
										}
									}
									// The load status itself is the message code that mHandler
									// switches on.
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// A non-success reply for page 1 shows the empty view (6),
									// while on later pages it is treated as a failure (0).
									if (pageIndex == 1) {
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
						// Code 0 stops the refresh animations, then the retry layout replaces the
						// list.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						loadNodata.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
				});
		// Caching is off, so every pull fetches fresh results from the shared application queue.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * Created as a field of the activity, so it handles messages on the main thread; codes 1 to 3
	 * match the load statuses passed to getData.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 刷新失败
				mListView.removeFooter(true);
				onLoad();
				break;
			case 1:// 首次获取数据
				// First load: adopts the parsed list and binds a new adapter to it.
				sieList = sieTempList;
				mAdapter = new SearchWSResultAdapter(SearchWSResultActivity.this, sieList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:// 刷新获取的数据
				// Refresh also rebinds a new adapter, then ends the pull animation.
				sieList = sieTempList;
				mAdapter = new SearchWSResultAdapter(SearchWSResultActivity.this, sieList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:// 上拉加载
				// Load-more appends in place and notifies the adapter bound by an earlier case 1
				// or 2.
				sieList.addAll(sieTempList);
				mAdapter.notifyDataSetChanged();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 6:// 无数据
				// No data: removes the footer and shows the empty view, leaving the list's
				// visibility unchanged.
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
		// Only the back area is handled; it closes the screen.
		if (v == rl_searchresult_back) {
			finish();
		}
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
