// Stand-in for the AMap location SDK (not served by any registry): no fix unless a run sets one.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String mProvince;
	private String mCity;

	public AMapLocation(double latitude, double longitude, String province, String city) {
		super("lbs");
		setLatitude(latitude);
		setLongitude(longitude);
		mProvince = province;
		mCity = city;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}
}
