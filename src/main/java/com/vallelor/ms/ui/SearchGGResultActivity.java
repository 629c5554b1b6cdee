/*
 * Shows paged announcement search results in a pull-to-refresh list. onCreate reads the search
 * text and notice type from the Intent and loads page 1; onRefresh and onLoadMore load again with
 * status 2 or 3. getData sends a Volley GET, parses the JSON on a background thread into the
 * shared fields spe and sieTempList, then posts the status to mHandler. On the main thread,
 * mHandler replaces or appends the list data and switches between the loading, failure and no-data
 * views. Tapping a row opens AnnouncementDetailActivity with that row's notice ID.
 */
package com.vallelor.ms.ui;

import android.annotation.SuppressLint;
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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.SearchGGResultAdapter;
import com.vallelor.ms.commontools.AnnouncementDetailActivity;
import com.vallelor.ms.model.searchEntity.SearchGGInfoEntity;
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

public class SearchGGResultActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private static final String TAG = "SearchGGResultActivity";
	private LinearLayout listLoading;// 正在加载
	private LinearLayout loadFaillayout, loadNodata;// 加载失败，暂无数据
	private RelativeLayout rl_searchresult_back;
	private MyListView mListView;
	private SearchGGResultAdapter mAdapter;
	/**
	 * Backs the adapter; after a first load or refresh it is the same list object as sieTempList.
	 */
	private List<SearchGGInfoEntity> sieList = new ArrayList<>();
	/**
	 * The most recently parsed page, written by the background thread and read by mHandler after
	 * its message arrives.
	 */
	private List<SearchGGInfoEntity> sieTempList = new ArrayList<>();
	/**
	 * Parts of the last successful response; onLoadMore takes the next page number from its page
	 * index.
	 */
	private SearchPartsEntity spe;
	private String searchContent = "";
	private String noticeType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_ws_result);

		searchContent = getIntent().getStringExtra("searchContent");
		noticeType = getIntent().getStringExtra("noticeType");
		Log.i(TAG, "搜索内容:" + searchContent+" 类型:"+noticeType);
		initView();

		getData(1, 1, searchContent, noticeType);

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Codes match getData's mLoadStatus (1 first load, 2 refresh, 3 load more), plus 0 for
			// a network error or an empty later page and 6 for an empty first page.
			switch (msg.what) {
			case 0:
				mListView.removeFooter(true);
				onLoad();
				break;
			case 1:
				// Cases 1 and 2 swap in the new page and build a fresh adapter, so earlier rows
				// are dropped.
				sieList = sieTempList;
				mAdapter = new SearchGGResultAdapter(SearchGGResultActivity.this, sieList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:

				sieList = sieTempList;
				mAdapter = new SearchGGResultAdapter(SearchGGResultActivity.this, sieList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:

				// Appends to the shown list and notifies the existing adapter, so a first load or
				// refresh must have created mAdapter already.
				sieList.addAll(sieTempList);
				mAdapter.notifyDataSetChanged();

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
			}
		};
	};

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

				// position 0 is the pull-to-refresh header
				if (position >= 1 && sieList.size() >= position) {
					// Greys the tapped title. position - 1 maps the list row to its sieList index,
					// so position 1 opens sieList.get(0).
					TextView tv = (TextView) arg1.findViewById(R.id.tv_search_title);
					tv.setTextColor(getResources().getColor(R.color.textClickGray));
					Intent intent = new Intent(SearchGGResultActivity.this, AnnouncementDetailActivity.class);
					intent.putExtra("threadId", sieList.get(position - 1).getNoticeID());
					startActivity(intent);
				}
			}
		});
		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Retrying after a failure shows the spinner again and reloads page 1 with status
				// 1.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1, searchContent, noticeType);
			}
		});
	}

	@Override
	public void onRefresh() {

		// Load-more stays disabled during the refresh until onLoad re-enables it. Status 2 reloads
		// page 1 and replaces the list.
		mListView.setPullLoadEnable(false);
		getData(2, 1, searchContent, noticeType);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {

		mListView.setPullRefreshEnable(false);

		// The page index is parsed as an integer, so "3" requests page 4. Status 3 appends the
		// result.
		getData(3, Integer.valueOf(spe.getPageindex()) + 1, searchContent, noticeType);
	}

	private void onLoad() {

		// Ends both pull indicators and stamps the refresh time as yyyy-MM-dd HH:mm, or "刚刚" if
		// formatting throws. It then re-enables both pull directions that onRefresh and onLoadMore
		// turned off.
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

	private void getData(final int mLoadStatus, final int pageIndex, String searchContent, String noticeType) {

		try {
			// The search text is UTF-8 encoded for the query string. If encoding fails, the raw
			// text is sent.
			searchContent = URLEncoder.encode(searchContent, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "";
		// Type "0" leaves out the noticeType parameter. Any other value, including null, is
		// appended as text.
		if ("0".equals(noticeType)) {
			url = "http://api.noticeboard.example/bbs/JudgementDocument.aspx?title=" + searchContent + "&PageIndex="
					+ pageIndex + "&type=1";
		} else {
			url = "http://api.noticeboard.example/bbs/JudgementDocument.aspx?title=" + searchContent + "&PageIndex=" + pageIndex
					+ "&type=1&noticeType=" + noticeType;
		}
		Log.i(TAG, "搜索地址:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						final String result = response.toString();
						Log.i(TAG, "搜索结果:" + result);
						new Thread() {
							public void run() {

								// Parsing runs off the main thread. Results reach the UI only
								// through the shared fields and the handler message.
								SearchRetEntity sre = JsonPaser.getObjectDatas(SearchRetEntity.class, result);
								if ("0".equals(sre.getRet())) {

									spe = JsonPaser.getObjectDatas(SearchPartsEntity.class, sre.getParts());
									sieTempList = JsonPaser.getArrayDatas(SearchGGInfoEntity.class, spe
											.getThread_infos());

									// For page 2, drops entries whose notice ID already appears in
									// sieList, compared with ==. It walks backward so a removal at
									// i does not shift the entries still to visit. Example: IDs
									// [7,8,9] with 8 already shown become [7,9].
									if (pageIndex == 2) {
										int length = sieTempList.size();
										for (int i = length - 1; i >= 0; i--) {
											SearchGGInfoEntity sie = sieTempList.get(i);
											for (SearchGGInfoEntity sie1 : sieList) {
												if (sie.getNoticeID() == sie1.getNoticeID()) {
													sieTempList.remove(i);
													break;
												}
											}
										}
									}

									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// A non-"0" ret on page 1 shows the no-data view. On later
									// pages it only removes the footer and ends the indicators.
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
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Log.i(TAG, "请求失败:" + error.toString());
						// Ends the pull indicators, then shows the failure view, whose click
						// listener retries page 1.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						loadNodata.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
				});
		// Caching is turned off, so every search, refresh and load-more goes to the server.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	public void onClick(View v) {

		// The back area closes this screen.
		if (v == rl_searchresult_back) {
			finish();
		}
	}

	@Override
	protected String getPageTag() {
		// Returns the same TAG used for logging as this page's tag.
		return TAG;
	}
}
