/*
 * Lets the signed-in user send a short text message to the Friend passed under the "friend" extra.
 * send checks the text and URL-encodes it as GB2312. getData then shows a progress dialog and
 * queues a Volley GET carrying the encoded user token, the content and the friend's author ID. The
 * outcome is reduced to status 1 (ret equal to 0) or status 2 (any other ret or a network error)
 * and posted to mHandler, which shows an alert. Both alerts set the application's
 * settingWantsRefresh flag when cancelled, but only the success alert also closes the screen.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.userEntity.Friend;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SendMsgActivity extends BaseActivity implements
		View.OnClickListener {

	EditText mMsgContent;
	Friend friend;

	Button mSend;

	User mUser = null;
	String mUserToken;
	DialogProgress mProgress;

	String netMSG = ""; // 消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_sendmsg);

		Intent intent = getIntent();
		// initView reads the friend's user name without a null check, so the caller must supply a
		// Friend under "friend".
		friend = (Friend) intent.getSerializableExtra("friend");

		mUser = UserManager.getUserManager(this).getUser();
		// With no user, mUserToken stays null and the request carries an empty token.
		if (mUser != null) {
			mUserToken = mUser.getUsertoken();
		}
		initView();
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		TextView txTitleCaption = (TextView) findViewById(R.id.txTitleCaption);
		txTitleCaption.setText("发短信");

		TextView mName = (TextView) findViewById(R.id.username);
		String toUserName = friend.getUserName();
		mName.setText(toUserName);
		mMsgContent = (EditText) findViewById(R.id.msg_neirong);
		mSend = (Button) findViewById(R.id.btn_send);
		mSend.setOnClickListener(this);

	}

	public void onClick(View v) {
		int id = v.getId();
		// Only title_left_back_layout and btn_send get this listener in initView.
		if (id == R.id.details_imageview_gohome
				|| R.id.title_left_back_layout == id) {
			finish();
		}else if (id == R.id.btn_send) {
			send();
		}
	}

	private void send() {
		String mContent = "";
		// Text that is empty after trimming is rejected with an alert and nothing is sent.
		// Otherwise the trimmed text is what gets encoded.
		if (mMsgContent.getText().toString().trim().length() < 1) {
			DialogAlert alert = new DialogAlert(this, "发信提示", "请输入发送内容！");
			alert.show();
			return;
		}
		try {
			mContent = URLEncoder.encode(mMsgContent.getText().toString()
					.trim(), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the encoding fails, the method returns without sending.
			return;
		}

		getData(1, mContent);

	}

	/**
	 * 发送短信
	 * 
	 * @param mLoadStatus
	 *            发送成功时发给Handler的消息
	 * @param mContent
	 *            已编码的发送内容
	 */
	private void getData(final int mLoadStatus, final String mContent) {
		mProgress = DialogProgress.show(this, "发信中...");
		String mUserToken_encode = "";
		try {
			if (mUserToken != null) {
				// The token uses the same GB2312 encoding as the content.
				mUserToken_encode = URLEncoder.encode(mUserToken, "gb2312");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://api.legalnews.example/msg/sendmessage.aspx?" + "token="
				+ mUserToken_encode + "&content=" + mContent + "&authorid="
				+ friend.getAuthorID();

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						final JSONObject json = response;
						new Thread() {
							@Override
							public void run() {

								// A missing "ret" defaults to 1 and so counts as a failure; only 0
								// means success.
								int ret = JSONUtils.getInt(json, "ret", 1);
								if (ret == 0) {
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									mHandler.sendEmptyMessage(2);
								}
								super.run();
							}
						}.start();

						// This runs right after the thread starts, so the progress dialog closes
						// before the result alert appears.
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mProgress.dismiss();
						mHandler.sendEmptyMessage(2);
					}
				});

		TieXueAndroidApplication.getInstance().mQueue.add(request);

	}

	/**
	 * 显示发信结果
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 发信成功
			case 1:

				DialogAlert alert = new DialogAlert(SendMsgActivity.this,
						"发信提示", "发信成功！");
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						// The flag is set before finishing, so it is already set when the screen
						// closes.
						TieXueAndroidApplication.settingWantsRefresh=true;
						finish();
					}
				});
				alert.show();

				break;
			// 发信失败
			case 2:
				DialogAlert alert1 = new DialogAlert(SendMsgActivity.this,
						"发信提示", "发信失败，请重试!");
				alert1.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						// After a failure the screen stays open with the typed text, so the user
						// can send again.
						TieXueAndroidApplication.settingWantsRefresh=true;
					}
				});
				alert1.show();
				break;

			}
		}
	};

	@Override
	protected String getPageTag() {
		return "SendMsgActivity";
	}
}
