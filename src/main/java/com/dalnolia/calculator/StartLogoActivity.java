/*
 * Shows a full-screen splash that fades in and, three seconds after the fade ends, opens
 * MainActivity unless isAd is true. While the fade runs, onCreate starts an asynchronous domain
 * lookup, saves the device ID, starts AMap location updates, may start UpdateCityService depending
 * on the city table, may clear the cached channel table, and applies the stored Umeng and JPush
 * on/off settings. The first non-null fix reaches onLocationChanged(AMapLocation), which takes
 * province and city from the fix or from an asynchronous reverse geocode, writes them to
 * preferences, may rename the local channel row, and stops the updates. The location and geocode
 * callbacks read sph, channelDao and localmap, which onCreate assigns.
 */
package com.dalnolia.calculator;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.commontools.BookHomeActivity;
import com.vallelor.ms.commontools.Constants;
import com.vallelor.ms.commontools.DataBaseHelper;
import com.vallelor.ms.commontools.UpdateCityService;
import com.vallelor.ms.db.DBManager;
import com.vallelor.ms.db.NewsDBHelper;
import com.vallelor.ms.model.DomainEntity;
import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.titlebar.ChannelDao;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.utils.JsonPaser;
import com.vallelor.ms.utils.SharedPreferencesHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Map;

import org.apache.http.Header;

public class StartLogoActivity extends BaseActivity implements AMapLocationListener{

	private static final String TAG = "StartLogoActivity";
	private boolean isFirstInPush;
	private boolean isFirstIn;
	private Handler mHandler = new Handler();
	private Bitmap adBitmap;
	private ImageView iv_bootpage;

	/**
	 * Read by the delayed runnable; when true, the splash does not open MainActivity.
	 */
	private boolean isAd = false;

	private LocationManagerProxy mAMapLocManager = null;
	private String filepath = Environment.getExternalStorageDirectory()
			+ "/flfg/BootPage/bootpagead.png";
	private String endTime;

	private String startTime;
	private String nowTime;
	private String HumorID;
	private SharedPreferencesHelper sph;
	private SharedPreferences mySharedPreferences;
	/**
	 * desc, city and province start as empty strings and are filled only by the location or
	 * geocode callbacks.
	 */
	private String desc = "";
	private String city = "";
	private String province = "";
	private ChannelDao channelDao;
	/**
	 * Cached row of the channel with id -1; its "name" decides whether channels are cleared and
	 * whether the local channel gets renamed.
	 */
	private Map<String, String> localmap;
	/**
	 * Lets the local channel be renamed at most once per activity, whether the rename comes from
	 * the geocode callback or from the main location path.
	 */
	private boolean isDone = false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口为全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View view = View.inflate(this, R.layout.ui_start, null);
		setContentView(view);
		sph = SharedPreferencesHelper.getInstance(this);
		channelDao = new ChannelDao(this);

		iv_bootpage = (ImageView) view.findViewById(R.id.iv_bootpage);

		// Asynchronous, so the domain may be replaced after the rest of onCreate has run.
		getDomain();
		isFirstInPush = sph.getBoolean("isFirstInPush", true);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = telephonyManager.getDeviceId();

		sph.putStringValue("user_imei", imei);
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// 注册网络定位监听，最短间隔10秒、最小距离10米
		mAMapLocManager.requestLocationUpdates("lbs", 10000, 10, this);

		DataBaseHelper helper = new DataBaseHelper(this, "fayi.db", null, Constants.DataVersion);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from city", null);
		Cursor cursor1 = db.rawQuery("select * from city where AreaName=?", new String[] {"西双版纳"});
		// Starts the city update service when the row count equals Constants.dataNum but has no
		// row for the named area, or when the cursor is null or has fewer rows; a count above
		// dataNum starts nothing.
		if(cursor!=null && cursor.getCount() == Constants.dataNum && cursor1.getCount() == 0) {
			Intent intent = new Intent(this, UpdateCityService.class);
			startService(intent);
			if (db != null) {
				db.close();
			}
		}else if(cursor==null || cursor.getCount() < Constants.dataNum) {
			Intent intent = new Intent(this, UpdateCityService.class);
			startService(intent);
			if (db != null) {
				db.close();
			}
		}
		DBManager dbManager = new DBManager(this);
		// Opened and closed at once, with no query in between.
		dbManager.openDateBase();
		dbManager.closeDatabase();
		
