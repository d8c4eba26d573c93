/*
 * Holds a coordinate pair and a city name, fixed once built. Unlike the other row classes it has
 * no id field, though its table has an _id column.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * The last known location of t_location_info.
 */
public class LocationInfo {
	private double latitude;
	private double longitude;
	private String cityName;

	public LocationInfo(double latitude, double longitude, String cityName) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityName = cityName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCityName() {
		return cityName;
	}
}
