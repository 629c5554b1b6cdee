/*
 * Shows a paged list of search results fetched over HTTP for the xxname, xxnum and xxPro values
 * from the starting Intent, and opens a detail screen for a tapped row. Each fetch goes through
 * getData. It queues a Volley GET, parses the JSON on a worker thread into clre and szeTempList,
 * and posts a status code to mHandler. The handler then replaces or extends szeList and switches
 * between the loading, failure, no-data and list views on the main thread. Status 1 is the first
 * load, 2 a refresh that replaces the list, 3 a load-more that appends, and 0 and 6 end a fetch
 * with an error or an empty first page.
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
import com.vallelor.ms.adapter.SearchZxxxResultAdapter;
import com.vallelor.ms.commontools.ZhixingInfoDetailActivity;
import com.vallelor.ms.model.CommentEntity.CommentListRetEntity;
import com.vallelor.ms.model.searchEntity.SearchZxxxEntity;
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

/**
 * Serves as its own listener for the list's refresh and load-more callbacks and for the back bar's
 * clicks.
 */
public class SearchZxxxResultActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	/** TAG. */
	private static final String TAG = "SearchZxxxResultActivity";
	/** 无数据 */
	private LinearLayout loadNodata;
	// -------------------------------------列表相关变量------------------------------//
	/** 搜索结果 */
	private MyListView mListView;
	/** 搜索结果Adapter. */
	private SearchZxxxResultAdapter mAdapter;
	/** 返回Json最外层实体. */
	private CommentListRetEntity clre;
	/** 搜索结果List */
	private List<SearchZxxxEntity> szeList = new ArrayList<SearchZxxxEntity>();
	/** 用于刷新使用的临时集合 */
	private List<SearchZxxxEntity> szeTempList = new ArrayList<SearchZxxxEntity>();
	// --------------------------------------------------------------------------//
	// --------------------------------------基本控件------------------------------//
	/** 加载动画 */
	private LinearLayout listLoading;
	/** 加载失败 */
	private LinearLayout loadFaillayout;
	// --------------------------------------------------------------------------//
	// --------------------------------------传参数用变量--------------------------//
	/** 姓名 */
	private String xxname = "";
	/** 身份证号 */
	private String xxnum = "";
	/** 省 */
	private String xxPro = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_ws_result);
		// 接收参数使用
		xxname = getIntent().getStringExtra("xxname");
		xxnum = getIntent().getStringExtra("xxnum");
		xxPro = getIntent().getStringExtra("xxPro");
		initView();
		// 初始化数据
		getData(1, 1, xxname, xxnum, xxPro);
	}

	/**
	 * 初始化基本控件
	 */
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to szeList index 0; position 0 and any position past the list
				// size are ignored.
				if (position >= 1 && szeList.size() >= position) {
					TextView tv = (TextView) view
							.findViewById(R.id.tv_search_title);
					// Greys the tapped row's title to mark it as opened.
					tv.setTextColor(getResources().getColor(
							R.color.textClickGray));
					Intent it = new Intent(SearchZxxxResultActivity.this,
							ZhixingInfoDetailActivity.class);
					// The detail screen receives only the entry's ID, under the "debetorid" key.
					it.putExtra("debetorid", szeList.get(position - 1).getID());
					startActivity(it);
				}

			}

		});
		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying from the failure view repeats the first load (status 1, page 1) with
				// only the loading view shown.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1, xxname, xxnum, xxPro);
			}
		});

	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 with status 2. Pull-load stays blocked until onLoad
		// enables it again, and the footer removed by status 0 or 6 is put back.
		mListView.setPullLoadEnable(false);
		getData(2, 1, xxname, xxnum, xxPro);
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		// The next page is one past the page index of the last parsed response, e.g. "1" gives 2.
		// This relies on clre having been set by an earlier response, since it is read without a
		// null check.
		mListView.setPullRefreshEnable(false);
		getData(3,
				Integer.valueOf(clre.getPageIndex()) + 1, xxname, xxnum, xxPro);
	}

	/** 停止刷新基本方法. */
	private void onLoad() {
		// Runs at the end of every handled status except 1, so the list's refresh and load-more
		// indicators stop and both pull gestures are enabled again.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			// If formatting throws, the fixed text is shown instead of a time.
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	/**
	 * 获取数据
	 * 
	 * @param mLoadStatus
	 *            加载状态，用于初次使用加载动画
	 * @param pageIndex
	 *            页码，用于加载更多
	 */
	private void getData(final int mLoadStatus, final int pageIndex,
			String xxname, String xxnum,final String xxPro) {

		try {
			// Only the name is URL-encoded, as UTF-8, and xxnum and xxPro are appended as given.
			// Reassigning the parameter leaves the xxname field raw, so each retry encodes it
			// afresh.
			xxname = URLEncoder.encode(xxname, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String url = "http://api.legalnews.example/Servers/DebetorSearch.aspx?" + "iname=" + xxname
				+ "&areaid=" + xxPro + "&cardnum=" + xxnum + "&pageIndex="
				+ pageIndex;
		Log.i(TAG, "搜索地址:" + url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						final String result = response.toString();
						Log.i(TAG, "搜索结果:" + result);
						// Parsing runs on a new thread, and its results reach the UI only through
						// clre and szeTempList. Both must therefore be assigned before the message
						// is sent.
						new Thread() {
							@Override
							public void run() {
								clre = JsonPaser.getObjectDatas(
										CommentListRetEntity.class, result);
								if ("0".equals(clre
										.getRet())) {
									szeTempList = JsonPaser.getArrayDatas(
											SearchZxxxEntity.class,
											clre.getContent());
									// 第2页时去掉与已有列表重复的条目
									if (pageIndex == 2) {
										int length = szeTempList.size();
										// The loop walks backwards so that removing index i does
										// not shift entries it has not yet checked. Example: a
										// page with IDs 5, 6 and 7, where 6 is already in szeList,
										// loses index 1, and status 3 then appends 5 and 7.
										for (int i = length - 1; i >= 0; i--) {
											SearchZxxxEntity sie = szeTempList
													.get(i);
											for (SearchZxxxEntity sie1 : szeList) {
												if (sie.getID() == sie1.getID()) {
													szeTempList.remove(i);
													break;
												}
											}
										}
									}

									// mLoadStatus selects the handler branch: 1 for the first
									// load, 2 for a refresh, 3 for a load-more.
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// A ret other than "0" on page 1 means no results (status 6,
									// the no-data view). On later pages it only ends the load
									// (status 0).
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
						// Status 0 stops the pull indicators, then the views switch to the failure
						// layout, whose click retries the first load.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						loadNodata.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
				});
		// With caching off, each search, refresh or page request goes to the server.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);

	}

	/**
	 * 按加载状态显示数据
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 停止刷新
			case 0:
				// Ends a fetch that brought no list change, whether from an error or an
				// unsuccessful later page.
				mListView.removeFooter(true);
				onLoad();
				break;
			// 初始化加载
			case 1:
				// The list is replaced by the newly parsed page, and a new adapter is built over
				// it.
				szeList = szeTempList;
				mAdapter = new SearchZxxxResultAdapter(
						SearchZxxxResultActivity.this, szeList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			// 下拉刷新
			case 2:
				szeList = szeTempList;
				mAdapter = new SearchZxxxResultAdapter(
						SearchZxxxResultActivity.this, szeList);
				mListView.setAdapter(mAdapter);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			// 上拉加载
			case 3:
				// Appends in place to szeList, the list the current adapter was built with, so a
				// change notification is enough. mAdapter must already exist from status 1 or 2.
				szeList.addAll(szeTempList);
				mAdapter.notifyDataSetChanged();

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			// 无数据
			case 6:
				// An empty first page hides the footer and shows the no-data view. The list's own
				// visibility is left unchanged.
				mListView.removeFooter(true);
				loadNodata.setVisibility(View.VISIBLE);

				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				onLoad();
				break;
			}
		}
	};
	/** 返回 */
	private RelativeLayout rl_searchresult_back;

	@Override
	public void onClick(View v) {
		// Only the back bar is handled here, and it closes the screen.
		if (v == rl_searchresult_back) {
			finish();
		}
	}


	@Override
	protected String getPageTag() {
		return TAG;
	}


}
