/*
 * Keeps a set of phone numbers in t_phone_info. The insert deletes the same number first, so a
 * number stored through it appears at most once. delPhoneInfo clears the table. The two count
 * methods tally matching rows by stepping through a cursor.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.PhoneInfo;
import com.garritia.appvideoachatlib.db.dao.PhoneInfoDAO;

public class PhoneInfoDAOImpl implements PhoneInfoDAO {

	private DBManager dbManager = null;
	
	public PhoneInfoDAOImpl(Context context) {
		dbManager = new DBManager(context);
	}

	@Override
	public int insertPhoneInfo(PhoneInfo phoneInfo) {
        String sqlDel = "delete from t_phone_info where phone=?";
        // The result of this delete is ignored; only the insert's result is returned.
        dbManager.execSQL(sqlDel, new String[]{phoneInfo.getPhone()});
        
        int i = dbManager.execSQL("insert into t_phone_info(phone) values(?)", new Object[]{phoneInfo.getPhone()});
        return i;
	}
	
	@Override
	public int delPhoneInfo() {
        return dbManager.execSQL("delete from t_phone_info where 1=1", new String[] {});
	}

	@Override
	public int getPhoneByName(String phone) {
		int result=0;
		 // Counts by walking the matching rows; numbers added only through insertPhoneInfo give 0
		 // or 1.
		 Cursor cursor=dbManager.queryTheCursor("select * from t_phone_info where phone=?", new String[]{ phone } );
		if(cursor!=null)
		{
			while (cursor.moveToNext()) {
				result+=1;
			}
			cursor.close();
		}
		// Returns 0 both when no row matches and when queryTheCursor returns null.
		return result;
	}

	@Override
	public int countAll() {
		int result=0;
		 // Counts every row. For example, inserting "a", "b" and then "a" again leaves two rows,
		 // because of the delete before each insert, and this returns 2.
		 Cursor cursor=dbManager.queryTheCursor("select * from t_phone_info", null );
		if(cursor!=null)
		{
			while (cursor.moveToNext()) {
				result+=1;
			}
			cursor.close();
		}
		return result;
	}

}
