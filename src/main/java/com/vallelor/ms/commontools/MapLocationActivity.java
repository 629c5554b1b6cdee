/*
 * Shows an AMap map with two draggable markers at coordinates passed in the launching Intent.
 * onCreate reads the extras, builds both LatLng points, attaches the MapView and then draws the
 * markers. The lifecycle overrides pass resume, pause and destroy on to the MapView so the map
 * follows the activity.
 */
package com.vallelor.ms.commontools;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;

public class MapLocationActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "MapLocationActivity";
	private MapView mapView;
	private AMap aMap;
	private LatLng marker1;// 有固定经纬度的marker
	private LatLng marker2;
	String layer = "";
	double lat1;
	double lon1;
	double lat2;
	double lon2;
	String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		final Intent i = getIntent();
		// Any missing coordinate extra defaults to 0, so that marker lands at latitude 0,
		// longitude 0 rather than failing.
		lon1 = i.getDoubleExtra("lon1", 0);
		lat1 = i.getDoubleExtra("lat1", 0);

		lon2 = i.getDoubleExtra("lon2", 0);
		lat2 = i.getDoubleExtra("lat2", 0);
		// The address is used only in the log below and is null when the extra is absent.
		address = i.getStringExtra("address");
		marker1 = new LatLng(lat1, lon1);
		marker2 = new LatLng(lat2, lon2);
		Log.i(TAG, "lat1:" + lat1 + ",lon1:" + lon1);
		Log.i(TAG, "地址:" + address + " lon2:" + lon2 + ",lat2" + lat2);
		mapView = (MapView) findViewById(R.id.map);
		// Called before getMap and addMarkersToMap so the markers are added to an initialised map.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		aMap = mapView.getMap();
		addMarkersToMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding each lifecycle call keeps the map's rendering in step with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void addMarkersToMap() {
		drawMarkers();// 添加两个带有系统默认icon的marker
	}

	/**
	 * The two markers take default pins tinted by different hues, 210 and 240, so they can be told
	 * apart.
	 */
	public void drawMarkers() {
		aMap.addMarker(new MarkerOptions().position(marker1)
				.title("marker")
				.icon(BitmapDescriptorFactory.defaultMarker(210))
				.perspective(true).draggable(true));

		aMap.addMarker(new MarkerOptions()
				.position(this.marker2).title("Marker2 ").perspective(true)
				.draggable(true)
				.icon(BitmapDescriptorFactory.defaultMarker(240)));
	}

	@Override
	protected String getPageTag() {
		return null;
	}

	@Override
	public void onClick(View v) {

	}
}
