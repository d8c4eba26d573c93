/*
 * Stores building unit records (BuildId, UnitId, UnitName) in t_unit_info and reads them back as
 * UnitInfo objects. An insert first deletes rows with the same UnitId, so repeated inserts for one
 * unit replace that unit's row rather than add more. Queries return null only when no cursor comes
 * back; otherwise they return a list, which may be empty.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.UnitInfoDAO;
import com.garritia.appvideoachatlib.db.model.UnitInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnitInfoDAOImpl implements UnitInfoDAO {
	private static Logger logger = LoggerFactory
			.getLogger(UnitInfoDAOImpl.class);

	private DBManager dbManager = null;

	public UnitInfoDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}

	/**
	 * A failing delete is logged and swallowed, so the insert still runs. With a null unitInfo,
	 * the delete's exception is logged but the insert step then throws.
	 */
	@Override
	public int insertUnitInfo(UnitInfo unitInfo) {
		
		try
		{
			// The UnitId is bound as a string, so 12 becomes "12".
			int Delresult = dbManager.execSQL("delete from t_unit_info where UnitId=?", new String[] {unitInfo.getUnitId()+""});
			logger.debug("insertUnitInfo() - Delresult = " + Delresult);
		} 
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
		
		String sql = "insert into t_unit_info (BuildId,UnitId,UnitName) "
				+ "values(?,?,?)";
		return dbManager.execSQL(
				sql,
				new Object[] { unitInfo.getBuildId(), unitInfo.getUnitId(),
						unitInfo.getUnitName() });
	}

	/**
	 * Row order is whatever the database returns, as the query has no ORDER BY.
	 */
	@Override
	public List<UnitInfo> queryUnitInfos() {
		List<UnitInfo> unitInfos = null;
		String sql = "select * from  t_unit_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor != null) {
			unitInfos = new ArrayList<UnitInfo>();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int BuildId = cursor.getInt(cursor.getColumnIndex("BuildId"));
				int UnitId = cursor.getInt(cursor.getColumnIndex("UnitId"));
				String UnitName = cursor.getString(cursor
						.getColumnIndex("UnitName"));

				UnitInfo unitInfo = new UnitInfo(id, BuildId, UnitId, UnitName);
				unitInfos.add(unitInfo);
			}
			cursor.close();
		}
		return unitInfos;
	}
	
	@Override
	public int delUnitInfos()
	{
		// Matching 1=1 removes every unit row.
		return dbManager.execSQL("delete from t_unit_info where 1=1", new String[] {});
	}

	/**
	 * Takes only units whose BuildId equals the argument; a BuildId of 3 is bound as "3".
	 */
	@Override
	public List<UnitInfo> queryUnitInfosByBuildId(int BuildId) {
		List<UnitInfo> unitInfos = null;
		String sql = "select * from  t_unit_info where BuildId=?";
		Cursor cursor = dbManager.queryTheCursor(sql,
				new String[] { BuildId + "" });
		if (cursor != null) {
			unitInfos = new ArrayList<UnitInfo>();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int buildId = cursor.getInt(cursor.getColumnIndex("BuildId"));
				int UnitId = cursor.getInt(cursor.getColumnIndex("UnitId"));
				String UnitName = cursor.getString(cursor
						.getColumnIndex("UnitName"));

				UnitInfo unitInfo = new UnitInfo(id, buildId, UnitId, UnitName);
				unitInfos.add(unitInfo);
			}
			cursor.close();
		}
		return unitInfos;
	}

}
