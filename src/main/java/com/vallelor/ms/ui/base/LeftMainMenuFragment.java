/*
 * Drives the left-hand personal-center menu: it shows either a login/register panel or the
 * signed-in user's avatar, grade and profile background, and opens a screen for each menu row. On
 * creation and on each "cn.abel.action.broadcast" broadcast, initUserData reads the stored user
 * and, if one exists, fetches fresh profile fields over HTTP. Background work (the profile fetch
 * callback and the background upload thread) reports back through the shared handler by message
 * code, and the handler updates the views. Changing the background image is a chain: the avatar
 * popup picks or captures a photo, onActivityResult sends it to the system crop screen, and the
 * crop result is shown and then uploaded.
 */
package com.vallelor.ms.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.dialog.ShareAppDialog;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.MyCollectNewActivity;
import com.vallelor.ms.ui.MyHistyoyActivity;
import com.vallelor.ms.ui.MyYueActivity;
import com.vallelor.ms.ui.SettingActivity;
import com.vallelor.ms.ui.UserCenterActivity;
import com.vallelor.ms.ui.UserFeedBackActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.UserRegisterActivity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.utils.ToastUtil;
import com.vallelor.ms.widget.UpdateUserAvatar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 左 主菜单 fragment
 */
public class LeftMainMenuFragment extends BaseFragment implements OnClickListener {
	private static final String TAG = "LeftMainMenuFragment";
	/**
	 * Receives menu ids through the OnClick class; stays null unless
	 * setOnLeftMainMenuClickListener is called.
	 */
	private OnLeftMainMenuClickListener	listener;
	private TextView topBackView, topTitleView;
	private TextView loginBtn, registerBtn, userName;
	private ImageView userImageView;
	private LinearLayout mySettingLayout, myCollectLayout, myHistroyLayout, mySharetoFriendLayout, unloginLinear,
			userLinearView;
	private Activity mActivity;
	/**
	 * Last user read from UserManager; refreshed by setUserHead and initUserData, and read by
	 * onClick to decide whether to open a screen or the login page.
	 */
	private User user;
	private LinearLayout user_zhanghu_jine;
	private TextView user_grade;
	private ImageView user_beijing_pic;
	private RelativeLayout user_touxiang;
	/**
	 * Created only when the background image is tapped with a user present; the camera, gallery
	 * and close branches of onClick then act on it.
	 */
	private UpdateUserAvatar mUpdateUserAvatar;
	/**
	 * Name of the temporary file in the external storage root where the camera writes its photo
	 * before it is cropped.
	 */
	private static final String IMAGE_FILE_NAME = "avart.jpg";
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	// 保存用户的类型
	private String userType;
	/**
	 * Holds the crop result so uploadPic's background thread can read the cropped bitmap after
	 * onActivityResult returns.
	 */
	private Intent dataIntent = null;
	/**
	 * Starts as the view held by TieXueAndroidApplication; if that is null, initPopupWindow_Share
	 * inflates one and keeps it for later dialogs.
	 */
	FrameLayout pop_window_share_view = null;
	
