/*
 * Shows the logged-in user's name, phone, email and avatar, opens the password-change screen, and
 * lets accounts whose loginType is "1" replace the avatar. Tapping the avatar row opens an
 * UpdateUserAvatar popup and dims the window. A camera or gallery result is passed to
 * startPhotoZoom, which launches a square crop with request code 3. The crop result is shown in
 * the avatar view and uploaded by uploadPic on a background thread. The server's ret code returns
 * through handler as a toast, and on ret 0 the new avatar URL is stored in the cached User.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.ToastUtil;
import com.vallelor.ms.widget.UpdateUserAvatar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	 /* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;

	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;

	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "avart.jpg";

	private static final String TAG = "UserCenterActivity";

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static UserCenterActivity instance = null;

	private RelativeLayout userAvartView;

	private ImageView avartImageView;

	private TextView tv_title, tv_back;

	private TextView tv_uc_uname, tv_uc_phone, tv_uc_email;

	private User mUser;

	/**
	 * Holds the crop result; uploadPic later reads the bitmap from it on a worker thread, so
	 * onActivityResult must assign it before setPicToView calls uploadPic.
	 */
	private Intent dataIntent = null;

	private UpdateUserAvatar mUpdateUserAvatar;

	/**
	 * "1" allows an avatar change and "2" shows a refusal toast; any other value makes the avatar
	 * row do nothing. The default applies when no user is cached.
	 */
	private String loginType = "1";
	
	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and ImageScaleType.NONE decodes
	 * the avatar without downsampling.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
	.cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
	.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
	.imageScaleType(ImageScaleType.NONE)
	.resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位 
	.considerExifParams(false)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）  
	.build();
	
	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_alert);
		instance = this;
		AppManager.getAppManager().addActivity(this);
		
		mUser = UserManager.getUserManager(this).getUser();
		// Without a user the default loginType stays, but initUserState then finishes the
		// activity.
		if (mUser != null) {
			loginType = mUser.getLoginType();
		}
		
		initView();
		initUserState();
	}

	private void initView() {
		userAvartView = (RelativeLayout) findViewById(R.id.rl_avart);
		avartImageView = (ImageView) findViewById(R.id.user_avart);
		tv_uc_uname = (TextView) findViewById(R.id.tv_uc_uname);
		tv_uc_phone = (TextView) findViewById(R.id.tv_uc_phone);
		tv_uc_email = (TextView) findViewById(R.id.tv_uc_email);
 
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("用户中心");
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		userAvartView.setOnClickListener(this);
		findViewById(R.id.user_alert_pwd).setOnClickListener(this);
	}
	
	
	private void initUserState(){
		if(mUser != null){
			tv_uc_uname.setText(mUser.getUserName());
			tv_uc_phone.setText(mUser.getTelephone());
			tv_uc_email.setText(mUser.getEmail());
			ImageLoader.getInstance().displayImage(mUser.getFace(), avartImageView, options);
		}else{
			// finish only schedules closing; onCreate still returns normally.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.user_alert_pwd:
			ActivityJumpControl.getInstance(this).gotoAlertPassworldActivity();
			break;
		case R.id.rl_avart:
			if(loginType.equals("1")){
				mUpdateUserAvatar = new UpdateUserAvatar(this, this);
	            // A ColorDrawable of 0 is fully transparent, and window alpha 0.4 dims the
	            // activity while the popup is open; onDismiss sets it back to 1.
	            ColorDrawable cd = new ColorDrawable(0);
	            mUpdateUserAvatar.setBackgroundDrawable(cd);
	    		WindowManager.LayoutParams lp = getWindow().getAttributes();
	            lp.alpha = 0.4f;
	            getWindow().setAttributes(lp);
	            mUpdateUserAvatar.showAtLocation((View) findViewById(R.id.input_root), Gravity.BOTTOM, 0, 0);
			}else if(loginType.equals("2")){
				Toast.makeText(this, "使用三方账号不可更换头像！", 1000).show();
			}
			
			break;
		}
		
		// These ids are handled after the switch, not inside it. Their dismiss calls assume
		// mUpdateUserAvatar was created earlier by the rl_avart case, the only place it is
		// assigned.
		if (v.getId() == R.id.capture_pic_bt) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// With EXTRA_OUTPUT set, the camera writes the photo to this external-storage file,
			// which the CAMERA_REQUEST_CODE branch rebuilds from the same directory and name.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));

			startActivityForResult(intent, CAMERA_REQUEST_CODE);

			mUpdateUserAvatar.dismiss();
			// Each popup dismissal is paired with onDismiss so the window dimming is undone.
			onDismiss();
		}

		if (v.getId() == R.id.select_pic_bt) {
			Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
			imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(imageIntent, IMAGE_REQUEST_CODE);
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}

		if (v.getId() == R.id.close_update_avatar && null != mUpdateUserAvatar && mUpdateUserAvatar.isShowing()) {
			mUpdateUserAvatar.dismiss();
			onDismiss();
		}
	}

	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results, the crop included, are ignored, leaving the avatar
		// unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			Uri uri = data.getData();
			startPhotoZoom(uri);
			break;
		case CAMERA_REQUEST_CODE:
			// The camera returns no Uri here because the output file was given, so the path is
			// rebuilt.
			File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		// 3 is the request code startPhotoZoom uses for the crop activity.
		case 3:
			if (data != null) {
				dataIntent = data;
				setPicToView(data);
			}
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {

		// Requests a 1:1 crop scaled to 400x400 pixels; return-data makes the cropped bitmap come
		// back in the result extras under "data" rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The bitmap is read from the same "data" extra that uploadPic later reads again from
			// dataIntent.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			avartImageView.setImageDrawable(drawable);
			uploadPic();

		}
	}

	private void uploadPic() {
		new Thread() {
			public void run() {
				MyPostTool tool = new MyPostTool();
				// The parameter list stays empty; the user id and upload type travel in the query
				// string and the bitmap is passed separately.
				List<NameValuePair> result = new ArrayList<NameValuePair>();
				try {
					String con = tool.post("http://api.portal.example/bbs/UploadAvatar.aspx?userid="
							+ UserManager.getUserManager(UserCenterActivity.this).getUser().getUserID()
							+ "&upLoadType=1", result, (Bitmap) dataIntent.getExtras().getParcelable("data"), null);
					JSONObject jsonObject = new JSONObject(con);
					int ret = jsonObject.getInt("ret");
					Message msg = new Message();
					// The server's ret becomes the message code, so handler shows a toast only for
					// 0, -1 and 2; other values show nothing. The message is posted before the
					// avatar URL is stored.
					msg.what = ret;
					handler.sendMessage(msg);
					if (ret == 0) {
						// 新头像地址在 parts[0].url 中
						JSONArray jsonArray = jsonObject.getJSONArray("parts");
						String url = ((JSONObject) jsonArray.get(0)).getString("url");
						User user = UserManager.getUserManager(UserCenterActivity.this).getUser();
						user.setFace(url);
						// Saving the updated User keeps the new avatar URL in the cached user for
						// later reads through UserManager.
						UserManager.getUserManager(UserCenterActivity.this).storeUser(user);
					}
				} catch (Exception e) {
					// Any exception in this block, such as a network failure, unparsable JSON or a
					// missing key, is reported to handler as -3.
					handler.sendEmptyMessage(-3);
					e.printStackTrace();
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				Toast.makeText(UserCenterActivity.this, "服务器连接失败！", 1000).show();
				break;
			case 0:
				Toast.makeText(UserCenterActivity.this, "上传头像成功！", 1000).show();
				break;
			case -1:
				Toast.makeText(UserCenterActivity.this, "账号异常，请重新登录！", 1000).show();
				break;
			case 2:
				// A ret of 2 produces a toast only when the cached user's auditing type is "1" or
				// "6".
				if ("1".equals(mUser.getAdutingUserType()) || "6".equals(mUser.getAdutingUserType())) {
					ToastUtil.showShortToast(UserCenterActivity.this, "更新认证信息失败,请稍候重试");
				}
				break;
			}
		}
	};
}
