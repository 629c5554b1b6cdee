/*
 * Shows a pull-to-refresh, paged list of forum threads fetched as JSON with Volley. getData queues
 * a GET for one page, and its response is parsed on a new worker thread into mTempList. The worker
 * posts a status code to mHandler, which applies the result on the main thread: 1 builds the
 * adapter, 2 replaces the rows, 3 appends them, and 0 reports failure. onRefresh and onLoadMore
 * each turn off the other pull gesture until onLoad turns both back on.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.HomeThreadListAdapter;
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

public class HomeMilFragment extends BaseFragment implements XListView.IXListViewListener{
	XListView mListView;
	LayoutInflater mLnflater;
	/**
	 * Holds the rows on screen and is read by the item click handler. It is replaced on first load
	 * and refresh, and grown on load more.
	 */
	ImageThreadList mList = new ImageThreadList();
	/**
	 * Written by the worker thread and read by mHandler once the status message for that response
	 * arrives.
	 */
	ImageThreadList mTempList;
	HomeThreadListAdapter mAdapter;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLnflater = inflater;
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.ui_home_mil, container, false);
		initView(view);
		// Status 1 means first load, so the handler creates the adapter for page 1.
		getData(1,1);
		return view;
	}
	private void initView(View view) {
		listLoading = (LinearLayout) view.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) view.findViewById(R.id.view_load_fail);
		mListView = (XListView)view.findViewById(R.id.ListView_Home_Mil);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Accepts positions 1 through the list size and reads item position - 1. With 10
				// items, position 10 opens index 9 and position 0 does nothing.
				if(position >= 1 && mList.getDataList().size() >= position){
					Object object = mList.getDataList().get(position - 1);
					if (object instanceof ThreadDetail_Base) {
						ThreadDetail_Base thread = (ThreadDetail_Base)object;
						ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(thread);
					}
				}
			}
		});
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				// Retries from scratch with status 1, after showing only the loading view.
				getData(1,1);
			}
		});
	}
	@Override
	public void onRefresh() {
		// Pull-to-load stays off while page 1 is fetched again, so a load more cannot overlap it
		// until onLoad turns it back on.
		mListView.setPullLoadEnable(false);
		getData(2,1);
	}
	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter moves ahead before the request, so from page 1 this asks for page 2.
		mList.setCurrPage(mList.getCurrentPage()+1);
		getData(3,mList.getCurrentPage());
	}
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
		// Turns both gestures back on after onRefresh or onLoadMore disabled one of them.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}
	/**
	 * mLoadStatus passes through unchanged as the handler's message code, while pageIndex picks
	 * the page and decides whether the duplicate filter runs.
	 */
	private void getData(final int mLoadStatus,final int pageIndex) {
		String url ="http://newsapi.forum-news.example/bbs/OriginList.aspx?type=2&pageIndex=" + pageIndex;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null,new Response.Listener<JSONObject>() {
			@Override
		public void onResponse(final JSONObject response) {
				Thread thread = new Thread(){
					public void run() {
						// A missing ret is read as 1, so only a response with ret 0 is parsed.
						if (JSONUtils.getInt(response, "ret", 1) == 0) {
							mTempList = ThreadDao.GetHomeThreadList(response);
							// drop threads that are already in the list
							if (pageIndex == 2) {
								int length = mTempList.getDataList().size();
								// Walks backwards so removing index i does not shift the entries
								// still to be checked.
								for(int i = length - 1;i>= 0;i--) {
									ThreadDetail_Base ta = mTempList.getDataList().get(i);
									for(ThreadDetail_Base tb : mList.getDataList()){
										if (ta.getThreadID() == tb.getThreadID()) {
											mTempList.getDataList().remove(i);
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
				thread.start();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Besides sending message 0, this shows the failure view directly, even when rows
				// are already displayed.
				mHandler.sendEmptyMessage(0);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}
	/**
	 * Built without a Looper on the thread that creates the fragment, so the UI changes for
	 * messages sent by the worker thread run there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					mListView.removeFooter(true);
					onLoad();
					// Only when no adapter exists yet (the first load failed) does a failure swap
					// the list for the failure view. Otherwise the old rows stay.
					if (mAdapter == null) {
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					break;
				case 1:
					mList = mTempList;
					mAdapter = new HomeThreadListAdapter(mActivity,mListView);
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
					// Load more appends the new page to the existing rows instead of replacing
					// them.
					mList.getDataList().addAll(mTempList.getDataList());
					mAdapter.setList(mList);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					onLoad();
					break;
			}
		}
	};
	@Override
	public String getFragmentTag() {
		return "HomeMilFragment";
	}
}