	/**
	 * Caches images in memory and on disk, decodes with RGB_565 (2 bytes per pixel rather than 4
	 * for ARGB_8888), and leaves the image unscaled; shared by the avatar and background loads.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()   
    .cacheInMemory(true)   
    .cacheOnDisk(true)   
    .bitmapConfig(Bitmap.Config.RGB_565)     
    .imageScaleType(ImageScaleType.NONE)
    .resetViewBeforeLoading(false)
    .considerExifParams(false)
    .build();
	
	MyBroadcastReciver myBroadcastReciver = new MyBroadcastReciver();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_left_main_menu, null);
		
		// Must be read before any share dialog is built, because initPopupWindow_Share only
		// inflates its own view when this one is null.
		pop_window_share_view = TieXueAndroidApplication.pop_window_share_view;
		
		initView(v);
		initUserData();
		return v;
	}

	private void initView(View v) {
		// mActivity is set here, and every later call in this class uses it, so initView has to
		// run before initUserData and before any click arrives.
		mActivity = getActivity();
		
		TextView splash_app_name = (TextView) v.findViewById(R.id.splash_app_name);
		String appname = getResources().getString(R.string.app_name);
		splash_app_name.setText("欢迎使用"+appname);
		
		user_zhanghu_jine = (LinearLayout) v.findViewById(R.id.user_zhanghu_jine);
		user_grade = (TextView) v.findViewById(R.id.user_grade);
		user_touxiang = (RelativeLayout) v.findViewById(R.id.user_touxiang);
		user_beijing_pic = (ImageView) v.findViewById(R.id.user_beijing_pic);
		
		topBackView = (TextView) v.findViewById(R.id.back);
		topTitleView = (TextView) v.findViewById(R.id.title);

		userLinearView = (LinearLayout) v.findViewById(R.id.personal_login_account);
		userImageView = (ImageView) v.findViewById(R.id.setting_user_header_imgview);
		unloginLinear = (LinearLayout) v.findViewById(R.id.linear_unlogin);
		
		mySettingLayout = (LinearLayout) v.findViewById(R.id.mysetting);
		myCollectLayout = (LinearLayout) v.findViewById(R.id.mycollect);
		myHistroyLayout = (LinearLayout) v.findViewById(R.id.myhistroy);
		mySharetoFriendLayout = (LinearLayout) v.findViewById(R.id.myshare);
		loginBtn = (TextView) v.findViewById(R.id.user_login);
		registerBtn = (TextView) v.findViewById(R.id.user_register);
		userName = (TextView) v.findViewById(R.id.user_login_name);

		topBackView.setVisibility(View.GONE);
		topTitleView.setText("个人中心");

		userLinearView.setOnClickListener(this);
		mySettingLayout.setOnClickListener(this);
		myCollectLayout.setOnClickListener(this);
		myHistroyLayout.setOnClickListener(this);
		mySharetoFriendLayout.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		userImageView.setOnClickListener(this);
		user_zhanghu_jine.setOnClickListener(this);
		user_beijing_pic.setOnClickListener(this);
		v.findViewById(R.id.mysign).setOnClickListener(this);
		v.findViewById(R.id.myfeedback).setOnClickListener(this);
		v.findViewById(R.id.mygg).setOnClickListener(this);
		v.findViewById(R.id.myprofit).setOnClickListener(this);
		v.findViewById(R.id.mypost).setOnClickListener(this);
		v.findViewById(R.id.myreply).setOnClickListener(this);
		v.findViewById(R.id.mymsg).setOnClickListener(this);
		v.findViewById(R.id.mysysmsg).setOnClickListener(this);
		v.findViewById(R.id.myfriend).setOnClickListener(this);
		v.findViewById(R.id.mynotice).setOnClickListener(this);
		
		// 广播接收者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		// Registered once per view creation; onDestroy unregisters it.
		mActivity.registerReceiver(myBroadcastReciver, intentFilter);
	}

	@Override
	public void onResume() {
		// Runs on every resume so a login or avatar change made in another screen shows up when
		// the menu comes back.
		setUserHead();
		super.onResume();
	}

	/**
	 * 加载用户头像和等级
	 */
	private void setUserHead() {
		user = UserManager.getUserManager(mActivity).getUser();
		
		// With no user, the avatar block is hidden. With a user but an empty face URL, the bundled
		// default image is shown instead of a network load.
		if(user == null){
			user_touxiang.setVisibility(View.GONE);
		}else{
			user_touxiang.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(user.getFace())) {
				userImageView.setImageResource(R.drawable.toux);
			} else {
				ImageLoader.getInstance().displayImage(user.getFace(), userImageView, options);
			}
		}
		
