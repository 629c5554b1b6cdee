/*
 * Signs a user in either with phone number and password or through a SINA, WEIXIN or QQ account,
 * then stores the resulting User and closes the screen. The phone path runs login() to validate
 * the form, then getData(1) to send a Volley GET, and then mHandler case 1 or 2. The third-party
 * path runs onClick to register an SSO handler, then login(platform) to authorize, then
 * getUserInfo to read the profile, then mHandler case 3, and finally uploadThirdInfo, which
 * registers the account with the server. Network callbacks fill the fields user, alertMsg, openID,
 * face and UserName, and then post a what-code to mHandler so the follow-up runs on the main
 * thread.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.dialog.DialogProgress;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.SharedPreferencesHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UserLoginActivity";
	private EditText mName = null;
	private EditText mPass = null;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	/**
	 * Static reference to the most recently created login screen, assigned in onCreate.
	 */
	public static UserLoginActivity instance = null;
	private SharedPreferencesHelper sph;
	/**
	 * Default area name, replaced in onCreate by the "city" preference; it is sent URL-encoded as
	 * areaName when a third-party account is registered.
	 */
	private String city="北京";
	private String openID = "";// id of the third-party account
	/**
	 * Sent to the server as loginType and also set on the stored User, so "2" marks a third-party
	 * login and "1" a phone login.
	 */
	private String loginType = "2";// third-party login
	private String face = "";// avatar url
	private String userInfo;

	private int userStatus;
	private String UserName = "";
	private String areaName = "";
	private ImageView sinaImageView, wxImageView, qqImageView, iv_delete;
	private String thirdpassword="";
	DialogProgress mProgress;
	private TextView tv_title;
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_user_login);
		instance = this;
		AppManager.getAppManager().addActivity(this);
		sph = SharedPreferencesHelper.getInstance(this);
		// Falls back to the same default when the "city" preference is absent, so city is never
		// null when uploadThirdInfo encodes it.
		city=sph.getString("city", "北京");
		initView();

	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("登录");
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		Button mLogin = (Button) findViewById(R.id.tologin);
		mLogin.setOnClickListener(this);
		Button mRegister = (Button) findViewById(R.id.toregister);
		mRegister.setOnClickListener(this);

		sinaImageView = (ImageView) findViewById(R.id.login_sina);
		wxImageView = (ImageView) findViewById(R.id.login_wx);
		qqImageView = (ImageView) findViewById(R.id.login_qq);

		sinaImageView.setOnClickListener(this);
		wxImageView.setOnClickListener(this);
		qqImageView.setOnClickListener(this);

		log = (EditText) findViewById(R.id.log);
		mName = (EditText) findViewById(R.id.l_userName);
		mPass = (EditText) findViewById(R.id.l_passwd);

	}
	private String userphone;
	private String password;
	private EditText log;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A phone login starts the form path; each social icon starts the SSO authorization path.
		if (R.id.tologin == id) {
			login();
		} else if (id == R.id.back) {
			this.finish();
		} else if (id == R.id.toregister) {
			ActivityJumpControl.getInstance(this).gotoUserRegisterActivity();

		} else if (id == R.id.login_sina) {
			// Each platform's SSO handler is registered immediately before authorization, so only
			// the tapped platform is set up on that click.
			initSina();
			login(SHARE_MEDIA.SINA);
		} else if (id == R.id.login_wx) {
			initWX();
			login(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.login_qq) {
			initQQ();
			login(SHARE_MEDIA.QQ);
		}else if(id==R.id.iv_delete){
			// Clears only the phone-number field; the password field keeps its text.
			mName.setText("");
		}
	}

	private void initWX() {
		// The WEIXIN app id comes from CommonUtil.getThirdKey, and addToSocialSDK makes the
		// handler available to the shared mController.
		UMWXHandler wxHandler = new UMWXHandler(this, CommonUtil
				.getThirdKey(this).getWxappid());
		wxHandler.addToSocialSDK();

	}

	private void initSina() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	private void initQQ() {
		// QQ needs both the app id and the app secret from the same key holder.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, CommonUtil
				.getThirdKey(this).getQqappid(), CommonUtil.getThirdKey(this)
				.getQqappsecret());
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * Authorizes with the given third-party platform.
	 */
	private void login(final SHARE_MEDIA platform) {
		// onStart, onError and onCancel do nothing, so a failed or cancelled authorization leaves
		// the screen unchanged with no message.
		mController.doOauthVerify(UserLoginActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// A non-empty uid is the only success test; only then is the platform
						// profile requested, and otherwise a toast is shown.
						String uid = value.getString("uid");
						if (!TextUtils.isEmpty(uid)) {
							getUserInfo(platform);
						} else {
							Toast.makeText(UserLoginActivity.this, "授权失败...",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}

	/**
	 * Fetches the user info from the third-party platform.
	 */
	private void getUserInfo(final SHARE_MEDIA platform) {
		mController.getPlatformInfo(UserLoginActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A null info map ends the flow silently, with no message posted.
						if (null != info) {
							userInfo = info.toString();
							userStatus = status;
							// The account id key depends on the platform: QQ and SINA use "uid"
							// and WEIXIN uses "openid". The cast keeps null if the key is missing,
							// while concatenating with "" turns a missing value into the text
							// "null".
							if(platform==SHARE_MEDIA.QQ)
							{
								openID = (String) info.get("uid");
							}else if (platform==SHARE_MEDIA.SINA)
							{
								openID = info.get("uid")+"";
							}else if (platform==SHARE_MEDIA.WEIXIN)
							{
								openID = info.get("openid")+"";
							}
							face = (String) info.get("profile_image_url");
							UserName = (String) info.get("screen_name");
							// What-code 3 makes mHandler call uploadThirdInfo on the main thread
							// with the openID, face and UserName set just above.
							mHandler.sendEmptyMessage(3);

						}

					}

				});
	}

	/**
	 * Login with phone number and password.
	 */
	private void login() {

		// Both fields are trimmed before they are checked, so input made only of spaces counts as
		// empty and shows an alert instead of sending a request.
		if (mName.getText().toString().trim().length() < 1) {
			DialogAlert alert = new DialogAlert(this, "登录提示", "请输入手机号！");
			alert.show();
			return;
		}
		if (mPass.getText().toString().trim().length() < 1) {
			DialogAlert alert = new DialogAlert(this, "登录提示", "请输入密码！");
			alert.show();
			return;
		}
		userphone = mName.getText().toString().trim();
		password = mPass.getText().toString().trim();
		getData(1);
	}

	// Registers the third-party account with the server
	protected void uploadThirdInfo() {
		AsyncHttpClient client = new AsyncHttpClient();
		// A fresh value from CommonUtil.generateSixRandom is sent as the password each time a
		// third-party account is registered.
		thirdpassword=CommonUtil.generateSixRandom();
		try {
			String url = "";

			// UserName and city are percent-encoded as GB2312, while openID, face and the
			// generated password are passed as they are.
			url = ApiConfig.GetURL("http://newsapi.zhongguofazhi.org/user/register.aspx?",
					"UserName", URLEncoder.encode(UserName, "GB2312"),"openID", openID,
					"loginType", loginType, "face", face,
					"areaName",URLEncoder.encode(city, "GB2312"), "password",thirdpassword);
			
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String result;
						// The response bytes are decoded as GB2312, the same charset used for the
						// request parameters, before fastjson maps them onto User.
						result = new String(arg2, "GB2312");
						User user = JSON.parseObject(result, User.class);
						// The server's User is overwritten with loginType "2" and the platform
						// screen name before UserManager stores it.
						user.setLoginType("2");
						user.setUserName(UserName);
						UserManager.getUserManager(UserLoginActivity.this)
								.storeUser(user);
						DialogAlert alert = new DialogAlert(
								UserLoginActivity.this, "登录提示", "登录成功！");
						// The broadcast, the refresh flag and finish() all wait until the success
						// alert is cancelled.
						alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								Intent intent = new Intent();
								intent.setAction("cn.abel.action.broadcast");
								sendBroadcast(intent);
								dialog.dismiss();
								TieXueAndroidApplication.settingWantsRefresh = true;
								finish();
							}

						});
						alert.show();
					} catch (UnsupportedEncodingException e1) {
						Toast.makeText(UserLoginActivity.this, "编码错误", 1000).show();
					}

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					Toast.makeText(UserLoginActivity.this, "上传信息失败" + arg0, 1000)
							.show();
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	private String alertMsg;
	
	private User user;
	private void getData(final int mLoadStatus) {
		 // The progress dialog is dismissed in both callbacks: after the worker thread is started
		 // on success, or immediately on a network error.
		 mProgress = DialogProgress.show(this, "登录中...");

		User tempuser = new User();
		tempuser.setPassword(password);
		// The request carries the 16-character MD5 form that User derives from the entered
		// password, not the plain text.
		String pwd = tempuser.getPasswordMD5_16();
		String url = "http://newsapi.zhongguofazhi.org/user/Elogin.aspx?mobilePhone=" + userphone + "&Password=" + pwd+ "&registrationID=" + JPushInterface.getRegistrationID(this)+"&AppID=2";
		// The log line replaces the password parameter with *** so the hash is not written to the
		// log.
		Log.i(TAG,"登录url:"+url.replace("&Password=" + pwd, "&Password=***"));
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						final JSONObject tj = response;
						new Thread() {
	
							@Override
							public void run() {
								
								// ret is compared as the string "00000"; if ret is missing, the
								// default "" sends the response to the error branch with the
								// server's msg.
								if ("00000".equals(JSONUtils.getString(tj, "ret", ""))) {
	
									// The user field is set before the message is sent, so handler
									// case 1 can read the parsed User.
									user = JsonPaser.getObjectDatas(User.class,response.toString());
									
									Log.i(TAG, "user实体: "+String.valueOf(user));
									// mLoadStatus is 1 when called from login(), which selects the
									// store-and-finish branch in mHandler.
									mHandler.sendEmptyMessage(mLoadStatus);
	
								} else {
									alertMsg = JSONUtils.getString(tj, "msg", "");
									mHandler.sendEmptyMessage(2);
	
								}
								// Thread.run() with no Runnable does nothing here; the work above
								// is already done.
								super.run();
							}
	
						}.start();
	
						mProgress.dismiss();
					}
				}, new Response.ErrorListener() {
	
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgress.dismiss();
						alertMsg = "网络错误!";
						mHandler.sendEmptyMessage(2);
	
					}
				});
	
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * The Handler is created during construction on the main thread, so every case runs there: 1
	 * stores a phone login, 2 shows alertMsg, and 3 registers a third-party account.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				// The plain entered password and loginType "1" are set on the parsed User before
				// UserManager stores it.
				user.setPassword(password);
				user.setLoginType("1");
				UserManager.getUserManager(UserLoginActivity.this).storeUser(user);

				// Notify listeners that the login state changed
				Intent intent = new Intent();
				// The same action string as the third-party path, so listeners react in the same
				// way to either kind of login.
				intent.setAction("cn.abel.action.broadcast");
				UserLoginActivity.this.sendBroadcast(intent);
				TieXueAndroidApplication.settingWantsRefresh = true;
				finish();

				break;
			
			case 2:

				DialogAlert alert = new DialogAlert(UserLoginActivity.this, "登录提示", alertMsg);
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						// The refresh flag is set even when the failure alert is dismissed.
						TieXueAndroidApplication.settingWantsRefresh=true;
					}
				});
				alert.show();

				break;

			case 3:
				uploadThirdInfo();
				break;
			}

		}
	};

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes the activity result to the SSO handler registered for this request code, so the
		// platform's authorization can finish and call the UMAuthListener; if no handler matches,
		// nothing is forwarded.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
