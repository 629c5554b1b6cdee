// Stand-in for the AMap search SDK (not served by any registry): geocoding finds nothing unless a run sets a result.
package com.amap.api.services.geocoder;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
	public static final String AMAP = "amap";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private static GeocodeResult sGeocodeResult;
	private static RegeocodeResult sRegeocodeResult;

	/** For runs and tests: the answers given to every query (null: no result). */
	public static void setResults(GeocodeResult geocode, RegeocodeResult regeocode) {
		sGeocodeResult = geocode;
		sRegeocodeResult = regeocode;
	}

	private OnGeocodeSearchListener mListener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	/** Answers with code 0 and the set result, or a result with an empty list. */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		// The query is ignored: every call gets the same result, unlike AMap, which geocodes its
		// address.
		final GeocodeResult result = sGeocodeResult != null ? sGeocodeResult
				: new GeocodeResult(new ArrayList<GeocodeAddress>());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onGeocodeSearched(result, 0);
				}
			}
		});
	}

	/** Answers with code 0 and the set result, or an address with no province and no city. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		final RegeocodeResult result = sRegeocodeResult != null ? sRegeocodeResult
				: new RegeocodeResult(new RegeocodeAddress("", ""));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}
}
