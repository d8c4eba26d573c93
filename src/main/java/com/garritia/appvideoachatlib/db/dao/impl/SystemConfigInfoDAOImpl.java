/*
 * Persists key/value configuration entries in the t_systemconfig_info table through a DBManager
 * created from the given Context. Inserts act as upserts keyed on sKey: when
 * querySystemConfigInfoByKey finds an existing row, that row is updated in place, otherwise a new
 * row is added. Each reader builds a SystemConfigInfo from the _id, sKey, sValue and sType columns
 * of a cursor row and closes the cursor before returning.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appportallib.aidl.SystemConfigInfo;
import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.SystemConfigInfoDAO;

import java.util.ArrayList;
import java.util.List;

public class SystemConfigInfoDAOImpl implements SystemConfigInfoDAO
{
	private DBManager dbManager=null;

	public SystemConfigInfoDAOImpl(Context context)
	{
		dbManager=new DBManager(context);
	}
	
	/**
	 * Returns 0 for null input without touching the database. When the key already exists, only
	 * sValue from the argument is applied and the stored row keeps its own _id and sType. For
	 * example, a stored row with _id 5, sKey "a" and sType 1, given an argument with value "y" and
	 * type 2, ends up with value "y" and type 1.
	 */
	@Override
	public int insertSystemConfigInfo(SystemConfigInfo systemConfigInfo)
	{
		int result = 0;
		if (systemConfigInfo != null)
		{
			SystemConfigInfo system = querySystemConfigInfoByKey(systemConfigInfo.getsKey());
			
			if(system != null)
			{
				system.setsValue(systemConfigInfo.getsValue());
				result = updateSystemConfigInfo(system);
			}
			else
			{
				String sql = "insert into t_systemconfig_info(sKey, sValue, sType) values(?,?,?)";
				result = dbManager.execSQL(sql, new Object[] { systemConfigInfo.getsKey(), systemConfigInfo.getsValue(), systemConfigInfo.getsType() });
			}
		}

		return result;
	}

	/**
	 * Matches the row by _id and rewrites key, value and type; the type and id ints are turned
	 * into strings such as "3" before binding.
	 */
	@Override
	public int updateSystemConfigInfo(SystemConfigInfo systemConfigInfo)
	{
		int result = dbManager
				.execSQL(
						"update t_systemconfig_info set " +
						"sKey = ?, sValue = ?, sType = ?  where _id=?",
						new String[] {
								systemConfigInfo.getsKey(), 
								systemConfigInfo.getsValue(),
								systemConfigInfo.getsType() + "", 
								systemConfigInfo.getsId() + "" });

		return result;
	}

	/**
	 * Returns null when the query yields no cursor, and an empty list when no row has the given
	 * type.
	 */
	@Override
	public List<SystemConfigInfo> queryAllSystemConfigInfo(int type)
	{
		Cursor cursor = dbManager.queryTheCursor("select * from t_systemconfig_info where sType = ?", new String[]{type + ""});
		if (cursor != null)
		{
			List<SystemConfigInfo> list = new ArrayList<SystemConfigInfo>();
			while (cursor.moveToNext())
			{
				int sId = cursor.getInt(cursor.getColumnIndex("_id"));
				String sKey = cursor.getString(cursor.getColumnIndex("sKey"));
				String sValue = cursor.getString(cursor.getColumnIndex("sValue"));
				int sType = cursor.getInt(cursor.getColumnIndex("sType"));
				
				SystemConfigInfo daoBean = new SystemConfigInfo(sId, sKey, sValue, sType);
				list.add(daoBean);
			}
			cursor.close();
			return list;
		}

		return null;
	}

	/**
	 * Returns null when nothing matches; the cursor is closed on both the found and not-found
	 * paths.
	 */
	@Override
	public SystemConfigInfo querySystemConfigInfoById(int id)
	{
		Cursor cursor = dbManager
				.queryTheCursor("select * from t_systemconfig_info where _id=?",
						new String[] { id + "" });
		if (cursor != null && cursor.moveToFirst())
		{
			int sId = cursor.getInt(cursor.getColumnIndex("_id"));
			String sKey = cursor.getString(cursor.getColumnIndex("sKey"));
			String sValue = cursor.getString(cursor.getColumnIndex("sValue"));
			int sType = cursor.getInt(cursor.getColumnIndex("sType"));
			SystemConfigInfo daoBean = new SystemConfigInfo(
					sId, sKey, sValue, sType);
			cursor.close();
			return daoBean;
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return null;
	}

	/**
	 * If several rows share a key, only the first matching row is read. A null result means no
	 * row, and insertSystemConfigInfo relies on that to choose insert over update.
	 */
	@Override
	public SystemConfigInfo querySystemConfigInfoByKey(String key)
	{
		Cursor cursor = dbManager
				.queryTheCursor("select * from t_systemconfig_info where sKey=?",
						new String[] { key });
		SystemConfigInfo daoBean = null;
		if (cursor != null && cursor.moveToFirst())
		{
			int sId = cursor.getInt(cursor.getColumnIndex("_id"));
			String sKey = cursor.getString(cursor.getColumnIndex("sKey"));
			String sValue = cursor.getString(cursor.getColumnIndex("sValue"));
			int sType = cursor.getInt(cursor.getColumnIndex("sType"));
			daoBean = new SystemConfigInfo(
					sId, sKey, sValue, sType);
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return daoBean;
	}
	
	/**
	 * The 1=1 condition matches every row, so this empties the whole table.
	 */
	@Override
	public int deleteSystemConfigInfo()
	{
		return dbManager.execSQL("delete from t_systemconfig_info where 1=1",new String[] {});
	}
}
