/*
 * Keeps community records in t_community_info through its own DBManager. An insert first deletes
 * any row with the same CommunityId and then adds the new one, so an id written through this
 * method replaces its earlier row. The read methods return the first matching row, or null when
 * there is none, and close the cursor in either case. The remaining method clears the whole table.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.CommunityDAO;
import com.garritia.appvideoachatlib.db.model.CommunityInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommunityDAOImpl implements CommunityDAO{
	
	/**
	 * Static, so one logger is shared by every instance of this DAO.
	 */
	private static Logger logger = LoggerFactory.getLogger(CommunityDAOImpl.class);  
	private DBManager dbManager = null;

	public CommunityDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}
	

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CommunityDAO#insertCommunityInfo(com.garritia.appvideoachatlib.db.model.CommunityInfo)
	 */
	@Override
	public int insertCommunityInfo(CommunityInfo communityInfo) {
		
		int Delresult;
		
		try {
			// Removes any earlier row with this CommunityId, giving replace-by-id behaviour for
			// the insert below.
			String sql = "delete from t_community_info where CommunityId=?";
			Delresult = dbManager.execSQL(sql,new String[]{communityInfo.getCommunityId()+""});
			logger.debug("insertCommunityInfo() - Delresult = " + Delresult);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		String insertsql = "insert into t_community_info (CommunityId,CommunityName) values(?,?)";
		// Only the insert's result is returned; the delete count above is logged and then dropped.
		return dbManager.execSQL(insertsql, new Object[]{communityInfo.getCommunityId(),communityInfo.getCommunityName()});
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CommunityDAO#queryCommunityInfo()
	 */
	@Override
	public CommunityInfo queryCommunityInfo() {
		
		CommunityInfo info = null;
		// There is no where or order clause, so when the table holds several rows the one returned
		// is whichever SQLite yields first.
		String sql = "select * from  t_community_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor!=null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));//表中的id
			int CommunityId = cursor.getInt(cursor.getColumnIndex("CommunityId"));
			String CommunityName = cursor.getString(cursor.getColumnIndex("CommunityName"));
			
			info = new CommunityInfo(_id,CommunityId,CommunityName);
		}
		if (cursor!=null) {
			cursor.close();
		}
		return info;
	}
	
	@Override
	public CommunityInfo queryCommunityInfoByName(String CommunityName) {
		
		CommunityInfo info = null;
		String sql = "select * from  t_community_info where CommunityName=?";
		// CommunityName+"" turns a null name into the text "null", which is then matched
		// literally.
		String[] args = new String[]{CommunityName+""};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		if (cursor!=null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));//表中的id
			int CommunityId = cursor.getInt(cursor.getColumnIndex("CommunityId"));
			String mCommunityName = cursor.getString(cursor.getColumnIndex("CommunityName"));
			
			info = new CommunityInfo(_id,CommunityId,mCommunityName);
		}
		if (cursor!=null) {
			cursor.close();
		}
		return info;
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CommunityDAO#deleteCommunityInfo()
	 */
	@Override
	public int deleteCommunityInfo() {
		// 1=1 matches every row, so every stored community is removed.
		String sql = "delete from t_community_info where 1=1";
		String[] args = new String[]{};
		return dbManager.execSQL(sql, args);
	}

}
