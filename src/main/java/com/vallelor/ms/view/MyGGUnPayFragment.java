/*
 * Shows the signed-in user's unpaid notices as a paged list with pull-to-refresh and load-more.
 * getData fetches a page over HTTP and parses it on a worker thread. It posts a status code to
 * mHandler, which swaps or extends the list and switches between the loading, failed, no-data and
 * list views. Tapping a row opens the notice for editing, and a long press deletes it through
 * deleteGG. The combined-pay button sums the rows selected in MyGGAdapter's static ggMap. maList,
 * maTempList, clre and mae are shared between the request callbacks, the worker thread and the
 * handler.
 */
package com.vallelor.ms.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.MyGGAdapter;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogConfirm;
import com.vallelor.ms.model.CommentEntity.CommentListRetEntity;
import com.vallelor.ms.model.ggEntity.MyApplyEntity;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.ApplyGGActivity;
import com.vallelor.ms.ui.ApplyGGResultActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.ToastUtil;
import com.vallelor.ms.widget.MyListView;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * “我的公告-未付款”页面
 */
public class MyGGUnPayFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Used both as the log tag and as the value getFragmentTag returns.
	 */
	private static final String TAG = "MyGGPayFragment";
	private MyListView mListView;
	private LinearLayout listLoading;  //加载中
	private LinearLayout loadFaillayout;  //加载失败
	private LinearLayout loadNodata;  //加载无数据
	private LinearLayout ll_unpay_gg;
	private Button btn_addgg;
	private Button btn_allpay;
	/**
	 * Rows currently shown; list position n maps to maList entry n-1 throughout this class.
	 */
	private List<MyApplyEntity> maList = new ArrayList<MyApplyEntity>();
	/**
	 * Rows parsed from the most recent list response, handed to the handler through this field.
	 */
	private List<MyApplyEntity> maTempList = new ArrayList<MyApplyEntity>();
	/**
	 * Entity whose deletion the server confirmed, removed from maList when message 51 is handled.
	 */
	private MyApplyEntity mae = new MyApplyEntity();
	private MyGGAdapter mAdapter;
	/**
	 * Last parsed list response; onLoadMore reads its page index, so it is null until a first
	 * response has been parsed.
	 */
	private CommentListRetEntity clre;

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mygglist, null);
		listLoading = (LinearLayout) view.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) view.findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);
		loadNodata = (LinearLayout) view.findViewById(R.id.view_load_nodata);
		
		ll_unpay_gg = (LinearLayout) view.findViewById(R.id.ll_unpay_gg);
		// The bar with the add and combined-pay buttons is only shown on this unpaid tab.
		ll_unpay_gg.setVisibility(View.VISIBLE);
		
		btn_addgg = (Button) view.findViewById(R.id.btn_addgg);
		btn_addgg.setOnClickListener(this);
		btn_allpay = (Button) view.findViewById(R.id.btn_allpay);
		btn_allpay.setOnClickListener(this);
		
		mListView = (MyListView) view.findViewById(R.id.lv_mygg);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The row index used is position-1, so this check keeps that index within maList's
				// bounds.
				if(maList.size() >= position){
					Intent intent = new Intent(getActivity(), ApplyGGActivity.class);
					intent.putExtra("fromwhere", "MyGGListActivity");
					intent.putExtra("NoticeID", maList.get(position-1).getNoticeID());
					// 审核状态 "2" 表示被驳回
					if("2".equals(maList.get(position-1).getAuditorStatus())){
						intent.putExtra("isReject", true);
					}else{
						intent.putExtra("isReject", false);
					}
					startActivity(intent);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position,
					long arg3) {
				// Deletion happens only after the user confirms in the dialog; cancelling does
				// nothing.
				DialogConfirm confirm = new DialogConfirm(getActivity(), "删除", "确定删除此公告?");
				confirm.setClickListener(new DialogConfirm.ClickHandler() {
					@Override
					public void onOkClick() {
						deleteGG(maList.get(position-1).getNoticeID(), position-1);
					}
					@Override
					public void onCancelClick() {
					}
				});
				confirm.show();
				return true;
			}
		});
		
		// Status 1 marks the first load, which builds a new adapter.
		getData(1, 1);
		return view;
	}

	@Override
	public void onClick(View v) {

		// Tapping the failure view retries the first page and shows the loading view meanwhile.
		if (v == loadFaillayout) {
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			loadNodata.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			getData(1, 1);
		}
		
		if(v == btn_addgg){
			User mUser = UserManager.getUserManager(getActivity()).getUser();
			if (mUser == null) {
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), ApplyGGActivity.class));
			}
			// The host activity is finished whichever screen is started.
			getActivity().finish();
		}
		
		if(v == btn_allpay){
			int unPayMoney = 0;
			StringBuffer sb = new StringBuffer();
			// Selections live in a static map on the adapter, keyed by row, and are read here
			// rather than from maList.
			Iterator<Map.Entry<Integer, MyApplyEntity>> iterator = MyGGAdapter.ggMap.entrySet().iterator();    
			while (iterator.hasNext()) {
				Map.Entry<Integer,MyApplyEntity> entry = iterator.next();    
				MyApplyEntity entity = entry.getValue();
				sb.append(entity.getNoticeID()+",");
				unPayMoney += Integer.valueOf(entity.getNoticeCost());
			}
			// Checks the total, not the count, so a selection whose costs add up to 0 is treated
			// as no selection; each cost must parse as an integer.
			if(unPayMoney == 0){
				ToastUtil.showShortToast(getActivity(), "请选择要付款的公告");
				return;
			}
			// Drops the trailing comma, e.g. IDs A and B give "A,B,", which becomes "A,B".
			String unPayNoticeIds = sb.toString().substring(0, sb.toString().length()-1);
			Log.i(TAG, "合并付款公告id:"+unPayNoticeIds+" 总金额:"+unPayMoney);
			Intent intent = new Intent(getActivity(), ApplyGGResultActivity.class);
			intent.putExtra("unPayNoticeIds", unPayNoticeIds);
			intent.putExtra("unPayMoney", unPayMoney);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Load-more is disabled while refreshing, and the footer is re-added because messages 0
		// and 6 remove it.
		mListView.setPullLoadEnable(false);
		getData(2, 1);
		mListView.addFooter();
	}
	
	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// Requests the page after the last one parsed, e.g. page 1 loaded gives page 2.
		getData(3, Integer.valueOf(clre.getPageIndex())+1);
	}
	
	/**
	 * Ends any refresh or load-more animation, stamps the time, and re-enables both gestures that
	 * onRefresh or onLoadMore turned off.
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

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1, 2 and 3 equal the load status passed to getData; 0 ends paging or a failed
			// request, and 6 means the first page returned no data.
			switch (msg.what) {
			case 0:
				mListView.removeFooter(true);
				onLoad();
				break;
			case 1:  //第一次加载数据
				// maList and maTempList then refer to the same list until the next response
				// assigns a new maTempList.
				maList = maTempList;
				mAdapter = new MyGGAdapter(getActivity(), maList, false);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 2:  //下拉刷新
				maList = maTempList;
				mAdapter = new MyGGAdapter(getActivity(), maList, false);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				loadNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:  //加载更多
				// Load-more appends to the existing adapter's list instead of replacing it.
				maList.addAll(maTempList);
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
			case 51:
				ToastUtil.showShortToast(getActivity(), "删除成功");
				// mae is the instance taken from maList, so this removes that row.
				maList.remove(mae);
				// 勾选按行号记录，删除后行号移位，清空勾选
				MyGGAdapter.getIsSelected().clear();
				MyGGAdapter.ggMap.clear();
				mAdapter.notifyDataSetChanged();
				break;
			// Falls through to default, which only breaks.
			case 52:
				ToastUtil.showShortToast(getActivity(), "删除失败,请稍后重试");
			default:
				break;
			}
		}
	};

	private void getData(final int mLoadStatus, final int pageIndex) {
		// Assumes a signed-in user; payStatus=0 limits results to unpaid notices.
		String url = "http://api.notices.example/Notice/SearchNoticePerson.aspx?userID=" +
				UserManager.getUserManager(getActivity()).getUser().getUserID() + "&version=2"
				+ "&payStatus=0" + "&pageIndex=" + pageIndex;
		Log.i(TAG, "未付款公告地址:"+url);
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						final String result = response.toString();
						Log.i(TAG, "未付款公告:"+result);
						// Parsing runs off the thread Volley delivers on, and the results reach
						// the views only through mHandler.
						new Thread() {
							@Override
							public void run() {
								clre = JsonPaser.getObjectDatas(
										CommentListRetEntity.class, result);
								if ("0".equals(clre.getRet())) {
									maTempList = JsonPaser.getArrayDatas(
											MyApplyEntity.class, clre.getContent());
									// Only the second page is filtered; notices whose NoticeID
									// already appears in maList are dropped.
									if(pageIndex == 2){
										// 去掉已在列表中的公告
										int length = maTempList.size();
										// Iterates backwards so removing index i does not shift
										// entries not yet visited.
										for(int i=length-1;i>=0;i--){
											MyApplyEntity mae = maTempList.get(i);
											for (MyApplyEntity mae1 : maList) {
												if(TextUtils.equals(mae.getNoticeID(), mae1.getNoticeID())){
													maTempList.remove(i);
													break;
												}
											}
										}
									}
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// A non-"0" ret on page 1 shows the no-data view; on a later
									// page it only stops paging.
									if(pageIndex == 1){
										mHandler.sendEmptyMessage(6);
									}else{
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
						// Stops any refresh animation, then replaces the list with the failure
						// view, which can be tapped to retry.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						loadNodata.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	private void deleteGG(String noticeid, final int position){
		String url = "http://api.notices.example/Notice/DeleteNotice.aspx?NoticeID=" + noticeid;
		Log.i(TAG, "删除公告地址:"+url);
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String result = response.toString();
						Log.i(TAG, "删除公告:" + result);
						// This endpoint reports success as "00000", unlike the "0" checked for the
						// list.
						if("00000".equals(JSONUtils.getString(result, "ret", ""))){
							// The row is read here from the index captured at the long press.
							mae = maList.get(position);
							mHandler.sendEmptyMessage(51);
						}else{
							mHandler.sendEmptyMessage(52);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "请求失败:" + error.toString());
						mHandler.sendEmptyMessage(52);
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}
	
}
