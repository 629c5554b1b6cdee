// Stand-in for the AMap search SDK (not served by any registry): geocoding finds nothing unless a run sets a result.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private LatLonPoint mPoint;
	private String mFormatAddress;

	public GeocodeAddress(LatLonPoint point, String formatAddress) {
		mPoint = point;
		mFormatAddress = formatAddress;
	}

	public LatLonPoint getLatLonPoint() {
		return mPoint;
	}

	public String getFormatAddress() {
		return mFormatAddress;
	}
}
