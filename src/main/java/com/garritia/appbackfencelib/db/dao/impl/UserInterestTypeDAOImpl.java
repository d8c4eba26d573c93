/*
 * Stores and reads a user's interest types in the t_user_interest table through one DBManager
 * built from the Android Context given to the constructor. insertInterestType deletes any row with
 * the same interestId and then inserts the new one. queryAllInterestInfo turns every row into a
 * UserInterestType, and deleteInterestType empties the table.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.model.UserInterestType;

import java.util.ArrayList;
import java.util.List;

public class UserInterestTypeDAOImpl implements UserInterestTypeDAO{
	
	private DBManager dbManager = null;
	
	public UserInterestTypeDAOImpl(Context context){
		
		dbManager = new DBManager(context);

	}
	
	@Override
	public int insertInterestType(UserInterestType interestType) {
		int result = 0;
		// A null argument touches no table and returns 0.
		if(interestType != null){
			
			// Deleting first means repeated inserts of one interestId through this method leave a
			// single row. The id is bound as text, so a null interestId becomes the string "null".
			String sqlDel = "delete from t_user_interest where interestId=?";
			dbManager.execSQL(sqlDel, new String[]{ "" + interestType.getInterestId() });
			
			String sql = "insert into t_user_interest(interestId,interestName,interestImgId,titleFileId,userId) values(?,?,?,?,?)";
			// Values are bound in the column order of the statement, and whatever
			// DBManager.execSQL returns for the insert becomes the result.
			result = dbManager.execSQL(sql, new Object[] { interestType.getInterestId(), interestType.getInterestName(), interestType.getInterestImgId(), interestType.getTitleFileId(),interestType.getUserId() });
			
		}
		return result;
	}

	@Override
	public String queryInterestInfo(int interestId) {
		return null;
	}

	@Override
	public List<UserInterestType> queryAllInterestInfo() {
		String sql = "select * from t_user_interest";
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{  });
		// A null cursor makes the method return null; a cursor with no rows gives an empty list.
		if(cursor != null){
			List<UserInterestType> interestTypes = new ArrayList<UserInterestType>();
			while (cursor.moveToNext()) {
				
				// Columns are looked up by name, so their order in the table does not matter; the
				// _id key becomes the model's id.
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				Integer interestId = cursor.getInt(cursor.getColumnIndex("interestId"));
				String interestName = cursor.getString(cursor.getColumnIndex("interestName"));
				Integer interestImgId = cursor.getInt(cursor.getColumnIndex("interestImgId"));
				Integer titleFileId = cursor.getInt(cursor.getColumnIndex("titleFileId"));
				Integer userId = cursor.getInt(cursor.getColumnIndex("userId"));
				UserInterestType userInterestType = new UserInterestType(Integer.valueOf(id), interestId, interestName, interestImgId, titleFileId, userId);
				interestTypes.add(userInterestType);
				
			}
			cursor.close();
			return interestTypes;
		}
		return null;
	}

	@Override
	public int deleteInterestType() {
		// The always-true condition removes every row of the table.
		String sqlDel = "delete from t_user_interest where 1=1";
		return dbManager.execSQL(sqlDel,new String[]{  });
	}

}
