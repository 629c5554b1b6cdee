/*
 * Shows the signed-in user's paid announcements in a pull-to-refresh list that can also load more
 * pages. Each request goes through the shared Volley queue. Its JSON reply is parsed on a worker
 * thread into clre and maTempList. The worker then sends mHandler a message code: the load mode (1
 * initial, 2 refresh, 3 load more), 6 for no data, or 0 for failure. On the main thread the
 * handler replaces or extends maList and switches between the loading, failure, no-data and list
 * views. onLoadMore relies on clre still holding the last page index.
 */
package com.vallelor.ms.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.vallelor.ms.adapter.MyGGAdapter;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.AnnouncementDetailActivity;
import com.vallelor.ms.model.CommentEntity.CommentListRetEntity;
import com.vallelor.ms.model.ggEntity.MyApplyEntity;
import com.vallelor.ms.ui.ApplyGGActivity;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 已付款公告列表
 *
 */
public class MyGGPayFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
	private static final String TAG = "MyGGPayFragment";

	/** 接口返回 */
	private CommentListRetEntity clre;
	/**
	 * Backs the adapter; list row n maps to maList index n-1 because position 0 is the list
	 * header.
	 */
	private List<MyApplyEntity> maList = new ArrayList<MyApplyEntity>();
	/**
	 * Holds the most recently parsed page; the worker thread writes it and mHandler consumes it.
	 */
	private List<MyApplyEntity> maTempList = new ArrayList<MyApplyEntity>();
	private LinearLayout listLoading;
	private MyListView mListView;
	/** 接口数据加载失败 */
	private LinearLayout loadFaillayout;
	/** 暂无记录 布局 */
	private LinearLayout loadNodata;
	private MyGGAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mygglist, null);

		listLoading = (LinearLayout) view.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) view.findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);
		loadNodata = (LinearLayout) view.findViewById(R.id.view_load_nodata);
		mListView = (MyListView) view.findViewById(R.id.lv_mygg);
		// Both pull directions start enabled; onRefresh and onLoadMore each disable the opposite
		// one until onLoad turns both back on.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 是列表头部
				if (position > 0 && maList.size() >= position) {
					// 状态为1时不做跳转
					if (!"1".equals(maList.get(position - 1).getAuditorStatus())) {
						// 状态为2时跳至ApplyGGActivity
						if ("2".equals(maList.get(position - 1).getAuditorStatus())) {
							// Tapping list position 3 with status "2" reads maList index 2 and
							// reopens it in ApplyGGActivity as a rejected application.
							Intent intent3 = new Intent(getActivity(), ApplyGGActivity.class);
							intent3.putExtra("fromwhere", "MyGGListActivity");
							intent3.putExtra("NoticeID", maList.get(position - 1).getNoticeID());
							intent3.putExtra("isReject", true);
							startActivity(intent3);
						}

						// 状态为3时跳至公告详情
						if ("3".equals(maList.get(position - 1).getAuditorStatus())) {
							Intent intent = new Intent(getActivity(), AnnouncementDetailActivity.class);
							intent.putExtra("threadId", maList.get(position - 1).getNoticeID());
							startActivity(intent);
						}
					}
				}
			}
		});
		// The first load uses mode 1 and page 1, so success goes through handler case 1.
		getData(1, 1);
		return view;
	}

	@Override
	public void onClick(View v) {
		// A retry after failure shows only the spinner, then repeats the initial load.
		if (v == loadFaillayout) {
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			loadNodata.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			getData(1, 1);
		}
	}

	@Override
	public void onRefresh() {
		mListView.setPullLoadEnable(false);
		getData(2, 1);
		// The footer is re-added because the failure and no-data cases remove it.
		mListView.addFooter();
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The next page comes from the last reply, so a pageIndex of "1" requests page 2; clre
		// must already be set by an earlier reply.
		getData(3, Integer.valueOf(clre.getPageIndex()) + 1);
	}

	/**
	 * Ends both pull states, stamps the refresh time as yyyy-MM-dd HH:mm (or "刚刚" if formatting
	 * throws), and re-enables both pulls.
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

	/**
	 * 请求已付款公告列表
	 *
	 * @param mLoadStatus 加载方式，作为结果消息发给 mHandler
	 * @param pageIndex 页数
	 */
	private void getData(final int mLoadStatus,final int pageIndex) {
		// payStatus=1 asks for paid announcements only; the page number goes at the end.
		final String url = "http://service.example/Notice/SearchNoticePerson.aspx?userID=" + UserManager.getUserManager(getActivity()).getUser().getUserID()
				+ "&version=1&payStatus=1&pageIndex=" + pageIndex;
		Log.i(TAG, "已付款公告地址:" + url);
		JsonObjectRequest jsonObject = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				final String result = response.toString();
				Log.i(TAG, "已付款公告:" + result);
				// Parsing runs off the main thread, and views are touched only through mHandler
				// messages.
				new Thread() {
					@Override
					public void run() {
						clre = JsonPaser.getObjectDatas(CommentListRetEntity.class, result);
						// A ret of "0" means success; any other value is treated as no content.
						if ("0".equals(clre.getRet())) {
							maTempList = JsonPaser.getArrayDatas(MyApplyEntity.class, clre.getContent());
							// Only for page 2, entries whose NoticeID matches one already shown
							// are dropped. The loop walks backwards so that removing index j does
							// not shift entries it has not yet checked; with size 10 it checks 9
							// first.
							if(pageIndex ==2){
								// 去掉已在列表中的公告
								int size = maTempList.size();
								for (int j = size-1; j >=0; j--) {
									MyApplyEntity mge = maTempList.get(j);
									for (MyApplyEntity mge2 : maList) {
										if((mge.getNoticeID() == mge2.getNoticeID())){
											maTempList.remove(j);
											break;
										}
									}
								}
							}
							// The load mode doubles as the handler message code.
							mHandler.sendEmptyMessage(mLoadStatus);
						} else {
							// A non-success reply on page 1 shows the no-data view (6); on later
							// pages it just stops loading (0).
							if(pageIndex == 1){
								mHandler.sendEmptyMessage(6);
							}else{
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
				// Case 0 ends the pull state, and the lines below then show the failure layout.
				mHandler.sendEmptyMessage(0);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);

			}
		});
		TieXueAndroidApplication.getInstance().mQueue.add(jsonObject);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 网络请求失败
				mListView.removeFooter(true);
				onLoad();
				break;
			case 1:// 正常请求
				// Initial load and refresh both replace the list and build a new adapter.
				maList = maTempList;
				mAdapter = new MyGGAdapter(getActivity(), maList, true);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:// 刷新
				maList = maTempList;
				mAdapter = new MyGGAdapter(getActivity(), maList, true);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:// 加载更多
				// Appends to the list the existing adapter already holds, so a notify is enough;
				// mAdapter must have been created by case 1 or 2.
				maList.addAll(maTempList);
				mAdapter.notifyDataSetChanged();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 6:// 暂无数据
				// The footer is hidden and the placeholder shown, while the list's own visibility
				// is left as it was.
				mListView.removeFooter(true);
				loadNodata.setVisibility(View.VISIBLE);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				onLoad();
				break;
			default:
				break;
			}
		};
	};

}
