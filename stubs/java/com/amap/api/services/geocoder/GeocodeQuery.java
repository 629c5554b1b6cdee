// Stand-in for the AMap search SDK (not served by any registry): geocoding finds nothing unless a run sets a result.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private String mLocationName;

	public GeocodeQuery(String locationName, String city) {
		mLocationName = locationName;
	}

	public String getLocationName() {
		return mLocationName;
	}
}
