/*
 * Shows the signed-in user's personal messages in a paged pull-to-refresh list fetched as JSON.
 * Each fetch goes through getData, which queues a Volley GET carrying the user token and a page
 * index. A successful response is parsed on a new thread into mTempList, and the load mode is
 * posted to mHandler, which applies it on the main thread. Modes 1 and 2 replace mList with the
 * new page and mode 3 appends to it, while onLoad resets the pull states after each refresh or
 * load more.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.MessageListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.MessageList;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/*
 * Background ：我的消息页面
 */
public class MsgMyListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * mList is what the adapter shows; mTempList holds the latest parsed page until mHandler swaps
	 * it in or appends it.
	 */
	MessageList mList = new MessageList();
	MessageList mTempList = new MessageList();
	MessageListAdapter mAdapter;
	XListView mListView;	
	/**
	 * Written by the response thread or the error listener, then read by mHandler case 0 for the
	 * alert text.
	 */
	String netMSG = "";
    User mUser = null;
    /**
     * Stays null when no user is signed in, and string concatenation then puts the text "null"
     * into the request URL.
     */
    String mUserToken;
    LinearLayout listLoading;
    LinearLayout loadFaillayout;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_mymsg);
		mUser = UserManager.getUserManager(this).getUser();
		if (mUser!=null){
	   	    mUserToken = mUser.getUsertoken();
		}
		initView(); 
  	    // initView must run first because the handler and the listeners touch the views it looks
  	    // up.
  	    getData(1,1,mUserToken);       
	}

	private void initView() {
		// 初始化标题
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
			
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mListView = (XListView) findViewById(R.id.ListView_MyMsg_List);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The read marker is hidden on the tapped row before the position check, so header
				// taps hide it too.
				ImageView img = (ImageView) view.findViewById(R.id.message_read);
				img.setVisibility(View.INVISIBLE);
				// position 0 is the list header, data items start at 1
		        if (position >= 1 && mList.getDataList().size()>= position)
		        {
		        	// Position 3, for example, maps to index 2, the third message.
		        	com.vallelor.ms.model.userEntity.Message msg = mList.getDataList().get(position-1);
		        	ActivityJumpControl.getInstance(MsgMyListActivity.this).gotoMsgContentActivity(msg);
		        }
				
			}
		});
		
		loadFaillayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Retry shows the loading panel again and reruns the first-page load, which
				// rebuilds the adapter.
				listLoading.setVisibility(View.VISIBLE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				getData(1, 1, mUserToken);
			}
		});
	}
		

	@Override
	protected String getPageTag() {
		return null;
	}


	@Override
	public void onRefresh() {
		// Pull-up is turned off while refreshing so a load-more cannot run at the same time;
		// onLoad turns it back on.
		mListView.setPullLoadEnable(false);		
		getData(2,1,mUserToken);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The page counter is advanced before the request, so after page 1 the next request asks
		// for page 2.
		mList.setCurrPage(mList.getCurrentPage() + 1);		
		getData(3,mList.getCurrentPage(),mUserToken);
	}

	/**
	 * Ends both pull animations, stamps the current time as the refresh time and re-enables both
	 * pull directions.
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

	// what: 0 = error, 1 = first load, 2 = refresh, 3 = load more
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// Shows the error text in a dialog and ends any running pull state.
				case 0:	
					new DialogAlert(MsgMyListActivity.this, "提示",netMSG);   
					onLoad();
					mListView.removeFooter(true);
	    			break;				
				case 1:
					// The last page is reached when the page count is at most the current page;
					// with 1 page and current page 1, pull-up is turned off.
					if (mTempList.getPageCount() <= mTempList.getCurrentPage()){
						mListView.setPullLoadEnable(false);
					    mListView.removeFooter(true);
					}
					mList = mTempList;
					// Only mode 1 builds an adapter (flag false); modes 2 and 3 reuse it, so they
					// depend on an earlier successful first load.
					mAdapter = new MessageListAdapter(MsgMyListActivity.this, mListView, false);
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
					if (mTempList.getPageCount() <= mTempList.getCurrentPage()){
						mListView.setPullLoadEnable(false);
					    mListView.removeFooter(true);
					}
					// New items are appended to the existing data list, and mList keeps the page
					// counter advanced in onLoadMore.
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
	
	private void getData(final int mLoadStatus, int pageIndex, String userToken) {
	    // The list type is 0 here, while the system message screen sends 1.
	    String url = "http://api.example/msg/GetMessage.aspx?token=" + userToken +"&pageindex=" + pageIndex +"&type=0";
		JsonObjectRequest jsonRequest = new JsonObjectRequest(   
			Request.Method.GET,   
			url,   
			null,
			new Response.Listener<JSONObject>() {   
				 @Override   
				 public void onResponse(final JSONObject jsonObject) { 
					 // Parsing runs off the main thread, and results reach the views only through
					 // mHandler.
					 new Thread() {
			        	public void run() {
			        		// ret defaults to 1 when it is absent, so only an explicit 0 counts as
			        		// success.
			        		if (JSONUtils.getInt(jsonObject, "ret", 1) == 0) {
			        			mTempList = UserDao.GetMyMessageList(jsonObject);
			        			mHandler.sendEmptyMessage(mLoadStatus);
			        		} else {
			        			netMSG = JSONUtils.getString(jsonObject, "msg", "网络错误");
			        			mHandler.sendEmptyMessage(0); 
			        		}
			        		super.run();
			        	}
			        }.start();
				 }
			}, 
			new Response.ErrorListener() {   
				@Override   
				public void onErrorResponse(VolleyError volleyError) {
					// A transport failure shows the error dialog and also swaps in the failure
					// panel, which reruns the first load when tapped.
					netMSG = "网络错误";
					mHandler.sendEmptyMessage(0); 
					listLoading.setVisibility(View.GONE);
		    		loadFaillayout.setVisibility(View.VISIBLE);
		    		mListView.setVisibility(View.GONE);
				}   
			});
	
		// Caching is off, so every pull reaches the server.
		jsonRequest.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(jsonRequest);		
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// initView registers this listener only on the back layout, but the home image id is also
		// accepted here.
		if(id == R.id.details_imageview_gohome || id == R.id.title_left_back_layout){
			finish();
		}
		
	}


}