		ChannelDao channelDao = new ChannelDao(this);
		localmap = channelDao.viewCache("id=?", new String[]{"-1"});
		// An empty or missing name for the id -1 row clears every cached channel.
		if(TextUtils.isEmpty(localmap.get("name"))) {  //清空所有栏目
			Log.i(TAG, "=====清空所有栏目====");
			channelDao.clearFeedTable();
		}
		
		// On this exact version code the channel table is cleared, whatever the cached row holds.
		if(TieXueAndroidApplication.appVersionCode == 57) {
			channelDao.clearFeedTable();	 //清空所有栏目
		}
		new NewsDBHelper(this);

		MobclickAgent.openActivityDurationTrack(false);  //umeng专用
		mySharedPreferences = mySharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
		PushAgent mPushAgent = PushAgent.getInstance(this); //umeng专用
		// Both push flags default to true, so push stays on unless the stored value is false.
		if(mySharedPreferences.getBoolean("ispush", true)) {
			mPushAgent.enable();
		}else {
			mPushAgent.disable();
		}
		//极光推送
		
		if(mySharedPreferences.getBoolean("isJPush", true)) {
			JPushInterface.resumePush(this);  // 恢复推送服务
		}else {
			JPushInterface.stopPush(this);  // 停止推送服务
		}
		// The Umeng registration ID is only logged here.
		String device_token = UmengRegistrar.getRegistrationId(this);  //com.umeng message下
		Log.i(TAG, "device_token=="+device_token);
		isFirstIn = sph.getBoolean("isFirstIn", true);

