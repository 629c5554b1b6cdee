// Stand-in for the AMap maps SDK (not served by any registry): an empty view; markers are not drawn.
package com.amap.api.maps.model;

/**
 * Every setter only returns this; AMap's MarkerOptions stores each value.
 */
public class MarkerOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
