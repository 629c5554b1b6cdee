/*
 * Shows a paged list of image threads loaded from a JSON endpoint, with pull-to-refresh, load-more
 * and a tap-to-retry failure view. getData sends a Volley GET for one page. A new background
 * thread checks and parses the response into mTempList, then posts a message whose what equals the
 * load status to mHandler. The handler replaces or appends the data and chooses which of the
 * loading, failure and list views is visible. Status 1 is the only one that creates the adapter,
 * so refresh (2) and load-more (3) rely on a first load having succeeded.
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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.ImageJiangwuAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ImageJiangwuFragment extends BaseFragment implements XListView.IXListViewListener{

	LayoutInflater mLnflater;

	XListView mListView;
	ImageJiangwuAdapter mAdapter;
	/**
	 * Starts as an empty list so item clicks and getCurrentPage work before any response arrives;
	 * the handler later replaces it or appends to it.
	 */
	ImageThreadList mList = new ImageThreadList();
	/**
	 * Written by the parsing thread and read by mHandler once the message that thread sends is
	 * handled.
	 */
	ImageThreadList mTempList;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		View view = inflater.inflate(R.layout.ui_image_hot, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listLoading = (LinearLayout) view
				.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) view
				.findViewById(R.id.view_load_fail);
		mListView = (XListView)view.findViewById(R.id.ListView_Image_Hot);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is not a data row, so the list index is position minus one; tapping
				// position 3 opens item 2 and needs at least 3 items.
				if (position >= 1 && mList.getDataList().size() >= position) {
					ThreadDetail_Base imageThread = mList.getDataList().get(
							position - 1);
					ActivityJumpControl.getInstance(mActivity)
							.gotoThreadDetailActivity(imageThread);
				}
			}
		});
		loadFaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry returns to the loading view and repeats a first load, which builds a new
				// adapter.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1);
			}
		});
		getData(1, 1);
	}


	@Override
	public void onRefresh() {
		// Blocks load-more while a refresh is pending; onLoad enables it again.
		mListView.setPullLoadEnable(false);
		getData(2, 1);
		
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// Advances the page before requesting it: from page 1 to 2, so pageIndex=2 is fetched and
		// appended.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3, mList.getCurrentPage());
	
	}
	private void onLoad() {
		// Ends whichever indicator is showing and stamps the time to the minute, using a fixed
		// label if formatting throws, then re-enables both gestures.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		@SuppressWarnings("deprecation")
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}
	private void getData(final int mLoadStatus, int pageIndex) {
		String url = "http://newsapi.example/bbs/IamgeList.aspx?type=2&pageIndex="+pageIndex;
		JsonObjectRequest request = new JsonObjectRequest(Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						final JSONObject tj = response;
						// Parsing runs off the Volley callback thread, and results reach the views
						// only through mHandler.
						new Thread() {
							public void run() {
								// A missing ret defaults to 1, so only an explicit 0 counts as
								// success.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mTempList = ThreadDao
											.GetImageThreadList(tj);
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									mHandler.sendEmptyMessage(0);
								}
							};
						}.start();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Besides posting status 0, this also shows the failure view directly.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});
		// Lets Volley store and reuse the response for this URL.
		request.setShouldCache(true);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	public String getFragmentTag() {
		return "ImageJiangwuFragment";
	}
	// 0: load failed, 1: first load, 2: refresh, 3: load more
	private Handler mHandler = new Handler() {
		// Runs on the looper of the thread that constructed the fragment, so view changes happen
		// there rather than on the parsing thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mListView.removeFooter(true);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				onLoad();
				break;
			case 1:
				// First load takes the parsed page and attaches a fresh adapter; no pull indicator
				// was started, so onLoad is skipped.
				mList = mTempList;
				mAdapter = new ImageJiangwuAdapter(mActivity,mListView);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Refresh swaps the whole list for page 1 and reuses the adapter made by status 1.
				mList = mTempList;
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:

				// Load-more appends the new page's items to the current list in place.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				onLoad();
				break;
			}
		}
	};

}
