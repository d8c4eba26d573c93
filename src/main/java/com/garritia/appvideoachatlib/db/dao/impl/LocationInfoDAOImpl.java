/*
 * Holds one saved location in t_location_info. Each insert clears the table and then writes a
 * single row of latitude, longitude and city name. getLocationInfo reads the first row back as a
 * LocationInfo, or returns null if there is none.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.LocationInfoDAO;
import com.garritia.appvideoachatlib.db.model.LocationInfo;

public class LocationInfoDAOImpl implements LocationInfoDAO{

	private DBManager dbManager=null;
	
	
	public LocationInfoDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}
	
	@Override
	public int insertLocationInfo(LocationInfo locationInfo){
		
		// A null locationInfo writes nothing, returns 0, and leaves any earlier location in place.
		int i=0;
		if( locationInfo != null ){
			// Clearing first keeps at most one row when only this method writes to the table, so
			// moveToFirst in getLocationInfo sees the latest save.
			dbManager.execSQL("delete from t_location_info where 1=1", new String[]{});
			String sql = "insert into t_location_info(latitude,longitude,cityName) values(?,?,?)";
            i = dbManager.execSQL(sql, new Object[]{
            		locationInfo.getLatitude(),
            		locationInfo.getLongitude(),
            		locationInfo.getCityName()
            });
		}
		return i;
	}

	@Override
	public LocationInfo getLocationInfo(){
		String sql = "select * from t_location_info";
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{});
		LocationInfo locationInfo = null;
		// An empty table or a null cursor makes the method return null.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.getInt(cursor.getColumnIndex("_id"));
			double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
			double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
			String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
			locationInfo = new LocationInfo(latitude,longitude,cityName);
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
		return locationInfo;
	}

}
