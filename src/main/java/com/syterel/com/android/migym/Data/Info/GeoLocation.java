/*
 * Holds one latitude/longitude pair; both fields are 0.0 until they are set, so an unset location
 * looks the same as 0,0.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;

/**
 * Latitude and longitude found for an address.
 */
public class GeoLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
