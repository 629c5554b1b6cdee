// Stand-in for the AMap search SDK (not served by any registry): geocoding finds nothing unless a run sets a result.
package com.amap.api.services.core;

public class LatLonPoint {
	private double mLatitude;
	private double mLongitude;

	public LatLonPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/** "latitude,longitude": the callers split this text on the comma. */
	@Override
	public String toString() {
		return mLatitude + "," + mLongitude;
	}
}
