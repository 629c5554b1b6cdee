/*
 * Binds one book row to the BookItemDetail at a position, hides the detail widgets when the cover
 * URL or author name is empty, and wires phone and map buttons. The createDate text is used as an
 * address: its first two underscore-separated parts go to the AMap geocoder, which answers
 * asynchronously in onGeocodeSearched. That callback writes the coordinates into the save_lat and
 * save_lon TextViews and shows the distance from BookHomeActivity's position. The map button reads
 * those TextViews back, so it passes a destination only once geocoding has answered.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vallelor.ms.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 列表项的holder，继承自AppendableListHolder类<br>
 */
public class BookListHolder extends AppendableListHolder implements
		GeocodeSearch.OnGeocodeSearchListener {
	private ImageView iCover = null;
	private ImageView callPhone = null;// 电话
	private TextView tTitle = null;
	private TextView tAuthor = null;
	private TextView tClick = null;
	private TextView tScore = null;
	private TextView tCommon = null;
	private TextView tCollect = null;
	private TextView tDistance = null;
	private TextView tSign = null;// 实名认证的显示标签

	private LinearLayout lDispImgLayout = null;
	private RelativeLayout lDispMapImgLayout = null;// 地图展示控件
	private LinearLayout lDispDistanceLayout = null;
	private LinearLayout lDispTxtLayout = null;
	private ImageView map_distance;// 地图展示
	private GeocodeSearch geocoderSearch;
	private LinearLayout bookRenZheng;// 实名认证
	/**
	 * These TextViews store the geocoded coordinates as text, so the map click listener can read
	 * them later.
	 */
	TextView save_lon;// 定位参数
	TextView save_lat;
	double lat2;
	double lon2;

	Activity mActivity = null;
	private double lat1;
	private double lon1;

	/**
	 * Views are looked up in mView, which the base class provides from initLayout. The holder
	 * registers itself as the geocode listener, so every asynchronous result for this row comes
	 * back to onGeocodeSearched.
	 */
	public BookListHolder(Activity owner, IListableObject object) {
		super(owner, object);
		mActivity = owner;
		iCover = (ImageView) mView.findViewById(R.id.book_cover_image);
		callPhone = (ImageView) mView.findViewById(R.id.bootload_1);
		map_distance = (ImageView) mView.findViewById(R.id.bootmap);
		tTitle = (TextView) mView.findViewById(R.id.bookName);
		tAuthor = (TextView) mView.findViewById(R.id.bookAuthor);
		tClick = (TextView) mView.findViewById(R.id.bookClickCount);
		tScore = (TextView) mView.findViewById(R.id.bookNumberCount);
		tCommon = (TextView) mView.findViewById(R.id.bookCommonCount);
		tCollect = (TextView) mView.findViewById(R.id.bookCollectCount);
		lDispImgLayout = (LinearLayout) mView.findViewById(R.id.dispImgLayout);
		lDispMapImgLayout = (RelativeLayout) mView
				.findViewById(R.id.dispMapImgLayout);
		lDispDistanceLayout = (LinearLayout) mView
				.findViewById(R.id.dispDistanceLayout);
		lDispTxtLayout = (LinearLayout) mView.findViewById(R.id.dispTxtLayout);
		bookRenZheng = (LinearLayout) mView.findViewById(R.id.book_renzheng);
		tSign = (TextView) mView.findViewById(R.id.bookSign);
		tDistance = (TextView) mView.findViewById(R.id.bookDistance);
		// 地理编码
		geocoderSearch = new GeocodeSearch(owner);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// 定位参数存放
		save_lon = (TextView) mView.findViewById(R.id.lon);
		save_lat = (TextView) mView.findViewById(R.id.lat);
	}

	@Override
	protected int initLayout() {
		return R.layout.book_list_item;
	}

	@Override
	protected void fillItem(int aPosition) {
		final BookItemDetail detail = (BookItemDetail) mObject
				.getObject(aPosition);
		// Joins user name, book name and the fixed "律师" suffix; the empty-detail branch below
		// overwrites this with the bare book name.
		tTitle.setText((detail.getUserName() + detail.getBookName() + "律师")
				.trim());

		// 判断哪些控件的布局应该隐藏
		if (detail.getBookCoverUrl() == null
				|| detail.getBookCoverUrl().length() == 0
				|| detail.getAuthorName() == null
				|| detail.getAuthorName().length() == 0) {
			// A row missing either the cover URL or the author name is shown as title only.
			iCover.setVisibility(View.GONE);
			callPhone.setVisibility(View.GONE);
			tAuthor.setVisibility(View.GONE);
			tClick.setVisibility(View.GONE);
			tScore.setVisibility(View.GONE);
			tCommon.setVisibility(View.GONE);
			tCollect.setVisibility(View.GONE);
			tTitle.setText(detail.getBookName());
			lDispImgLayout.setVisibility(View.GONE);
			lDispMapImgLayout.setVisibility(View.GONE);
			lDispDistanceLayout.setVisibility(View.GONE);
			lDispTxtLayout.setVisibility(View.GONE);
			bookRenZheng.setVisibility(View.GONE);
		}

		// 电话图标监听
		callPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The analytics event stores the book ID and name under the keys quantity and
				// name, and the user name under city.
				map.put("quantity", " " + detail.getBookID());
				map.put("name", " " + detail.getBookName());
				map.put("city", detail.getUserName());
				MobclickAgent.onEvent(mOwner, "call_phone", map);
				// The author name field holds the phone number; the "电话：" label is removed before
				// it is built into a tel: URI.
				Intent intent = new Intent("android.intent.action.CALL", Uri
						.parse("tel:"
								+ detail.getAuthorName().toString()
										.replace("电话：", "")));
				mOwner.startActivity(intent);
			}
		});
		// 地图图标监听
		map_distance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent go = new Intent(mActivity, MapLocationActivity.class);
				go.putExtra("lon1", BookHomeActivity.lon1);
				go.putExtra("lat1", BookHomeActivity.lat1);
				go.putExtra("address", detail.getCreateDate());
				// The destination coordinates are added only when geocoding has already filled the
				// TextViews; otherwise the map gets only the start point and the address text.
				if (!save_lat.getText().toString().equals("")) {
					go.putExtra("lat2", Double.valueOf(save_lat.getText()
							.toString()));
				}
				if (!save_lon.getText().toString().equals("")) {
					go.putExtra("lon2", Double.valueOf(save_lon.getText()
							.toString()));
				}
				Log.i("地址坐标", save_lat.getText().toString() + ","
						+ save_lon.getText().toString());
				mActivity.startActivity(go);
			}
		});
		// 简介
		tAuthor.setText("");

		// 数字信息
		tClick.setText(detail.getViewCount() + "%");
		// Counts are turned into text by string concatenation, since setText with a bare int would
		// be read as a resource ID.
		tScore.setText(detail.getScore() + "");
		tCommon.setText(detail.getCommentNum() + "");
		tCollect.setText(detail.getCollectNum() + "");

		// 距离计算：地址字符串解析成坐标
		if (detail.getCreateDate() != null
				&& !detail.getCreateDate().trim().equals("")) {
			Log.i("url", detail.getCreateDate() + ";;;;");
			// The address text is expected as name_city_rest: for "Park Rd_Shanghai_vip1", name is
			// "Park Rd", tmp is "Shanghai_vip1" and city is "Shanghai". Without a second
			// underscore, substring throws, the catch logs it and no geocode is requested.
			String str = detail.getCreateDate();
			try {
				String name = str.substring(0, str.indexOf("_"));
				String tmp = str.replace(name + "_", "");
				String city = tmp.substring(0, tmp.indexOf("_"));
				// 调用地址解析方法
				getLatlon(name, city);
				Log.i("url", name + "," + city);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The verified badge depends only on whether the same text contains "vip1".
			if (str.contains("vip1")) {
				tSign.setText("已认证");
				tSign.setBackgroundResource(R.drawable.shape_login);
				tSign.setTextColor(mActivity.getResources().getColor(
						R.color.umeng_fb_lightblue));
			} else {
				tSign.setText("未认证");
				tSign.setBackgroundResource(R.drawable.shape_userrenzheng);
				tSign.setTextColor(mActivity.getResources().getColor(
						R.color.white));
			}
		}

		// 设置图片
		if (detail.getBookCover() != null)
			iCover.setImageBitmap(detail.getBookCover());
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only result code 0 is handled; any other code leaves the row unchanged without a
		// message.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// The point's text is split at the first comma, latitude before it and longitude
				// after: "31.2,121.4" gives lat2 31.2 and lon2 121.4.
				String str = address.getLatLonPoint().toString();
				String str_lat = str.substring(0, str.indexOf(","));
				String str_lon = str.substring(str.indexOf(",") + 1,
						str.length());
				lat2 = Double.valueOf(str_lat);
				lon2 = Double.valueOf(str_lon);
				save_lat.setText(str_lat);
				save_lon.setText(str_lon);
				Log.i("解析坐标lat2", address.getFormatAddress() + lat2 + "," + lon2);

				// A home latitude of exactly 0 is read as no location yet, so a waiting text is
				// shown in place of a distance.
				if (BookHomeActivity.lat1 == 0) {
					tDistance.setText("获取中...");
				} else {
					double m_distance = GetShortDistance(BookHomeActivity.lat1,
							BookHomeActivity.lon1, lat2, lon2);
					tDistance.setText(m_distance + "公里");
				}
				tDistance.invalidate();
			} else {
				Toast.makeText(mActivity, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	/**
	 * The name is the location text and the city narrows the search; the answer arrives later
	 * through onGeocodeSearched.
	 */
	public void getLatlon(String name, String city) {
		Log.i("地址", name + "--" + city);
		GeocodeQuery query = new GeocodeQuery(name, city);
		Log.i("地址1", query.getLocationName().toString());
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	// 地图上两点之间最近的距离（公里，保留两位小数）
	public double GetShortDistance(double lat1, double lon1, double lat2,
			double lon2) {
		// 经度差
		double theta = Math.abs(lon1 - lon2);
		// 球面余弦公式求两点间的圆心角
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		// acos of the spherical cosine value gives the central angle in radians, which is then
		// turned into degrees.
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// 角度换算为英里，再换算为公里
		double miles = 60.0 * dist * 1.1515 * 1.609344;
		// One degree of arc is 60 nautical miles, times 1.1515 for statute miles and 1.609344 for
		// kilometres, so 1 degree is about 111.1896 km. The int cast cuts instead of rounding:
		// 11118.96 becomes 11118, which returns 111.18.
		return (int) (miles * 100) / 100.0;
	}

	// 弧度转角度
	double rad2deg(double rad) {
		// Radians to degrees: π gives 180.
		return 180.0 * rad / Math.PI;
	}

	// 角度转弧度
	double deg2rad(double deg) {
		// Degrees to radians: 90 gives π/2.
		return deg / 180.0 * Math.PI;
	}

}
