/*
 * Keeps notices in the t_app_notice table through its own DBManager. Each notice's id is used as
 * the table's _id, so inserting a notice replaces the earlier row with that id. Reads rebuild
 * NoticePojo objects from named columns and close their cursors after use.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.NoticePojoDAO;
import com.garritia.appbackfencelib.db.model.NoticePojo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dao层接口实现类
 */
public class NoticePojoDAOImpl implements NoticePojoDAO{
	private static Logger logger = LoggerFactory.getLogger(NoticePojoDAOImpl.class);	
	private DBManager dbManager = null;
	
	public NoticePojoDAOImpl(Context context) {
		 dbManager = new DBManager(context);
	}
	
	/**
	 * 插入NoticePojo数据到表中
	 * 
	 * @param NoticePojo
	 * @return
	 */
	@Override
	public int insertNoticePojo(NoticePojo NoticePojo) {
		int result = 0;
		try{
			// Deleting by the notice id before inserting turns the insert into a replace. A
			// failure here is logged, and the insert still runs.
			result = dbManager.execSQL("delete from t_app_notice where _id=?", new String[] {NoticePojo.getNoticeID() + ""});
			logger.debug("insertNoticePojo() - Delresult = " + result);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		// The notice id is written into _id itself, so queryNoticePojoById looks up the same key.
		String sql = "insert into t_app_notice(_id,noticeTitle,noticeContext,imageId,noticeUrl,createTime) values(?,?,?,?,?,?)";
		result = dbManager.execSQL(
				sql,
				new Object[] { NoticePojo.getNoticeID(),
						NoticePojo.getNoticeTitle(),
						NoticePojo.getNoticeContext(),
						NoticePojo.getNoticeImgID(),
						NoticePojo.getNoticeURL(),
						NoticePojo.getCreateTime()
						});
		return result;
	}
	
	/**
	 * 删除该表中所有资讯记录
	 * @return
	 */
	@Override
	public int delNoticePojoAll() {
		int result = 0;
		// The condition 1=1 matches every row, so the whole table is cleared.
		result = dbManager.execSQL("delete from t_app_notice where 1=1", new String[] {});
		return result;
	}
	
	
	/**
	 * 获得资讯的集合
	 * @return
	 */
	@Override
	public List<NoticePojo> queryNoticePojoAll() {
		// There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
		final String userSqlStr = "select * from t_app_notice";
		Cursor cursor = dbManager.queryTheCursor(userSqlStr, new String[] {});
		
		// A null cursor gives null, and a cursor with no rows gives an empty list.
		if (cursor != null) {
			NoticePojo p = null;
			List<NoticePojo> plist = new ArrayList<NoticePojo>();
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String noticeTitle = cursor.getString(cursor.getColumnIndex("noticeTitle"));
				String noticeContext = cursor.getString(cursor.getColumnIndex("noticeContext"));
				int imageId = cursor.getInt(cursor.getColumnIndex("imageId"));
				String noticeUrl = cursor.getString(cursor.getColumnIndex("noticeUrl"));
				String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
				
				p = new NoticePojo(_id, noticeTitle, noticeContext, imageId, noticeUrl, createTime);
				plist.add(p);					
			}
			cursor.close();
			return plist;
		} else {
			return null;
		}
	}
	
	/**
	 * 根据资讯ID查询资讯记录
	 * @return
	 */
	@Override
	public NoticePojo queryNoticePojoById(int noticeId) {
		final String userSqlStr = "select * from t_app_notice where _id=?";
		Cursor cursor = dbManager.queryTheCursor(userSqlStr, new String[] {noticeId + ""});
		NoticePojo noticePojo = null;
		// The _id key gives at most one row. Null is returned when none matches, and the cursor is
		// closed in both cases below.
		if (cursor != null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String noticeTitle = cursor.getString(cursor.getColumnIndex("noticeTitle"));
			String noticeContext = cursor.getString(cursor.getColumnIndex("noticeContext"));
			int imageId = cursor.getInt(cursor.getColumnIndex("imageId"));
			String noticeUrl = cursor.getString(cursor.getColumnIndex("noticeUrl"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			
			noticePojo = new NoticePojo(_id, noticeTitle, noticeContext, imageId, noticeUrl, createTime);
		}
		if (cursor != null) {
			cursor.close();
		}
		return noticePojo;
	}
	
	
	
}
