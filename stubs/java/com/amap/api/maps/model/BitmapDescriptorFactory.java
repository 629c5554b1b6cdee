// Stand-in for the AMap maps SDK (not served by any registry): an empty view; markers are not drawn.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	/**
	 * The hue is ignored here; AMap gives a marker tinted by it.
	 */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
