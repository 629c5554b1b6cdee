// Stand-in for the AMap search SDK (not served by any registry): geocoding finds nothing unless a run sets a result.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private String mProvince;
	private String mCity;

	public RegeocodeAddress(String province, String city) {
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