		// 渐变展示启动屏
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Total splash time is the animation length plus 3000 ms.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isAd) {
							startActivity(new Intent(StartLogoActivity.this,
									MainActivity.class));
						}

					}
				}, 3000);
			}

		});

	}

	/**
	 * Fetches the API domain; only when ret is "00000" and the address is non-empty are both base
	 * domains set, with a slash appended, e.g. "host" becomes "host/". Parse errors are printed
	 * and a failed request leaves both domains unchanged.
	 */
	private void getDomain (){
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ApiConfig.GET_DOMAIN, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String result = new String(arg2, "utf-8");
					Log.v(TAG, "=====域名======"+result);
					DomainEntity de = JsonPaser.getObjectDatas(DomainEntity.class, result);
					if("00000".equals(de.getRet())) {
						if(!TextUtils.isEmpty(de.getDomainAddress())) {
							TieXueAndroidApplication.BASE_DOMAIN = TieXueAndroidApplication.BASE_DOMAIN_ZX = de.getDomainAddress()+"/";
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
	

	/**
	 * The android.location callbacks do nothing; fixes arrive through the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
	  
		if (location != null) {
			Log.i(TAG, "定位信息="+location.toString());
		    Double geoLat = location.getLatitude();
		    Double geoLng = location.getLongitude();
			BookHomeActivity.lat1 =  location.getLatitude();
			BookHomeActivity.lon1 =  location.getLongitude();
			Bundle locBundle = location.getExtras();
			if(locBundle!=null)
			{
				desc = locBundle.getString("desc");
				city =  location.getCity();
				province =  location.getProvince();
				Log.i(TAG, "网络定位:"+ province +","+ city +","+geoLat+"-"+geoLng);
			}else {
				GeocodeSearch geocoderSearch = new GeocodeSearch(this);
				geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
					
					@Override
					public void onRegeocodeSearched(RegeocodeResult result, int arg1) {
						
						if (result == null || result.getRegeocodeAddress() == null) {
							return;
						}
						province = result.getRegeocodeAddress().getProvince();
						city = result.getRegeocodeAddress().getCity();
						Log.i(TAG, "gps定位:"+ province +","+ city);

                        // channelCity is the province when only it is known, else the city, with
                        // "市" removed, e.g. "杭州市" becomes "杭州"; with neither it becomes "北京".
                        if(!TextUtils.isEmpty(province)&&TextUtils.isEmpty(city)){
                            sph.putStringValue("channelCity", province.replace("市", ""));
                        }else if (!TextUtils.isEmpty(city)) {
                            sph.putStringValue("channelCity", city.replace("市", ""));
                        } else {
                            sph.putStringValue("channelCity", "北京");
                        }
                        // Renames only when a local name exists, no rename has happened yet,
                        // isChangeLocal is false, and the stored channelCity differs from the
                        // cached name.
                        if(!TextUtils.isEmpty(localmap.get("name")) && !isDone&&!sph.getBoolean("isChangeLocal", false)) {  //更新本地栏目名称
                          if(!localmap.get("name").equals(sph.getString("channelCity", "北京"))) {
                            ContentValues cv = new ContentValues();
                            cv.put("name", sph.getString("channelCity", "北京"));
                            channelDao.updateCache(cv, "id=?", new String[]{"-1"});
                            isDone = true; 
                          }   
                        }
					}
					
					@Override
					public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
					}
				});
				LatLonPoint latLonPoint = new LatLonPoint(geoLat, geoLng);
		        // Asks for an address within 200 m of the point, using AMAP coordinates.
		        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		        geocoderSearch.getFromLocationAsyn(query);
				
			}
			
			
			// A null province falls back to the city.
			if(province==null) {
				try {
					province = city;
				} catch (Exception e) {
					province = null;
					e.printStackTrace();
				}
			}
			
			if(!TextUtils.isEmpty(province)) {
				// Stores only when the province differs from the saved loctionCity; channelCity
				// uses the city if present, else the province, minus "市", e.g. "浙江省" with "杭州市"
				// gives "杭州".
				if(!sph.getString("loctionCity", "全部地区").equals(province)) {
					sph.putStringValue("loctionCity", province);
					sph.putStringValue("city", city);
					sph.putStringValue("channelCity", (TextUtils.isEmpty(city) ? province : city).replace("市", ""));
				}
			}else {
				// With no province and nothing saved yet, the defaults "全部地区" and "北京" are
				// written; a saved value is kept.
				if(TextUtils.isEmpty(sph.getString("loctionCity", ""))) {
					sph.putStringValue("loctionCity", "全部地区");
					sph.putStringValue("channelCity", "北京");
				}
			}
			
			// Same rename check as in the geocode callback; the shared isDone stops a second
			// rename once either path has renamed.
			if(!TextUtils.isEmpty(localmap.get("name")) && !isDone&&!sph.getBoolean("isChangeLocal", false)) {  //更新本地栏目名称
				if(!localmap.get("name").equals(sph.getString("channelCity", "北京"))) {
					ContentValues cv = new ContentValues();
					cv.put("name", sph.getString("channelCity", "北京"));
					channelDao.updateCache(cv, "id=?", new String[]{"-1"});
					isDone = true; 
				}   
			}
			// Coordinates are saved as text built by string concatenation of the Double values.
			sph.putStringValue("long", geoLng+"");
			sph.putStringValue("lat", geoLat+"");
			// Stops after the first non-null fix, though a pending reverse geocode may still call
			// back later.
			mAMapLocManager.removeUpdates(this);
		}
	
	}
	
	

	@Override
	protected void onResume() {
		// JPush counts the resume before the base class handles it; onPause follows the same
		// order.
		JPushInterface.onResume(this); // 极光推送 统计
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this); // 极光推送 统计
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adBitmap is recycled only if it was set and is not already recycled.
		if (adBitmap != null && !adBitmap.isRecycled()) {
			adBitmap.recycle();
		}

	}

}
