/*
 * Keeps device records in t_device_info through its own DBManager, keyed in practice by DeviceId
 * and grouped by FloorId. An insert deletes any row with the same DeviceId before adding the new
 * one, so rewriting a device replaces its previous row. The per-floor query returns a fresh list,
 * or null when no cursor comes back. The delete method empties the table.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.CommunityDeviceInfoDAO;
import com.garritia.appvideoachatlib.db.model.CommunityDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommunityDeviceInfoDAOImpl implements CommunityDeviceInfoDAO {
	
	private static Logger logger = LoggerFactory.getLogger(CommunityDeviceInfoDAOImpl.class);  
	private DBManager dbManager = null;

	public CommunityDeviceInfoDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}
	
	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CommunityDeviceInfoDAO#insertCommunityDeviceInfo(com.garritia.appvideoachatlib.db.model.CommunityDeviceInfo)
	 */
	@Override
	public int insertCommunityDeviceInfo(CommunityDeviceInfo device) {
		
		int Delresult;
		
		try {
			// Clears an earlier row for this DeviceId first, so the insert below acts as a
			// replace.
			String sql = "delete from t_device_info where DeviceId=?";
			Delresult = dbManager.execSQL(sql,new String[]{device.getDeviceId()+""});
			logger.debug("insertCommunityDeviceInfo() - Delresult = " + Delresult);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		// Seven columns are bound in this order from the getters on the next line; _id is left to
		// the table.
		String insertsql = "insert into t_device_info (FloorId,DeviceId,DeviceName,DeviceType,DeviceStatus,SipUserName,IpAdd) values(?,?,?,?,?,?,?)";
		return dbManager.execSQL(insertsql, new Object[]{device.getFloorId(),device.getDeviceId(),device.getDeviceName(),device.getDeviceType(),device.getDeviceStatus(),device.getSipUserName(),device.getIpAdd()});
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CommunityDeviceInfoDAO#queryCommunityDeviceInfoByFloorId(int)
	 */
	@Override
	public List<CommunityDeviceInfo> queryCommunityDeviceInfoByFloorId(
			int FloorId) {
		
		String sql = "select * from  t_device_info where FloorId=?";
		// FloorId is bound as its decimal text, e.g. floor 3 is passed as "3".
		String[] args = new String[]{FloorId+""};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		if (cursor!=null) {
			List<CommunityDeviceInfo> list = new ArrayList<CommunityDeviceInfo>();
			// Every device on the floor is copied into its own CommunityDeviceInfo; a floor with
			// no devices gives an empty list.
			while(cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));//表中的id
				int mFloorId = cursor.getInt(cursor.getColumnIndex("FloorId"));
				int DeviceId = cursor.getInt(cursor.getColumnIndex("DeviceId"));
				String DeviceName = cursor.getString(cursor.getColumnIndex("DeviceName"));
				int DeviceType = cursor.getInt(cursor.getColumnIndex("DeviceType"));
				int DeviceStatus = cursor.getInt(cursor.getColumnIndex("DeviceStatus"));
				String SipUserName = cursor.getString(cursor.getColumnIndex("SipUserName"));
				String IpAdd = cursor.getString(cursor.getColumnIndex("IpAdd"));
				
				CommunityDeviceInfo communityDeviceInfo = new CommunityDeviceInfo(_id,mFloorId,DeviceId,DeviceName,DeviceType,DeviceStatus,SipUserName,IpAdd);
				list.add(communityDeviceInfo);
			}
			cursor.close();
			return list;
		}
		// Reached only when queryTheCursor gives back no cursor, so callers must handle null as
		// well as an empty list.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CommunityDeviceInfoDAO#deleteCommunityDeviceInfo()
	 */
	@Override
	public int deleteCommunityDeviceInfo() {
		// 1=1 matches every row, so all devices on all floors are removed.
		String sql = "delete from t_device_info where 1=1";
		String[] args = new String[]{};
		return dbManager.execSQL(sql, args);
	}

}
