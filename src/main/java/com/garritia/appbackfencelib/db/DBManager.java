package com.garritia.appbackfencelib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite DB操作类
 *
 */
public class DBManager {

	private SQLiteOpenHelper helper=null;
	private SQLiteDatabase db=null;
	
	public DBManager(Context context) {
		this(DBHelper.getInstance(context));
	}

	/** Over another database than appBackfence.db (the video library's appVideo.db). */
	protected DBManager(SQLiteOpenHelper helper) {
		this.helper = helper;
		db = helper.getWritableDatabase();
	}

	/**
	 * The helper is shared through DBHelper.getInstance, so this also closes it for every other
	 * DBManager.
	 */
	public void closeDBhelp(){
		db.close();
		helper.close();
	}
	
	/**
	 * 
	 * @Description 数据 写入 插入，更新，删除
	 * @param sql
	 * @param objs
	 * @return 成功返回1，失败返回0
	 */
	public int execSQL(String sql,Object[] objs){
		int tag=1;
		// Each statement runs in its own transaction. An SQLException rolls it back and returns 0.
		db.beginTransaction();
		try {
			db.execSQL(sql, objs);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			tag=0;
		}finally{
			db.endTransaction();
		}
		return tag;
	}
	
	
	/**
	 * 
	 * @Description 查询数据
	 * @param sql
	 * @param str
	 * @return
	 */
	public Cursor queryTheCursor(String sql, String[] str) {
		Cursor c = null;
		try {
			// Returns null if rawQuery throws. Callers must check for null and close the cursor.
			c = db.rawQuery(sql, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	public void close(){
		db.close();
	}
}
