/*
 * Keeps floor rows in t_floor_info. Inserting a floor first deletes rows with the same FloorId,
 * logging and ignoring any error, so FloorId acts as a replace key. Reads return either all floors
 * or only those of one UnitId, each mapped into a FloorInfo. Another call empties the table.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.FloorInfoDAO;
import com.garritia.appvideoachatlib.db.model.FloorInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FloorInfoDAOImpl implements FloorInfoDAO{

	private static Logger logger = LoggerFactory.getLogger(FloorInfoDAOImpl.class);
	private DBManager dbManager = null;
	public FloorInfoDAOImpl(Context context){
		dbManager = new DBManager(context);
	}
	
	@Override
	public int insertFloorInfo(FloorInfo floorInfo) {
		try{
			// Deleting by FloorId before the insert means a repeated floor replaces its old row.
			// The delete's result is only logged.
			int Delresult = dbManager.execSQL("delete from t_floor_info where FloorId=?", new String[]{floorInfo.getFloorId()+""});
			logger.debug("insertFloorInfo() - Delresult = "+Delresult);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		String sql = "insert into t_floor_info (UnitId,FloorId,FloorNum,FloorName) values(?,?,?,?)";
		// The bind values follow the column list: UnitId, FloorId, FloorNum, FloorName.
		int result = dbManager.execSQL(sql, new Object[] { floorInfo.getUnitId(),floorInfo.getFloorId(),floorInfo.getFloorNum(),floorInfo.getFloorName() });
		return result;
	}

	@Override
	public List<FloorInfo> queryFloorInfos() {
		// Returns null when the cursor is null and an empty list when the table is empty.
		List<FloorInfo> floorInfos = null;
		String sql = "select * from  t_floor_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor != null) {
			floorInfos = new ArrayList<FloorInfo>();
			while (cursor.moveToNext()) {
				// Each field is read by column name, so the column order of "select *" does not
				// matter.
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int UnitId = cursor.getInt(cursor.getColumnIndex("UnitId"));
				int FloorId = cursor.getInt(cursor.getColumnIndex("FloorId"));
				int FloorNum = cursor.getInt(cursor.getColumnIndex("FloorNum"));
				String FloorName = cursor.getString(cursor.getColumnIndex("FloorName"));
				FloorInfo newFloorInfo = new FloorInfo(id,UnitId,FloorId,FloorNum,FloorName);
				floorInfos.add(newFloorInfo);
			}
			cursor.close();
		}
		return floorInfos;
	}

	@Override
	public int delFloorInfos() {
		// The "where 1=1" condition matches every row.
		String sql = "delete from t_floor_info where 1=1";
		int result = dbManager.execSQL(sql, new String[]{});
		return result;
	}

	@Override
	public List<FloorInfo> queryFloorInfosByUnitId(int UnitId) {
		String sql = "select * from  t_floor_info where UnitId=?";
		Cursor c = dbManager.queryTheCursor(sql, new String[]{
				UnitId+""
		});
		// A null cursor yields null. A UnitId with no floors yields an empty list.
		if (c != null) {
			List<FloorInfo> list = new ArrayList<FloorInfo>();
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("_id"));
				int UnitIdC = c.getInt(c.getColumnIndex("UnitId"));
				int FloorId = c.getInt(c.getColumnIndex("FloorId"));
				int FloorNum = c.getInt(c.getColumnIndex("FloorNum"));	
				String FloorName = c.getString(c.getColumnIndex("FloorName"));
				FloorInfo floorInfoNew = new FloorInfo(id, UnitIdC, FloorId, FloorNum, FloorName);
				list.add(floorInfoNew);
			}
			c.close();
			return list;
		}
		return null;
	}

}
