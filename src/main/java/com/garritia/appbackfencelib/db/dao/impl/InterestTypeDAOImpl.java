/*
 * Stores interest types in t_interest_type keyed by interestId, replacing any existing row for
 * that id on insert. Lookups by interestId return either just the interestName through
 * queryInterestInfo or a full InterestType through queryInterestInfoF. queryAllInterestInfo
 * returns every row as a list.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.model.InterestType;

import java.util.ArrayList;
import java.util.List;

public class InterestTypeDAOImpl implements InterestTypeDAO {
	
	private DBManager dbManager = null;
		
	public InterestTypeDAOImpl(Context context){
		dbManager = new DBManager(context);
	}
	
	@Override
	public int insertInterestType(InterestType interestType) {
		// With a null argument, neither the delete nor the insert runs and the method returns 0.
		int rc = 0;
		if (null != interestType) {
			String sqlDel = "delete from t_interest_type where interestId=?";
			// Removing the earlier row first keeps a single row per interestId when the same type
			// is saved again; rc reflects only the insert that follows.
			dbManager.execSQL(sqlDel, new String[]{interestType.getInterestId() + ""});
			
			String sql = "insert into t_interest_type(" +
					"interestId,interestName,interestImgId,titleFileId) values(?,?,?,?)";
			rc = dbManager.execSQL(sql, new Object[]{
					interestType.getInterestId(), interestType.getInterestName(), interestType.getInterestImgId(),
					interestType.getTitleFileId()});
		}
		return rc;
	}
	
	@Override
	public String queryInterestInfo(int id) {
		String interestName = null;
		String sql = "select * from t_interest_type where interestId=?" ;
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{id+""});
		// This yields null when there is no cursor or no matching row; otherwise it reads the name
		// from the first row only.
		if (null != cursor && cursor.moveToFirst()) {			
			interestName = cursor.getString(cursor.getColumnIndex("interestName"));
			
		}
		if (null != cursor) {
			cursor.close();
		}	
		return interestName;
	}
	/**
	 * 获取兴趣类型表中的所有信息
	 */
	@Override
	public List<InterestType> queryAllInterestInfo() {
		List<InterestType> list = null;
		InterestType interTemp = null;
		String sql = "select * from t_interest_type";
		// Passes an empty argument array, which binds nothing since the statement has no
		// placeholders. A null cursor leaves the list null, and an empty table gives an empty
		// list.
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{});
				
		if (null != cursor ) {
			list = new ArrayList<InterestType>();
			while(cursor.moveToNext()){
				int _id=cursor.getInt(cursor.getColumnIndex("_id"));
				// getInt returns a primitive int, which is boxed into Integer here before being
				// handed to the constructor.
				Integer interestId=cursor.getInt(cursor.getColumnIndex("interestId"));
				String interestName=cursor.getString(cursor.getColumnIndex("interestName"));
				Integer interestImgId=cursor.getInt(cursor.getColumnIndex("interestImgId"));
				Integer titleFileId=cursor.getInt(cursor.getColumnIndex("titleFileId"));
				interTemp=new InterestType(_id,interestId, interestName, interestImgId, titleFileId);
				list.add(interTemp);
			}
			cursor.close();
		}	
		return list;
	}
	@Override
	public InterestType queryInterestInfoF(int id) {
		InterestType info=null;
		String sql = "select * from t_interest_type where interestId=?" ;
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{id+""});
		// Unlike queryInterestInfo, this reads every column, including the table's own _id, which
		// is separate from interestId.
		if (null != cursor && cursor.moveToFirst()) {			
			int _id=cursor.getInt(cursor.getColumnIndex("_id"));
			Integer interestId=cursor.getInt(cursor.getColumnIndex("interestId"));
			String interestName=cursor.getString(cursor.getColumnIndex("interestName"));
			Integer interestImgId=cursor.getInt(cursor.getColumnIndex("interestImgId"));
			Integer titleFileId=cursor.getInt(cursor.getColumnIndex("titleFileId"));
			info=new InterestType(_id,interestId, interestName, interestImgId, titleFileId);
		}
		if (null != cursor) {
			cursor.close();
		}	
		return info;
	}
		
}
