/*
 * Shows a full-screen splash page that starts background setup while a fade animation plays, then
 * opens the main screen. onCreate fires an asynchronous domain lookup, asks the location proxy for
 * updates, stores the device id, starts UpdateCityService, clears the channel feed table when
 * cached row -1 has no name, and initialises the databases, analytics and push. When the animation
 * ends, a Handler waits three seconds before ActivityJumpControl opens the main activity. The
 * first non-null location fix writes coordinates and a region into SharedPreferencesHelper, may
 * rename cached row -1 to that city, and then stops further updates.
 */
package com.vallelor.ms;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vallelor.ms.assistant.ActivityJumpControl;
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

public class StartLogoActivity extends BaseActivity implements AMapLocationListener {

	private final static String TAG = "StartLogoActivity";

	/**
	 * Used only to delay the jump to the main screen after the animation.
	 */
	private Handler mHandler = new Handler();

	private SharedPreferencesHelper sph;
	private LocationManagerProxy mAMapLocManager = null;
	private ChannelDao channelDao;

	/**
	 * Filled by the location callback or the reverse-geocode listener; both start empty.
	 */
	private String city = "";
	private String province = "";
	/**
	 * Cached channel row with id -1, read in onCreate; its "name" entry decides whether the feed
	 * table is cleared and whether the location callbacks rename the row.
	 */
	private Map<String, String> localmap;
	/**
	 * Set once row -1 is renamed, so the direct path and the geocode listener rename it at most
	 * once between them.
	 */
	private boolean isDone = false;
	private SharedPreferences mySharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View view = View.inflate(this, R.layout.ui_start, null);
		setContentView(view);

		sph = SharedPreferencesHelper.getInstance(this);

		channelDao = new ChannelDao(this);

		// The request runs asynchronously, so its result can arrive after the main screen has
		// opened.
		getDomain();
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks for updates every 10 seconds or 10 meters; onLocationChanged removes them after the
		// first non-null fix.
		mAMapLocManager.requestLocationUpdates("lbs", 10 * 1000, 10f, this);

		final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		sph.putStringValue("user_imei", imei);
		DataBaseHelper helper = new DataBaseHelper(this, "fayi.db", null,
				Constants.DataVersion);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Either branch starts UpdateCityService, which happens whenever the city table has at
		// most Constants.dataNum rows.
		Cursor cursor = db.rawQuery("select * from city", null);
		if (cursor != null && cursor.getCount() == Constants.dataNum) {
			Intent intentService = new Intent(this, UpdateCityService.class);
			startService(intentService);
			db.close();
		} else if (cursor == null || cursor.getCount() < Constants.dataNum) {
			Intent intentService = new Intent(this, UpdateCityService.class);
			startService(intentService);
			db.close();
		}

		// This local shadows the field; the location callbacks use the field instance created
		// earlier.
		ChannelDao channelDao = new ChannelDao(this);
		localmap = channelDao.viewCache("id=?", new String[] { "-1" });
		// A missing or empty name means no channel city is cached yet, so the feed table is
		// cleared.
		if (TextUtils.isEmpty(localmap.get("name"))) {
			channelDao.clearFeedTable();
		}

		DBManager dbManager = new DBManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();

		new NewsDBHelper(this);

		MobclickAgent.openActivityDurationTrack(false);
		PushAgent.getInstance(this);
		mySharedPreferences = getSharedPreferences("config", MODE_PRIVATE);

		UmengRegistrar.getRegistrationId(this);

