/*
 * Caches security alarms in t_alarm_info and turns rows back into ShSecurityAlarm objects.
 * insertShSecurityAlarm removes any row with the same alarm id before inserting, so an alarm saved
 * twice replaces itself. The alarm date is stored as its millisecond value in text and parsed back
 * on read. deleteShSecurityAlarm empties the table, and the query returns null when queryTheCursor
 * returns null.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.ShSecurityAlarmDAO;
import com.garritia.smartcommunity.shMgr.app.pojo.ShSecurityAlarm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShSecurityAlarmDAOImpl implements ShSecurityAlarmDAO {

    private static Logger logger = LoggerFactory.getLogger(ShSecurityAlarmDAOImpl.class);

	private DBManager dbManager = null;
	
	public ShSecurityAlarmDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}

	@Override
	public int insertShSecurityAlarm(ShSecurityAlarm alarm) {
		// Stays 0 when alarm is null, so nothing is written and 0 is returned.
		int i =0 ;
		if(alarm!=null){
        	   try {
        		   // An error in this delete is logged and caught, so the insert is still
        		   // attempted.
        		   int result = dbManager.execSQL("delete from t_alarm_info where aId=?", new String[]{alarm.getId() + ""});
        		   logger.debug("insertShSecurityAlarm() - Delresult = " + result);
       	       }catch (Exception e) {
       	    	   logger.error(e.getMessage(),e);
       	       }
   			String sql = "insert into t_alarm_info (aId,alarmType,alarmDate,alarmUserId,alarmAddr,status) values(?,?,?,?,?,?)";
   			// The date is saved as epoch-millisecond text; for example, a Date at 1000 ms is
   			// stored as "1000". getAlarmDate() must not be null, or getTime() throws here.
   			i = dbManager.execSQL(sql,
                   new Object[] {
       				alarm.getId(),
       				alarm.getAlarmType(),
       				alarm.getAlarmDate().getTime() + "",
       				alarm.getAlarmUserId(),
       				alarm.getAlarmAddr(),
       				alarm.getStatus()
       				});
		}
		return i;
	}
	
	@Override
	public int deleteShSecurityAlarm() {
		return dbManager.execSQL("delete from t_alarm_info where 1=1", new String[] {});
	}	

	@Override
	public List<ShSecurityAlarm> queryShSecurityAlarm() {
		Cursor cursor = dbManager.queryTheCursor("select * from t_alarm_info", new String[] {});
		if (cursor != null) {
			List<ShSecurityAlarm> locks = new ArrayList<ShSecurityAlarm>();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int aId = cursor.getInt(cursor.getColumnIndex("aId"));
				int alarmType = cursor.getInt(cursor.getColumnIndex("alarmType"));
				String alarmDate = cursor.getString(cursor.getColumnIndex("alarmDate"));
				int alarmUserId = cursor.getInt(cursor.getColumnIndex("alarmUserId"));
				String alarmAddr = cursor.getString(cursor.getColumnIndex("alarmAddr"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				ShSecurityAlarm info = new ShSecurityAlarm();
				// The result's id is the stored aId, the same value insertShSecurityAlarm wrote
				// from getId().
				info.setId(aId);
				info.setAlarmType(alarmType);
				// If alarmDate is null or not a number, Long.parseLong fails, the error is logged,
				// and the date is left unset on this object.
				try {
					info.setAlarmDate(new Date(Long.parseLong(alarmDate)));
					} catch (Exception e) {
					   logger.error(e.getMessage(),e);
					}
				info.setAlarmUserId(alarmUserId);
				info.setAlarmAddr(alarmAddr);
				info.setStatus(status);
				locks.add(info);
			}
			cursor.close();
			return locks;
		}
		return null;
	}
}
