/*
 * Sends user feedback. The feedback text must hold at least 10 characters after trimming; it and
 * the contact field are URL-encoded as GB2312 and sent as the username and password query
 * parameters of a GET to ApiConfig.URL_FEEDBACK_REQUEST through the shared Volley queue. mHandler
 * receives 1 on success, which shows a dialog that closes the screen when cancelled, or 2 on
 * failure, which shows alertMsg and keeps the screen open.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backBtn;
	
	private EditText yijianEdit;
	private EditText emailEdit;
	private Button submitBtn;
	DialogProgress mProgress;
	private String yijianTxt;
	private String emailTxt;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feadback);
		AppManager.getAppManager().addActivity(this);
		initView();
	}
	
	private void initView() {
		backBtn = (ImageView) findViewById(R.id.title_left_back_imageview);
		backBtn.setOnClickListener(this);
		
		yijianEdit = (EditText) findViewById(R.id.yijian_input);
		emailEdit = (EditText) findViewById(R.id.phone_email_input);
		
		submitBtn = (Button) findViewById(R.id.submitButton);
		submitBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back_imageview:
			finish();
			break;
		case R.id.submitButton:
			register();
			break;
		}
	}
	
	private void register() {
		// length counts UTF-16 chars, so ten Chinese characters pass and nine letters fail.
		if(yijianEdit.getText().toString().trim().length()<10){
			DialogAlert alert = new DialogAlert(this,"意见反馈提示", "请至少输入不少于10个字的意见！");
			alert.show();
		}else{
			try {
				// URLEncoder turns spaces into '+' and each non-ASCII character into
				// percent-escaped GB2312 bytes. If the charset is unsupported, the method returns
				// without sending anything.
				this.yijianTxt = URLEncoder.encode(yijianEdit.getText().toString().trim(), "gb2312");
				this.emailTxt = URLEncoder.encode(emailEdit.getText().toString().trim(), "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			getData(1,yijianTxt,emailTxt);
		}
	}
	
	
	/**
	 * Shared between the Volley callbacks and mHandler; set just before message 2 is posted.
	 */
	String alertMsg;
	/**
	 * Despite their names, userName and password carry the encoded feedback text and contact field
	 * from register.
	 */
	private void getData(final int mLoadStatus,final String userName, final String password) {
		mProgress = DialogProgress.show(this, "提交中...");
		String url = ApiConfig.URL_FEEDBACK_REQUEST + "?username=" + userName + "&password=" + password;
		Log.e("-----------", url);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						new Thread() {
							public void run() {
								// A missing "ret" defaults to 1 and counts as failure; a missing
								// "msg" leaves alertMsg empty, so the failure dialog shows no
								// text.
								if (JSONUtils.getInt(jsonObject, "ret", 1) == 0) { // 请求成功
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									alertMsg = JSONUtils.getString(jsonObject, "msg", "");
									mHandler.sendEmptyMessage(2);
								}
								super.run();
							};
						}.start();
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network and HTTP errors skip the worker thread and post message 2
						// straight from the main thread.
						alertMsg = "网络错误!";
						mProgress.dismiss();
						mHandler.sendEmptyMessage(2);
					}
				});
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				DialogAlert alert=new DialogAlert(UserFeedBackActivity.this,"提交用户意见提示", "提交成功！");
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialogInterface.dismiss();
						TieXueAndroidApplication.settingWantsRefresh = true;
						finish();
					}
				});
				alert.show();
				break;
			case 2:
				DialogAlert alertDialog=new DialogAlert(UserFeedBackActivity.this,"提交用户意见提示", alertMsg);
				// Cancelling the failure dialog also raises the refresh flag but does not finish,
				// so the user can edit and submit again.
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialogInterface.dismiss();
						TieXueAndroidApplication.settingWantsRefresh = true;
					}
				});
				alertDialog.show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected String getPageTag() {
		return null;
	}
}
