/*
 * Shows one message thread, opened from a Message passed in the intent extra "msg", and lets the
 * user send a reply to it. onCreate reads the current user's token, builds the views and requests
 * the thread with load status 1. Volley responses are checked on a new thread, which posts a
 * status code to mHandler; because the handlers are created as fields, their messages run on the
 * thread that built the activity, where the list or the failure view is shown. Sending URL-encodes
 * text and token as gb2312, issues a second GET and reports through mSendHandler with a dialog.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.UserDao;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.userEntity.Message;
import com.vallelor.ms.model.userEntity.MessageList;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MsgContentActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout listLoading, loadFaillayout,mCantainer;
	Message msg;
	/**
	 * netMSG holds the text for load status 0, set by the background thread or the error listener;
	 * mUserToken stays null when UserManager has no user.
	 */
	String netMSG = "", mUserToken;
	User mUser = null;
	EditText mMsgContent;
	DialogProgress mProgress;
	Button mSend;
	/**
	 * mTempList is filled from the parsed response on the background thread; mHandler copies it
	 * into mList before rendering.
	 */
	MessageList mList = new MessageList(), mTempList = new MessageList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_msgcontent);
		// initView reads the other party's name from this message, so the extra must be present.
		msg = (Message) getIntent().getSerializableExtra("msg");
		mUser = UserManager.getUserManager(this).getUser();
		if(mUser!=null){
		mUserToken = mUser.getUsertoken();}
		initView();
		getData(1, mUserToken);
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		TextView mTitle = ((TextView) findViewById(R.id.txTitleCaption));
		mTitle.setText("与"+msg.getOtherName()+"通讯中");
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		mCantainer = (LinearLayout) findViewById(R.id.msgcontent);
		mMsgContent = (EditText) findViewById(R.id.msg_neirong);
		mSend = (Button) findViewById(R.id.btn_send);
		mSend.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.details_imageview_gohome:
			case R.id.title_left_back_layout:
				finish();
				break;
			case R.id.btn_send:
				send();
				break;
		}
	}

	private void send() {
		// Text that is empty after trimming only raises an alert; no request is made.
		if(mMsgContent.getText().toString().trim().length()<1){
			DialogAlert alert = new DialogAlert(this, "发信提示", "请输入发送内容！");
			alert.show();			
		}
		else
		{
			String mContent="";
			try {
				// If gb2312 encoding fails, nothing is sent.
				mContent = URLEncoder.encode(mMsgContent.getText().toString().trim(),"gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			// Status 1 makes a successful reply show the success dialog in mSendHandler.
			getSendData(1, mContent);
			
		}
	}

	private void getSendData(final int mLoadStatus, String mContent) {
		// The progress dialog is dismissed in both the response and the error listener.
		mProgress = DialogProgress.show(this, "发信中...");
		String mUserToken_encode="";
		try {
			// If encoding fails, the token goes into the query as an empty string.
			mUserToken_encode = URLEncoder.encode(mUserToken,"gb2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "http://newsapi.lawportal.example/msg/sendmessage.aspx?"
				+ "token="
				+ mUserToken_encode
				+ "&content="
				+ mContent + "&authorid=" + msg.getOtherID() + "&messageid="
				+ msg.getMessageID();

		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						new Thread() {

							public void run() {
								JSONObject tj = response;
								// Only a "ret" value of 0 counts as success; any other value posts
								// 2, the failure dialog.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mSendHandler.sendEmptyMessage(mLoadStatus);
								} else {
									mSendHandler.sendEmptyMessage(2);
								}
								super.run();
							}
						}.start();
						// Dismissed as soon as the thread is started, without waiting for it.
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgress.dismiss();
						mSendHandler.sendEmptyMessage(2);
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	private Handler mSendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Closing the success dialog sets settingWantsRefresh and closes this screen.
			case 1:// 成功
				DialogAlert alert = new DialogAlert(MsgContentActivity.this,
						"发信提示", "发信成功！");
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						TieXueAndroidApplication.settingWantsRefresh = true;
						MsgContentActivity.this.finish();
					}
				});
				alert.show();
				break;
			// On failure the screen stays open so the user can send again.
			case 2:
				DialogAlert dialog = new DialogAlert(MsgContentActivity.this,
						"发信提示", "发信失败，请重试!");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						TieXueAndroidApplication.settingWantsRefresh = true;
					}
				});
				dialog.show();
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// First load: adopts mTempList, renders it and swaps the spinner for the message
			// container.
			case 1:// 首次访问
				mList = mTempList;
				loadMsg();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mCantainer.setVisibility(View.VISIBLE);
				break;

			// Hides the spinner and shows the failure layout.
			case 0:// 加载失败
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				new DialogAlert(MsgContentActivity.this, "提示", netMSG);
				break;
			// Statuses 2 and 3 only hide the spinner and failure view; 2 also adopts mTempList
			// without rendering.
			case 2:
				mList = mTempList;
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				break;
			case 3:
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	private void loadMsg() {
	   // The user id is the token text before the first "_": a token "123_abc" gives 123, which
	   // must parse as an integer.
	   String suserid=	mUserToken.split("_")[0];
	   // The opening message is put at index 0 so the thread starts with it.
	   mList.getDataList().add(0, msg);
	   int userid=Integer.valueOf(suserid);
		for (Message nmsg : mList.getDataList()) {
			View item = LayoutInflater.from(this).inflate(
					R.layout.msg_content_item, null);
			LinearLayout content = (LinearLayout) item.findViewById(R.id.msg_content);
			TextView client = (TextView) item
					.findViewById(R.id.message_client);
			TextView date = (TextView) item.findViewById(R.id.message_date);

			client.setText(nmsg.getMessge());
			// Dashes in the stored date are swapped for slashes before the Date(String) parse,
			// then shown as "yyyy-MM-dd HH:mm".
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String mdate = sd
					.format(new Date(nmsg.getDate().replace("-",
							"/")));
			// Messages written by the current user get a "sent by me" label, red date text and the
			// UserCenter background; others show the sender's name.
			if(nmsg.getAuthorid() == userid)
			{
				date.setText(mdate + " 发自 本人 ");
				date.setTextColor(getResources().getColor(R.color.tab_text_red_press));
				content.setBackgroundColor(getResources().getColor(R.color.UserCenter));
				
			}
			else
			{
				date.setText(mdate + " 来自 " + nmsg.getUserName());
			}
			mCantainer.addView(item);
			// The APP_NOTICE broadcast is inside the loop, so a thread of n messages sends n
			// broadcasts, each carrying the application's personal message count minus one; the
			// counter itself is not changed here.
			Intent intent = new Intent("com.vallelor.ms.action.APP_NOTICE");
			  
		    intent.putExtra("noticeReplyCount", TieXueAndroidApplication.mNoticeReplyCount);
		    intent.putExtra("noticeAboutMeCount", TieXueAndroidApplication.mNoticeAboutMeCount);
		    intent.putExtra("noticeNewThreadCount", TieXueAndroidApplication.mNoticeNewTHreadCount);
		    intent.putExtra("msgMyCount", TieXueAndroidApplication.mMsgMyCount-1);
		    intent.putExtra("msgSysCount", TieXueAndroidApplication.mMsgSysCount);
		    this.sendBroadcast(intent);
		}

	}

	private void getData(final int mLoadStatus, String userToken) {
		// Unlike getSendData, the token is put into this query without encoding.
		String url = "http://newsapi.lawportal.example/msg/getusermessage.aspx?"
				+ "token=" + userToken + "&userid=" + msg.getAuthorid()
				+ "&messageid=" + msg.getMessageID();
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						new Thread() {

							public void run() {
								JSONObject tj = response;
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									// UserDao parses the response on the background thread;
									// mHandler reads the result on its own thread.
									mTempList = UserDao.GetMyMessageList(tj);
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// The server's "msg" text is used for the failure message,
									// falling back to the network-error text.
									netMSG = JSONUtils.getString(tj, "msg",
											"网络错误");
									mHandler.sendEmptyMessage(0);
								}
								super.run();
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The spinner and failure layout are also set here directly, as well as
						// through status 0.
						netMSG = "网络错误";
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}
	
	@Override
	protected String getPageTag() {
		return "MsgContentActivity";
	}


}
