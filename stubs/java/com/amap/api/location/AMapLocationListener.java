// Stand-in for the AMap location SDK (not served by any registry): no fix unless a run sets one.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
