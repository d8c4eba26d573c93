/*
 * Stores device rows in t_device_info through a DBManager that each instance builds from the given
 * Context. Inserting a device first deletes any rows with the same DeviceId and then inserts, so
 * saving a device again replaces its row instead of adding a second one. If that delete throws,
 * the error is logged and the insert still runs. Reading by floor maps each matching cursor row
 * into a DeviceInfo, and a separate call empties the whole table.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.DeviceInfoDAO;
import com.garritia.appvideoachatlib.db.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoDAOImpl implements DeviceInfoDAO{


	private static Logger logger = LoggerFactory.getLogger(FloorInfoDAOImpl.class);
	private DBManager dbManager = null;
	public DeviceInfoDAOImpl(Context context){
		dbManager = new DBManager(context);
	}

	@Override
	public int insertDeviceInfo(DeviceInfo deviceInfo) {
		// Any exception from the delete is caught here, so a failed cleanup never stops the insert
		// below.
		try{
			// The DeviceId is bound as text by concatenating it with "", e.g. 42 becomes "42", to
			// fit the String[] argument.
			int Delresult = dbManager.execSQL("delete from t_device_info where DeviceId=?", new String[]{deviceInfo.getDeviceId()+""});
			logger.debug("insertFloorInfo() - Delresult = "+Delresult);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		String sql = "insert into t_device_info (FloorId,DeviceId,DeviceName,DeviceType,DeviceStatus,SipUserName,IpAdd) values(?,?,?,?,?,?,?)";
		// The bind values must follow the column list above: FloorId, DeviceId, DeviceName,
		// DeviceType, DeviceStatus, SipUserName, IpAdd.
		int result = dbManager.execSQL(sql, new Object[] { deviceInfo.getFloorId(),deviceInfo.getDeviceId(),deviceInfo.getDeviceName(),deviceInfo.getDeviceType(),deviceInfo.getDeviceStatus(),deviceInfo.getSipUserName(),deviceInfo.getIpAdd() });
		return result;
	}

	@Override
	public int delDeviceInfo(){
		// The "where 1=1" condition matches every row, so this call clears the table.
		String sql = "delete from t_device_info where 1=1";
		int result = dbManager.execSQL(sql, new String[]{});
		return result;
	}

	@Override
	public List<DeviceInfo> queryDeviceInfoByFloor(int FloorId){
		String sql = "select * from  t_device_info where FloorId=?";
		Cursor c = dbManager.queryTheCursor(sql, new String[] {
				FloorId+""
		});
		// A null cursor makes the method return null, while a floor with no devices gives an empty
		// list.
		if (c != null) {
			List<DeviceInfo> list = new ArrayList<DeviceInfo>();
			while (c.moveToNext()) {
				// Columns are looked up by name, so the column order of "select *" does not matter
				// here.
				int id = c.getInt(c.getColumnIndex("_id"));
				int FloorIdC = c.getInt(c.getColumnIndex("FloorId"));
				int DeviceId = c.getInt(c.getColumnIndex("DeviceId"));
				String DeviceName = c.getString(c.getColumnIndex("DeviceName"));
				int DeviceType = c.getInt(c.getColumnIndex("DeviceType"));
				int DeviceStatus = c.getInt(c.getColumnIndex("DeviceStatus"));
				String SipUserName = c.getString(c.getColumnIndex("SipUserName"));
				String IpAdd = c.getString(c.getColumnIndex("IpAdd"));
				DeviceInfo deviceInfoNew = new DeviceInfo(id, FloorIdC, DeviceId, DeviceName, DeviceType, DeviceStatus, SipUserName, IpAdd);
				list.add(deviceInfoNew);
			}
			c.close();
			return list;
		}
		return null;
	}


}
