/*
 * Sets up process-wide services when the application starts: the API client, the share service,
 * the Volley queue, speech recognition, version info, the image loader and the push-notification
 * click handler. Static fields hold state that any screen can reach without a Context, such as the
 * signed-in user, notice and message counters, and refresh flags. onCreate fills these in a fixed
 * order, and the instance accessor returns null until it has run.
 */
package com.vallelor.ms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.vallelor.ms.api.ApiClient;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.titlebar.AppApplication;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.view.UserFragment;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class TieXueAndroidApplication extends AppApplication {

	public RequestQueue mQueue;

	public static UMSocialService umSocialService_Share;

	public static boolean settingWantsRefresh = false;
	public static boolean settingDiscuzInfoWantsRefresh = true;
	public static int appVersionCode;
	public static String appVersionName;
	public static String packageName;
	public static User mUser;

	/**
	 * Set in init(), so it is valid only after onCreate has started.
	 */
	public static TieXueAndroidApplication sInstance;
	private static ApiClient sApiClient;
	
	public static UserFragment mUserFragment = null;

	public static String BASE_DOMAIN = "portal.example/";
	public static String BASE_DOMAIN_ZX = "portal.example/";

	public static int mNoticeReplyCount = 0;
	public static int mNoticeAboutMeCount = 0;
	public static int mNoticeNewTHreadCount = 0;

	public static int mMsgMyCount = 0;
	public static int mMsgSysCount = 0;

	public static FrameLayout pop_window_share_view = null;
	public static FrameLayout pop_window_more_action_view = null;

	public ViewPager mCustomerViewPager;

	@Override
	public void onCreate() {
		super.onCreate();
		// init runs first so that sInstance and sApiClient are set before the later setup steps.
		init();
		initAppInfo();
		initImageLoader(getApplicationContext());
		handlePushMessage();
	}

	private void init() {
		sInstance = this;
		sApiClient = new ApiClient(
				this);
		umSocialService_Share = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);

		// The guard keeps a single request queue for the process even if init is called again.
		if (mQueue == null)
			mQueue = Volley.newRequestQueue(this);

		// The speech SDK app id is read from the third-party key store and passed as the single
		// parameter "appid=<id>".
		String xunfeiappid = CommonUtil.getThirdKey(getApplicationContext())
				.getXunfeiappid();
		SpeechUtility.createUtility(TieXueAndroidApplication.this,
				"appid=" + xunfeiappid);
	}

	/**
	 * Returns the instance recorded by init(); before onCreate this returns null.
	 */
	public static synchronized TieXueAndroidApplication getInstance() {
		return sInstance;
	}

	private void initAppInfo() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the fallback reports version "1.0" and code 1, but
			// packageName stays null because this PackageInfo never sets it.
			pi = new PackageInfo();
			pi.versionName = "1.0";
			pi.versionCode = 1;
		}
		appVersionCode = pi.versionCode;
		appVersionName = pi.versionName;
		packageName = pi.packageName;
	}

	public static ApiClient getApiClient() {
		return sApiClient;
	}

	private void initImageLoader(Context context) {
		// Runs decoding threads two steps below normal priority and keeps one size per image in
		// memory. It names disk cache files by MD5 and loads the most recently queued image first
		// (LIFO), so images that just scrolled into view load before older requests.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	private void handlePushMessage() {
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void dealWithCustomAction(Context context,
					UMessage msg) {
				Intent intent = new Intent(context, ThreadContentActivity.class);
				intent.putExtra("isid", true);
				// The push payload must carry a numeric "threadid" extra; a missing or non-numeric
				// value makes parseInt throw.
				intent.putExtra("threadid", Integer.parseInt(msg.extra.get("threadid")));
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				TieXueAndroidApplication.this.startActivity(intent);
			}
		};
		PushAgent mPushAgent = PushAgent.getInstance(TieXueAndroidApplication.this);
		// From here on, the SDK calls this handler for custom-action notifications and opens the
		// thread in ThreadContentActivity.
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
}
