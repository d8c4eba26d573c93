/*
 * Keeps notice records in t_machine_notice_info, keyed by nId, and reads them all back.
 * insertMachineNoticeInfo first deletes any row with the same nId and then inserts, so saving one
 * notice twice replaces it instead of duplicating it. queryMachineNoticeInfos returns every row,
 * including the table's _id, or returns null when queryTheCursor returns null.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.MachineNoticeInfoDAO;
import com.garritia.appvideoachatlib.db.model.MachineNoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MachineNoticeInfoDAOImpl implements MachineNoticeInfoDAO {

    private static Logger logger = LoggerFactory.getLogger(FloorInfoDAOImpl.class);

	private DBManager dbManager = null;
	
	public MachineNoticeInfoDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.MachineNoticeInfoDAO#insertMachineNoticeInfo(com.garritia.appvideoachatlib.db.model.MachineNoticeInfo)
	 */
	@Override
	public int insertMachineNoticeInfo(MachineNoticeInfo finfo) {
 	   // The delete is wrapped in try, so an error there is logged and the insert below still
 	   // runs.
 	   try {
 		   // String concatenation turns nId into text to fit the String[] argument; the delete
 		   // count is only logged.
 		   int result = dbManager.execSQL("delete from t_machine_notice_info where nId=?", new String[]{finfo.getnId() + ""});
 		   logger.debug("insertFloorInfo() - Delresult = " + result);
	       }catch (Exception e) {
	    	   logger.error(e.getMessage(),e);
	       } 
        String sql = "insert into t_machine_notice_info (nId,nContent,nImgUrl,nTitle,nType) values(?,?,?,?,?)";
		// Exceptions from this insert are not caught here and reach the caller.
		int result = dbManager.execSQL(sql, new Object[] {
				finfo.getnId(), finfo.getnContent(), finfo.getnImgUrl(), finfo.getnTitle(), finfo.getnType() });
		return result;
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.MachineNoticeInfoDAO#queryMachineNoticeInfos()
	 */
	@Override
	public List<MachineNoticeInfo> queryMachineNoticeInfos() {
		Cursor cursor = dbManager.queryTheCursor("select * from  t_machine_notice_info", new String[] {});
		if (cursor != null) {
			List<MachineNoticeInfo> locks = new ArrayList<MachineNoticeInfo>();
			while (cursor.moveToNext()) {
				// _id is passed as the first constructor argument and kept apart from nId.
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int nId = cursor.getInt(cursor.getColumnIndex("nId"));
				String nContent = cursor.getString(cursor.getColumnIndex("nContent"));
				String nImgUrl = cursor.getString(cursor.getColumnIndex("nImgUrl"));
				String nTitle = cursor.getString(cursor.getColumnIndex("nTitle"));
				String nType = cursor.getString(cursor.getColumnIndex("nType"));
				MachineNoticeInfo info = new MachineNoticeInfo(id,nId,nContent,nImgUrl,nTitle,nType);
				locks.add(info);
			}
			cursor.close();
			return locks;
		}
		return null;
	}

}
