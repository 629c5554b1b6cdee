/*
 * Shows the user's system messages (request type 1) in a pull-to-refresh XListView with paging,
 * using the same status-code flow as the personal message list. getData requests a page, a new
 * thread parses the response into mTempList, and mHandler applies it by status: 1 for the first
 * load, 2 for a refresh, 3 to append a page, and 0 for a failure whose text is held in netMSG.
 * After the first load, sendReadData sends a readmessage request for each message whose isRead
 * flag is nonzero. onLoad ends the pull gestures and enables both again.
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
import com.vallelor.ms.adapter.MessageListAdapter;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.MessageList;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SystemMsgFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener  {

	XListView mListView;
	MessageListAdapter mAdapter;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	/**
	 * The list the adapter shows; its current page is what onLoadMore advances.
	 */
	MessageList  mList = new MessageList();
	/**
	 * Written on the parsing thread and read in mHandler; it holds only the latest response.
	 */
	MessageList  mTempList = new MessageList();
	 String netMSG = "";
	 String mUserToken;
	User mUser = null;
	
	public SystemMsgFragment() {
		super();
	}


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_systemmsg, container, false);
		mActivity = getActivity();
		// Without a signed-in user, the token stays null and appears as "null" in the request
		// URLs.
		mUser = UserManager.getUserManager(mActivity).getUser();
		if(null!=mUser){
			mUserToken = mUser.getUsertoken();
		}
		initView(view);
		
		getData(1,1,mUserToken);
		return view;
	}

	private void initView(View view) {
		listLoading = (LinearLayout)view.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout)view.findViewById(R.id.view_load_fail);
		mListView = (XListView)view.findViewById(R.id.ListView_SystemMsg_List);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is treated as one-based, so the entry read is at position-1.
				if(mList.getDataList().size()>= position)
				{
					com.vallelor.ms.model.userEntity.Message msg = mList.getDataList().get(position-1);
					msg.getIsRead();
				}
				
			}
		});
		
		// Retries the first load from the fail view.
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1,1,mUserToken);
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
	}
	

	@Override
	public void onRefresh() {
		// Loading more is blocked during a refresh; onLoad enables it again.
		mListView.setPullLoadEnable(false);
		getData(2,1,mUserToken);
	}


	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page number is raised before requesting, for example from 2 to 3.
		mList.setCurrPage(mList.getCurrentPage() + 1);
		getData(3,mList.getCurrentPage(),mUserToken);
	}
	/**
	 * Stops both pull indicators and stamps the refresh time; if formatting fails, a fixed text is
	 * shown instead.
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

	//动编拼接URL地址
	private void getData(final int mLoadStatus, int pageIndex,String userToken) {
		
		// The type parameter 1 selects system messages; MyMsgFragment sends 0.
		String url = "http://api.portal.example/msg/GetMessage.aspx?token=" + userToken + "&pageindex=" + pageIndex+ "&type=1" ; //0，我的消息，1，系统消息
		 
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null, 
        	new Response.Listener<JSONObject>() {
				@Override 
				public void onResponse(JSONObject response) {
					final JSONObject tj = response;
					// Parsing is done off the Volley callback and handed to mHandler along with
					// the load status.
					new Thread(){
						@Override
						public void run() {
							// A missing ret counts as failure because it defaults to 1.
							if( 0 == JSONUtils.getInt(tj, "ret", 1)){
								mTempList = UserDao.GetMyMessageList(tj);
								mHandler.sendEmptyMessage(mLoadStatus);
							}else{
								netMSG = JSONUtils.getString(tj, "msg", "网络错误");
								mHandler.sendEmptyMessage(0);
							}
							super.run();
						}
					}.start();
				}
				
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// 没有网络
					netMSG = "网络错误";
					// On a network error, the fail view replaces the list, and status 0 also shows
					// the dialog.
					mHandler.sendEmptyMessage(0);
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			});
		// Unlike MyMsgFragment, setShouldCache is not called here, so Volley's default caching
		// applies.
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}	
	
	/**
	 * msg.what is the status passed to getData: 0 failure, 1 first load, 2 refresh, 3 next page.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 获取消息列表失败，显示错误提示
				new DialogAlert(mActivity, "提示", netMSG);
				onLoad();
				mListView.removeFooter(true);
				break;
			case 1:
				//首次加载
				if( mTempList.getPageCount() <= mTempList.getCurrentPage()){
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				mList = mTempList;
				// The adapter gets true here, where MyMsgFragment passes false.
				mAdapter = new MessageListAdapter(mActivity, mListView,true);
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				
				//isRead!=0的，发送readMessage请求
				for (com.vallelor.ms.model.userEntity.Message mymsg : mList.getDataList()) {
					// Only status 1 sends read requests; entries that arrive through a refresh or
					// a later page are not reported.
					if(mymsg.getIsRead()!=0){
						sendReadData(mymsg.getMessageID(),mUserToken);
					}
				}
				
				break;
			case 2:
				//刷新结束
				mList = mTempList;
				// The existing adapter is reused, so this assumes status 1 has already created it.
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case 3:
				//加载完成
				if( mTempList.getPageCount() <= mTempList.getCurrentPage()){
					mListView.setPullLoadEnable(false);
					mListView.removeFooter(true);
				}
				// Appending into mList keeps the page counter that onLoadMore set.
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
	
	//动编拼接URL地址
	private void sendReadData(int messageid,String userToken) {
		
		// Sends a GET for one message ID; both listeners are empty, so the reply and any error are
		// ignored.
		String url = "http://api.portal.example/msg/readmessage.aspx?token=" + userToken + "&messageid=" + messageid;
		 
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null, 
        	new Response.Listener<JSONObject>() {
				@Override 
				public void onResponse(JSONObject response) {
					
				}
				
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	@Override
	public String getFragmentTag() {
		return "SystemMsgFragment";
	}
}
