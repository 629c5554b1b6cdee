// Stand-in for the AMap search SDK (not served by any registry): geocoding finds nothing unless a run sets a result.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private List<GeocodeAddress> mAddressList;

	public GeocodeResult(List<GeocodeAddress> addressList) {
		mAddressList = addressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return mAddressList;
	}
}