		Animation anmation = AnimationUtils.loadAnimation(this,
				R.anim.alpha);
		view.startAnimation(anmation);
		anmation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The splash therefore lasts the animation length plus 3000 ms.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						ActivityJumpControl.getInstance(StartLogoActivity.this)
								.gotoMainActivity();
					}
				}, 3000l);
			}
		});


	}

	// Fetches the current base domain and overrides the defaults on success
	private void getDomain() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ApiConfig.GET_DOMAIN, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded as UTF-8 before being parsed into a DomainEntity.
					String result = new String(responseBody, "utf-8");
					Log.e(TAG, "域名:::::" + result);
					DomainEntity de = JsonPaser.getObjectDatas(
							DomainEntity.class, result);
					// Only ret "00000" with a non-empty address is applied; both base domains get
					// the address plus a slash, so "abc" becomes "abc/".
					if ("00000".equals(de.getRet())) {
						if (!TextUtils.isEmpty(de.getDomainAddress())) {
							TieXueAndroidApplication.BASE_DOMAIN = TieXueAndroidApplication.BASE_DOMAIN_ZX = de
									.getDomainAddress() + "/";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the default domains are left unchanged.
				super.onFailure(error, content);
			}
		});

	}


	/**
	 * The plain platform listener methods do nothing; only the AMapLocation overload handles
	 * fixes.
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
		// A null fix returns before removeUpdates, so the next update is still processed.
		if (location == null)
			return;
		Double geoLat = location.getLatitude();
		Double geoLng = location.getLongitude();
		// The coordinates are published through static fields for BookHomeActivity.
		BookHomeActivity.lat1 = geoLat;
		BookHomeActivity.lon1 = geoLng;
		Bundle locBundle = location.getExtras();
		// With extras, city and province come from the fix; otherwise a reverse-geocode starts and
		// the code after this block runs at once with whatever city and province still hold.
		if (locBundle != null) {
			city = location.getCity();
			province = location.getProvince();
		} else {
			GeocodeSearch geocoderSearch = new GeocodeSearch(this);
			geocoderSearch
					.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

						@Override
						public void onRegeocodeSearched(RegeocodeResult result,
								int arg1) {
							if (result == null
									|| result.getRegeocodeAddress() == null) {
								return;
							}
							province = result.getRegeocodeAddress().getProvince();
							city = result.getRegeocodeAddress().getCity();
							// A province without a city uses the province; a city uses the city;
							// with neither, the default is stored. The trailing "市" is stripped,
							// so "X市" becomes "X".
							if (!TextUtils.isEmpty(province)
									&& TextUtils.isEmpty(city)) {
								sph.putStringValue("channelCity",
										province.replace("市", ""));
							} else if (!TextUtils.isEmpty(city)) {
								sph.putStringValue("channelCity",
										city.replace("市", ""));
							} else {
								sph.putStringValue("channelCity", "北京");
							}
							// The same rename rule as the direct path, skipped when the stored
							// "isChangeLocal" flag is true.
							if (!TextUtils.isEmpty(localmap.get("name"))
									&& !isDone&&!sph.getBoolean("isChangeLocal", false)) {
								if (!localmap.get("name").equals(
										sph.getString("channelCity", "北京"))) {
									ContentValues cv = new ContentValues();
									cv.put("name",
											sph.getString("channelCity", "北京"));
									channelDao.updateCache(cv, "id=?",
											new String[] { "-1" });
									isDone = true;
								}
							}

						}

						@Override
						public void onGeocodeSearched(GeocodeResult arg0,
								int arg1) {

						}
					});
			LatLonPoint latLonPoint;
			latLonPoint = new LatLonPoint(geoLat, geoLng);
			// Searches within 200 meters of the fix.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
					GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);


		}
		// A null province falls back to the city value.
		if (province == null) {
			try {
				province = city;
			} catch (Exception e) {
				e.printStackTrace();
				province = null;
			}
		}
		if (!TextUtils.isEmpty(province)) {
			// Stored values change only when the province differs from "loctionCity". For example,
			// a province P with city "X市" stores P, "X市" and channel city "X"; with an empty city
			// the channel city is P minus the suffix.
			if (!sph.getString("loctionCity", "全部地区").equals(province)) {
				sph.putStringValue("loctionCity", province);
				sph.putStringValue("city", city);
				sph.putStringValue("channelCity", (TextUtils.isEmpty(city) ? province : city).replace("市", ""));
			}
		} else {
			// Without a province, the defaults are written only when no "loctionCity" is stored
			// yet, so an earlier result survives.
			if (TextUtils.isEmpty(sph.getString("loctionCity", ""))) {
				sph.putStringValue("loctionCity", "全部地区");
				sph.putStringValue("channelCity", "北京");
			}
		}
		// Row -1 is renamed only if it already has a name, isDone is false, the user has not set
		// "isChangeLocal", and the name differs from the channel city.
		if (!TextUtils.isEmpty(localmap.get("name")) && !isDone&&!sph.getBoolean("isChangeLocal", false)) {
			if (!localmap.get("name").equals(
					sph.getString("channelCity", "北京"))) {
				ContentValues cv = new ContentValues();
				cv.put("name", sph.getString("channelCity", "北京"));
				channelDao.updateCache(cv, "id=?", new String[] { "-1" });
				isDone = true;
			}
		}
		// Both coordinates are stored as strings through concatenation.
		sph.putStringValue("long", geoLng + "");
		sph.putStringValue("lat", geoLat + "");
		// Updates stop after the first non-null fix, but a pending reverse-geocode can still call
		// back afterwards.
		mAMapLocManager.removeUpdates(this);
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

}
