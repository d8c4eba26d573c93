/*
 * Stores device records in t_machine_info and reads them back in four ways: all rows, the distinct
 * building numbers, the distinct unit numbers in one building, or the devices of one building and
 * unit. Every method goes through the DBManager made in the constructor. Inserts call execSQL with
 * bound parameters. Queries walk a Cursor from queryTheCursor, build result objects row by row,
 * and close the cursor when done. When queryTheCursor returns null, the queries return null
 * instead of an empty list, so callers must check for both.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.MachineInfoDAO;
import com.garritia.appvideoachatlib.db.model.MachineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息数据库操作接口实现类
 */
public class MachineInfoDAOImpl implements MachineInfoDAO {

	/**
	 * Each DAO instance owns its own DBManager, built from the Context passed to the constructor.
	 */
	private DBManager dbManager = null;

	public MachineInfoDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}

	@Override
	public int insertMachineInfo(MachineInfo machineInfo) {
		// The placeholders bind in the order of the column list, so machineName is the fourth
		// value and videoNumber the fifth.
		String sql = "insert into t_machine_info (ridgepoleNumber, unitNumber, machineNumber, machineName, videoNumber) values(?,?,?,?,?)";
		return dbManager
				.execSQL(
						sql,
						new Object[] { machineInfo.getRidgepoleNumber(),
								machineInfo.getUnitNumber(),
								machineInfo.getMachineNumber(),
								machineInfo.getMachineName(),
								machineInfo.getVideoNumber() });
	}

	/**
	 * 查询所有的设备信息
	 */
	@Override
	public List<MachineInfo> queryAllMachineInfo() {
		// Stays null if queryTheCursor returns null, so callers get null rather than an empty
		// list.
		List<MachineInfo> machineInfos = null;
		Cursor cursor = dbManager.queryTheCursor(
				"select * from  t_machine_info  ", null);
		if (cursor != null) {
			machineInfos = new ArrayList<MachineInfo>();
			// Columns are looked up by name for each row, so the column order of select * does not
			// matter.
			while (cursor.moveToNext()) {
				String ridgepoleNumber = cursor.getString(cursor
						.getColumnIndex("ridgepoleNumber"));
				String unitNumber = cursor.getString(cursor
						.getColumnIndex("unitNumber"));
				String machineNumber = cursor.getString(cursor
						.getColumnIndex("machineNumber"));
				String machineName = cursor.getString(cursor
						.getColumnIndex("machineName"));
				int videoNumber = cursor.getInt(cursor
						.getColumnIndex("videoNumber"));
				// The constructor takes videoNumber before machineName, which differs from the
				// column order in insertMachineInfo, so the arguments here follow the constructor.
				MachineInfo machineInfo = new MachineInfo(ridgepoleNumber,
						unitNumber, machineNumber, videoNumber, machineName);
				machineInfos.add(machineInfo);
			}
			cursor.close();
		}
		return machineInfos;
	}

	/**
	 * 查询所有的栋
	 */
	@Override
	public List<String> queryAllRidgepoleNumber() {
		List<String> list = null;
		// distinct drops repeated building numbers; for example, three devices in building "1" and
		// one in "2" give a two-element list "1", "2".
		Cursor cursor = dbManager.queryTheCursor(
				"select distinct ridgepoleNumber from t_machine_info  ", null);
		if (cursor != null) {
			list = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String ridgepoleNumber = cursor.getString(cursor
						.getColumnIndex("ridgepoleNumber"));
				list.add(ridgepoleNumber);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 根据栋号查询所有的单元
	 */
	@Override
	public List<String> queryAllUnitNumberByRidgepoleNumber(
			String ridgepoleNumber) {
		// The building number is bound as a parameter, so only units of that building are listed,
		// each unit once.
		Cursor cursor = dbManager
				.queryTheCursor(
						"select distinct unitNumber from t_machine_info where ridgepoleNumber = ? ",
						new String[] { ridgepoleNumber });
		if (cursor != null) {
			List<String> list = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String unitNumber = cursor
						.getString(cursor.getColumnIndex("unitNumber"));
				list.add(unitNumber);
			}
			cursor.close();
			return list;
		}
		return null;
	}

	/**
	 * 查询栋号和单元号下的设备信息
	 */
	@Override
	public List<MachineInfo> queryAllMachineInfoByRidgepoleNumberAndUnitNumber(
			String ridgepoleNumber, String unitNumber) {
		// String.valueOf turns a null argument into the text "null" before it is bound.
		Cursor cursor = dbManager
				.queryTheCursor(
						"select * from  t_machine_info  where ridgepoleNumber = ? and unitNumber = ? ",
						new String[] { String.valueOf(ridgepoleNumber),
								String.valueOf(unitNumber) });
		if (cursor != null) {
			List<MachineInfo> list = new ArrayList<MachineInfo>();
			while (cursor.moveToNext()) {
				// Only three columns are read per row. The building and unit come from the
				// arguments, which equal the stored values because of the where clause.
				String machineNumber = cursor.getString((cursor
						.getColumnIndex("machineNumber")));
				String machineName = cursor.getString((cursor
						.getColumnIndex("machineName")));
				int videoNumber = cursor.getInt((cursor
						.getColumnIndex("videoNumber")));
				MachineInfo info = new MachineInfo(ridgepoleNumber, unitNumber,
						machineNumber,
						videoNumber,machineName
						);
				list.add(info);
			}
			cursor.close();
			return list;
		}
		return null;
	}
}
