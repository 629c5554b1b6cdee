// Stand-in for the AMap location SDK (not served by any registry): no fix unless a run sets one.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private static AMapLocation sFix;

	/** For runs and tests: the fix that requestLocationUpdates reports (null: none). */
	public static void setFix(AMapLocation fix) {
		sFix = fix;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final AMapLocation fix = sFix;
		if (fix == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLocationChanged(fix);
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
	}
}
