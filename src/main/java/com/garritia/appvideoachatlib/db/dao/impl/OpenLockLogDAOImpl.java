/*
 * Records door-unlock events in t_openlocklog_info, lists all of them, and clears the table. Each
 * entry holds a date, an address and a time as stored strings. The insert and the delete return
 * execSQL's result. The query returns null rather than an empty list when queryTheCursor returns
 * null.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.OpenLockLogDAO;
import com.garritia.appvideoachatlib.db.model.OpenLockLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 开锁记录数据库操作接口实现类
 */
public class OpenLockLogDAOImpl implements OpenLockLogDAO{

	private DBManager dbManager = null;
	
	public OpenLockLogDAOImpl(Context context){
		dbManager = new DBManager(context);
	}
	
	/**
	 * 添加开锁记录操作
	 */
	@Override
	public int insertOpenLockLog(OpenLockLogInfo openLockLogInfo) {
		// Values bind in the same order as the column list: date, address, then time.
		String sql = " insert into t_openlocklog_info ( openLockDate , openLockAddress , openLockTime )  values(?,?,?) ";
		int result = dbManager.execSQL(sql, new Object[]{openLockLogInfo.getOpenLockDate(), openLockLogInfo.getOpenLockAddress(), openLockLogInfo.getOpenLockTime()});
		return result;
	}

	/**
	 *  查询开锁记录信息
	 */
	@Override
	public List<OpenLockLogInfo> queryAllOpenLockLogInfo() {
		List<OpenLockLogInfo> openLockLogInfos = null;
		Cursor cursor = dbManager.queryTheCursor(" select * from  t_openlocklog_info  ", null);
		if(cursor != null){
			openLockLogInfos = new ArrayList<OpenLockLogInfo>();
			while (cursor.moveToNext()) {
				// The constructor takes date, address and time in that order, matching the insert.
				String openLockDate = cursor.getString((cursor.getColumnIndex("openLockDate")));
				String openLockAddress = cursor.getString((cursor.getColumnIndex("openLockAddress")));
				String openLockTime = cursor.getString((cursor.getColumnIndex("openLockTime")));
				OpenLockLogInfo openLockLogInfo = new OpenLockLogInfo(openLockDate, openLockAddress, openLockTime);
				openLockLogInfos.add(openLockLogInfo);
			}
			cursor.close();
		}
		return openLockLogInfos;
	}

	@Override
	public int deleteOpenLockLogInfo() {
		// where 1=1 matches every row, so this empties the table; the empty argument array binds
		// nothing.
		return  dbManager.execSQL("delete from t_openlocklog_info where 1=1", new String[] {});
	}

}