		// Falls back to "LV1" both when nobody is logged in and when the stored grade is null.
		if (user != null && user.getAccountsGrade()!= null ) {
			user_grade.setText(user.getAccountsGrade());
		} else {
			user_grade.setText("LV1");
		}
	}

	/**
	 * Called on creation and by the broadcast receiver. A logged-in user hides the login panel,
	 * fills the name and avatar, then starts a network refresh whose result comes back as handler
	 * message 5.
	 */
	private void initUserData() {
		user = UserManager.getUserManager(mActivity).getUser();
		if (user != null) {
			unloginLinear.setVisibility(View.GONE);
			userName.setText(user.getUserName());
			//更新头像并拉取用户数据
			setUserHead();
			getUserData();
		} else {
			unloginLinear.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Expects JSON whose "ret" is 0 and whose "content" array has the profile object first. Any
	 * other ret does nothing. A missing field, bad JSON or network failure sends message 1, which
	 * shows a failure toast.
	 */
	private void getUserData(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://newsapi.legal-app.example/user/PersonCenter.aspx?userid="+user.getUserID(),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
								try {
									String result = new String(responseBody, "utf-8");
									
									JSONObject outer = new JSONObject(result);
									int ret = outer.getInt("ret");
									if (ret == 0) {
										// All six fields are read with getString, so one missing
										// key throws and the whole update is dropped; nothing is
										// half written to the stored user.
										JSONObject inner = (JSONObject) outer.getJSONArray("content").get(0);
										String UserType = inner.getString("UserType");
										String face = inner.getString("face");
										String Gold = inner.getString("Gold");
										String HomeBackground = inner.getString("HomeBackground");
										String Working = inner.getString("Working");
										String AccountsGrade = inner.getString("AccountsGrade");
										
										// Reads the user again from UserManager rather than using
										// the field, updates it and stores it back, so the saved
										// profile holds the server values before message 5 redraws
										// the header.
										User user = UserManager.getUserManager(mActivity).getUser();
										user.setUserType(UserType);
										user.setFace(face);
										user.setGold(Gold);
										user.setHomeBackground(HomeBackground);
										user.setWorking(Working);
										user.setAccountsGrade(AccountsGrade);
										UserManager.getUserManager(mActivity).storeUser(user);
										
										handler.sendEmptyMessage(5);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(1);
								}
							}
							@Override
							public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
								handler.sendEmptyMessage(1);
							}
					});
		
	}
	

	/**
	 * 设置左主菜单点击监听器
	 * @param onLeftMainMenuClickListener 左主菜单点击监听器
	 */
	public void setOnLeftMainMenuClickListener(OnLeftMainMenuClickListener onLeftMainMenuClickListener){
		listener = onLeftMainMenuClickListener;
	}
	
	/**
	 * 左主菜单点击监听器接口
	 */
	public interface OnLeftMainMenuClickListener{
		/**
		 * 左主菜单点击
		 */
		public void onClick(int menuId);

	}
	
	/**
	 * Turns a tapped row into a numeric menu id for the outer listener: login 6, settings 5,
	 * collect 3, history 2, share 8. Taps are ignored while no listener is set.
	 */
	class OnClick implements OnClickListener {
		
		@Override
		public void onClick(View view) {
			
			Log.d(TAG, "点击了设置");
			if (listener != null) {
				//登录
				if (view.getId() == loginBtn.getId()) {
					listener.onClick(6);
				}
				//设置
				if (view.getId() == mySettingLayout.getId()) {
					listener.onClick(5);
				}
				//收藏
				if (view.getId() == myCollectLayout.getId()){
					listener.onClick(3);
				}
				//浏览记录
				if (view.getId() == myHistroyLayout.getId()){
					listener.onClick(2);
				}
				//分享给朋友
				if (view.getId() == mySharetoFriendLayout.getId()){
					listener.onClick(8);
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		try {
			// Any exception from unregistering is swallowed, so destroy continues even if the
			// receiver is no longer registered.
			mActivity.unregisterReceiver(myBroadcastReciver);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}
	
	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.mysetting) {
			Intent intent = new Intent(mActivity, SettingActivity.class);
			mActivity.startActivity(intent);

		}
		if (view.getId() == R.id.user_login) {
			Intent loginintent = new Intent(mActivity, UserLoginActivity.class);
			mActivity.startActivity(loginintent);

		}
		if (view.getId() == R.id.user_register) {
			Intent registerIntent = new Intent(mActivity,UserRegisterActivity.class);
			mActivity.startActivity(registerIntent);

		}
		if (view.getId() == R.id.myhistroy) {
			Intent historyintent = new Intent(mActivity, MyHistyoyActivity.class);
			mActivity.startActivity(historyintent);

		}
		if (view.getId() == R.id.mycollect) {
			Intent collectintent = new Intent(mActivity,MyCollectNewActivity.class);
			mActivity.startActivity(collectintent);
			
		}
		
		if (view.getId() == R.id.myshare){ //分享给朋友
			
			initPopupWindow_Share();
		}
		
		if (view.getId() == R.id.setting_user_header_imgview) {
			// The user center opens only for a user with a non-empty token; otherwise the tap does
			// nothing.
			if (user != null && !TextUtils.isEmpty(user.getUsertoken())) {
				Intent centerintent = new Intent(mActivity, UserCenterActivity.class);
				mActivity.startActivity(centerintent);
			}
		}
		if (view.getId() == R.id.user_zhanghu_jine) {
			if (user != null) {
				Intent yueIntent = new Intent(mActivity, MyYueActivity.class);
				String gold  = user.getGold();
				// Passes the cached gold value to the balance screen; without a user the tap opens
				// login instead.
				yueIntent.putExtra("gold", gold);
				startActivity(yueIntent);	
			}else{
				Intent yueIntent2 = new Intent(mActivity, UserLoginActivity.class);
				startActivity(yueIntent2);	
			}

		}
		// The popup gets this fragment as its click listener, which is how the capture, select and
		// close ids below reach this method.
		if (view.getId() == R.id.user_beijing_pic && user != null) {
			mUpdateUserAvatar = new UpdateUserAvatar(mActivity, this);
			mUpdateUserAvatar.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		if (view.getId() == R.id.mysign) {
			ActivityJumpControl.getInstance(mActivity).gotoMySignActivity();
		}
		if (view.getId() == R.id.myfeedback) {
			mActivity.startActivity(new Intent(mActivity, UserFeedBackActivity.class));
		}
		if (view.getId() == R.id.mygg) {
			mActivity.startActivity(new Intent(mActivity, user != null ? com.vallelor.ms.ui.MyGGListActivity.class : UserLoginActivity.class));
		}
		if (view.getId() == R.id.myprofit) {
			mActivity.startActivity(new Intent(mActivity, com.vallelor.ms.commontools.MyProfitMainActivity.class));
		}
		if (view.getId() == R.id.mypost) {
			ActivityJumpControl.getInstance(mActivity).gotoMyPostActivity();
		}
		if (view.getId() == R.id.myreply) {
			ActivityJumpControl.getInstance(mActivity).gotoMyReplyActivity();
		}
		if (view.getId() == R.id.mymsg) {
			ActivityJumpControl.getInstance(mActivity).gotoMyMsgActivity();
		}
		if (view.getId() == R.id.mysysmsg) {
			ActivityJumpControl.getInstance(mActivity).gotoSysMsgActivity();
		}
		if (view.getId() == R.id.myfriend) {
			ActivityJumpControl.getInstance(mActivity).gotoMyFirendActivity();
		}
		if (view.getId() == R.id.mynotice) {
			ActivityJumpControl.getInstance(mActivity).gotoMyNoticeActivity();
		}
		if (view.getId() == R.id.capture_pic_bt) {
			// The camera writes to IMAGE_FILE_NAME in external storage, and the
			// CAMERA_REQUEST_CODE branch of onActivityResult reads the same path back. This branch
			// calls mUpdateUserAvatar directly, so it relies on the popup created above.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME)));
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
			mUpdateUserAvatar.dismiss();
			// Sets the window alpha back to 1.0 after the popup closes; each popup button that
			// dismisses it calls this too.
			onDismiss();
		}
		if (view.getId() == R.id.select_pic_bt) {
			Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
			imageIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(imageIntent, IMAGE_REQUEST_CODE);
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}
		if (view.getId() == R.id.close_update_avatar) {
			if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
				mUpdateUserAvatar.dismiss();
				onDismiss();
			}
		}

	}
	
	/**
	 * 关闭对话框后，窗口恢复不透明
	 */
	public void onDismiss() {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1.0f;
		getActivity().getWindow().setAttributes(lp);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, so a cancelled pick, capture or crop is ignored. Request codes
		// 0 and 1 lead to cropping; 3 is the crop result.
		switch (resultCode) {
		case -1:
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// A gallery pick returns a content URI in data, while the camera branch rebuilds
				// the file URI because the camera was given an explicit output file.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 3:
				if (data != null) {
					// dataIntent must be assigned before setPicToView, because that call starts
					// the upload thread, which reads the bitmap from dataIntent.
					dataIntent = data;
					setPicToView(data);
				}
			}
		default:
			break;
		}

	}
	
	/**
	 * 启动系统裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks the crop screen for a 2:1 image as wide as the display. For example, a
		// 1080-pixel-wide screen gives outputX 1080 and outputY 540. "return-data" makes the
		// bitmap come back in the result extras under "data".
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(mActivity.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", width / 2);
		intent.putExtra("return-data", true);
		// Request code 3 sends the crop result to the case 3 branch of onActivityResult.
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		// Shows the cropped bitmap at once as the background, before the upload finishes. When the
		// upload succeeds, handler message 0 replaces it with the server copy.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			user_beijing_pic.setBackgroundDrawable(drawable);

			// 将图片上传到图片异步上传到服务器
			uploadPic();

		}
	}
	
	
	class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			
			// Re-reads the stored user when another screen sends this action, for example to move
			// between the logged-in and logged-out layouts.
			if(intent.getAction().equals("cn.abel.action.broadcast")){
				initUserData();
			}
		}
	}
	

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment, so the
	 * HTTP callback and upload thread hand their view changes to it. Codes 0, -1 and -3 come from
	 * uploadPic (0 and -1 are the server's own ret value); 1 and 5 come from getUserData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// By the time message 0 arrives, uploadPic has already saved the new
				// HomeBackground URL, so the image is loaded from the stored user.
				User user = UserManager.getUserManager(mActivity).getUser();
				ImageLoader.getInstance().displayImage(user.getHomeBackground(), user_beijing_pic, options);
				Toast.makeText(mActivity, "上传背景图片成功！", 1000).show();
				break;
			case -1:
				Toast.makeText(mActivity, "账号异常，请重新登录！", 1000).show();
				break;
			case -3:
				Toast.makeText(mActivity, "服务器连接失败！", 1000).show();
				break;
			case 1:
				ToastUtil.showShortToast(mActivity, "更新信息失败,请稍后重试");
				break;
			case 5:
				setUserHead();
				break;
			}
		};
	};

	private void uploadPic() {
		// Runs the blocking post off the caller's thread. The URL sends the user id with
		// upLoadType 2, and the cropped bitmap is passed as the upload body.
		new Thread() {
			@Override
			public void run() {
				MyPostTool tool = new MyPostTool();
				List<NameValuePair> result = new ArrayList<NameValuePair>();
				try {
					String con = tool.post(
									"http://newsapi.legal-app.example/bbs/UploadAvatar.aspx?userid="
											+ UserManager.getUserManager(mActivity).getUser().getUserID()
											+ "&upLoadType=2",
									result,
									((Bitmap) dataIntent.getExtras().getParcelable("data")),
									null);
					JSONObject jsonObject = new JSONObject(con);
					int ret = jsonObject.getInt("ret");
					Message msg = new Message();
					// The server's ret is forwarded as the message code, so only ret values the
					// handler knows (0, -1, 1 and 5) have a visible effect; any other value shows
					// nothing.
					msg.what = ret;
					if (ret == 0) {
						// On success the first entry of "parts" carries the new image URL, which
						// is saved as the user's background before the handler is told.
						JSONObject jsonObject2 = (JSONObject) jsonObject.getJSONArray("parts").get(0);
						String url = jsonObject2.getString("url");
						/**
						 * 更新 保存的用户数据
						 */
						User user = UserManager.getUserManager(mActivity).getUser();
						user.setHomeBackground(url);
						UserManager.getUserManager(mActivity).storeUser(user);
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Any exception, including network or JSON errors, becomes code -3, which
					// shows the server-connection toast.
					handler.sendEmptyMessage(-3);
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 显示分享应用对话框
	 */
	private void initPopupWindow_Share() {
		Dialog dialog = new  ShareAppDialog(mActivity);
		Window localWindow = dialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		int[] arrayOfInt = CommonUtil.getDeviceWH(mActivity);
		localLayoutParams.x = 0;
		// Places the dialog at x 0 and y taken from the second value returned by
		// CommonUtil.getDeviceWH; the full-width, wrap-content layout is set after the content
		// view.
		localLayoutParams.y = arrayOfInt[1];
		localWindow.setAttributes(localLayoutParams);
		
		// The view is inflated at most once and then reused for every later share dialog from this
		// fragment.
		if (pop_window_share_view == null){
			pop_window_share_view = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.pop_window_news_share_action,null);
		}
		
		dialog.setContentView(pop_window_share_view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
	

}
