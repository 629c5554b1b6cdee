/*
 * Registers a new account from a name, password and phone number form and treats success as a
 * completed login. register() validates the input, and getData(1) sends a Volley GET carrying the
 * UTF-8-encoded fields, the stored device id and city, and the JPush registration ID. The response
 * callback either parses a User and posts what-code 1, or stores the server message in errMSG and
 * posts 2. mHandler then stores the User and opens MainActivity, or shows the error.
 */
package com.vallelor.ms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.SharedPreferencesHelper;
import com.vallelor.ms.utils.ToastUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "UserRegisterActivity";
	private EditText mName = null;
	private EditText mPassword = null;
	private EditText mPhone = null;
	private Button reg_loginBtn;
	DialogProgress mProgress;

	private String username,  password,
			 phone;
	private String yzm, smsTime, smsId;
	private String errMSG;
	private SharedPreferencesHelper sph;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_user_register);
		AppManager.getAppManager().addActivity(this);
		sph = SharedPreferencesHelper.getInstance(this);
		initView();
	}

	private void initView() {
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		Button mRegister = (Button) findViewById(R.id.register);
		mRegister.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.register_name);
		mPassword = (EditText) findViewById(R.id.register_password);
		mPhone = (EditText) findViewById(R.id.register_phone);
		reg_loginBtn = (Button) findViewById(R.id.reg_login_btn);
		reg_loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids close the screen, so either back control works here.
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			this.finish();
			break;

		case R.id.reg_login_btn:
			ActivityJumpControl.getInstance(this).gotoUserLoginActivity();
			break;

		case R.id.register:
			register();
			break;
		default:
			break;
		}
	}

	private void register() {
		username = mName.getText().toString().trim();
		password = mPassword.getText().toString().trim();
		// The phone number is not trimmed, unlike the name and password, so leading or trailing
		// spaces fail the pattern check below.
		phone = mPhone.getText().toString();

		if (username.length() < 1) {
			new DialogAlert(this, "注册提示", "请输入用户名！").show();
			return;
		}
		// Allows 1 to 17 characters after trimming: a 17-character name passes and an 18-character
		// name is rejected.
		if (username.length() > 17) {
			new DialogAlert(this, "注册提示", "用户名在17位以下！").show();
			return;
		}
		if (password.length() < 1) {
			new DialogAlert(this, "注册提示", "请输入密码！").show();
			return;
		}
		if (phone.length() < 1) {
			new DialogAlert(this, "注册提示", "请输入手机号！").show();
			return;
		}
		// Requires 11 digits: a 1, then a digit from 2 to 9, then nine more digits. For example,
		// 13812345678 passes, while 10812345678 and 1381234567 (10 digits) fail.
		if (!phone.matches("^1[23456789][0-9]{9}$")) {
			new DialogAlert(this, "注册提示", "请输入正确的手机号！").show();
			return;
		}
		getData(1);
	}

	private User user;

	private void getData(final int mLoadStatus) {
		 mProgress = DialogProgress.show(this, "注册中...");
		String url = "";
		try {
			// Name and password are percent-encoded as UTF-8; the phone number is added to the URL
			// unencoded after passing the digit-only check.
			String uname = URLEncoder.encode(username, "utf-8");
			String encodedPassword = URLEncoder.encode(password, "utf-8");
			
			User user = new User();
			user.setPassword(password);

			String imei = sph.getString("user_imei", "");
			
			String city=sph.getString("city", "");
			// Every 市 character is removed, and an empty result falls back to 丰台区 before the city
			// is encoded as areaName.
			city=city.replace("市", "");
			if(TextUtils.isEmpty(city)){
				city="丰台区";
			}
			city = URLEncoder.encode(city, "utf-8");
			url = "http://newsapi.zhongguofazhi.org/user/register.aspx?UserName=" + uname +
					"&Password=" + encodedPassword+"&telnumber="
					+ phone
					+ "&email=&DeviceUniqueId=" +imei+
					"&areaName="+city+"&registrationID=" + JPushInterface.getRegistrationID(this)+
					"&loginType=1&AppID=2";

			// Logs the request with the encoded password replaced by ***.
			Log.i(TAG,"注册url:"+url.replace("&Password=" + encodedPassword, "&Password=***"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						
						 JSONObject tj = response; 
						// ret is read as an integer and defaults to 1 when missing, so only an
						// explicit 0 counts as success.
						if (JSONUtils.getInt(tj, "ret", 1) == 0) {
							user=JsonPaser.getObjectDatas(User.class,response.toString());
							Log.i(TAG, "注册返回user: "+String.valueOf(user));
							mHandler.sendEmptyMessage(mLoadStatus);
						} else {
							// optString yields "" when msg is absent, and handler case 2 then
							// replaces the empty text with its own retry message.
							errMSG = tj.optString("msg");
							mHandler.sendEmptyMessage(2);
						}
						
						// The progress dialog closes after the message is queued; the handler runs
						// later on the main thread.
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mProgress.dismiss();
						Log.i(TAG,"注册失败:"+error.toString());
						errMSG = "网络错误";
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
				// The entered name, password and phone number, plus loginType "1", overwrite the
				// parsed User's fields before UserManager stores it, so the stored account
				// reflects the form.
				user.setUserName(username);
				user.setPassword(password);
				user.setTelephone(phone);
				user.setLoginType("1");
				UserManager.getUserManager(UserRegisterActivity.this)
						.storeUser(user);

				DialogAlert alert = new DialogAlert(UserRegisterActivity.this,
						"注册提示", "注册成功，已成功登陆！");
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						TieXueAndroidApplication.settingWantsRefresh=true;
					
						// Only after the success alert is cancelled does the app open MainActivity
						// and close the registration screen.
						startActivity(new Intent(UserRegisterActivity.this,MainActivity.class));
						finish();
					}

				});
				alert.show();
				break;
			case 2:
				String aMSG;
				if (errMSG.equals(""))
					aMSG = "注册失败，请重试！";
				else
					aMSG = errMSG;
				new DialogAlert(UserRegisterActivity.this, "注册提示", aMSG).show();
				break;
			case 3:
				ToastUtil.showShortToast(UserRegisterActivity.this, "发送验证码成功");
				break;
			case 4:
				ToastUtil.showShortToast(UserRegisterActivity.this, "发送验证码失败,请重新获取");
				break;
			case 6:
				// Shows errMSG exactly as it is, without the empty-text fallback used in case 2.
				ToastUtil.showShortToast(UserRegisterActivity.this, errMSG);
				break;
			default:
				break;

			}
		}
	};

	@Override
	protected String getPageTag() {
		return TAG;
	}

}
