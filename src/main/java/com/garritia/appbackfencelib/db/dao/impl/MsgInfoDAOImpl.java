/*
 * Stores chat messages in the t_msg_info table through a DBManager built from the given Context.
 * MsgInfo objects become bound SQL parameters, and cursor rows are read back into MsgInfo objects
 * by column name. Writes go through execSQL and reads through queryTheCursor; each read method
 * closes its cursor when it is done. Inserts replace any earlier row with the same msgId, while
 * updateMsgInfo matches on the _id row key, so it needs a MsgInfo that was read back from the
 * table. Conversation reads page backwards in time and return each page oldest first.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.model.MsgInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dao层接口实现类
 */
public class MsgInfoDAOImpl implements MsgInfoDAO{
	private static Logger logger = LoggerFactory.getLogger(MsgInfoDAOImpl.class);	
	/**
	 * Each instance owns its own DBManager, created once in the constructor and used by every
	 * method.
	 */
	private DBManager dbManager = null;
	
	public MsgInfoDAOImpl(Context context) {
		 dbManager = new DBManager(context);
	}
	
	/**
	 * 插入MsgInfo数据到表中
	 * 
	 * @param msgInfo
	 * @return
	 */
	@Override
	public int insertMsgInfo(MsgInfo msgInfo) {
		// Stays 0 when the conversation id check stops the insert, so a message with no
		// conversation gets 0 and nothing is written.
		int result = 0;
		try{
			// A message whose convId is null or empty is never stored.
			if( msgInfo.getConvId() == null || "".equals(msgInfo.getConvId()) ){
				return result;
			}
	    }catch(Exception e){
	    	logger.error(e.getMessage(), e);
	    }	
		try{
			// Removing any row with the same msgId first makes the insert act as a replace, so
			// storing one message twice leaves one row. This delete's result is overwritten by the
			// insert's result below.
			result = dbManager.execSQL("delete from t_msg_info where msgId=?", new String[] {msgInfo.getMsgId() + ""});
			
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		String sql = "insert into t_msg_info (msgId,convId,time,object,content,type,text,url,unread,isSendOK) values(?,?,?,?,?,?,?,?,?,?)";
		// The ten values follow the order of the column list in the SQL. Reordering those columns
		// means reordering this array too.
		result = dbManager.execSQL(
				sql,
				new Object[] { msgInfo.getMsgId(),
						msgInfo.getConvId(),
						msgInfo.getTime(),
						msgInfo.getObject(),
						msgInfo.getContent(),
						msgInfo.getType(),
						msgInfo.getText(),
						msgInfo.getUrl(),
						msgInfo.getUnread(),
						msgInfo.getIsSendOK()
						});
		return result;
	}
		
	/**
	 * 清空表中所有数据
	 * @return
	 */
	@Override
	public int delMsgInfo() {
		int result = 0;
		result = dbManager.execSQL("delete from t_msg_info where 1=1", new String[] {});
		return result;
	}
	/**
	 * 删除某会话的聊天记录
	 * @return
	 */
	@Override
	public int delMsgInfoByConvId( String convId ) {
		int result = 0;
		result = dbManager.execSQL("delete from t_msg_info where convId=?", new String[] { "" + convId });
		return result;
	}
	
	/**
	 * 根据会话ID查询所有聊天记录
	 * @param ConvId
	 * @return
	 */
	@Override
	public List<MsgInfo> queryMsgInfoByConvId( String ConvId, Long beforeTime, int limitfrom ) {
		// The inner select takes the newest limitfrom rows older than beforeTime, and the outer
		// select puts them back in ascending time. With times 1 to 10, beforeTime 8 and limitfrom
		// 3, it picks 7, 6, 5 and returns 5, 6, 7.
		final String reduceCreatTimeSqlStr  = "select * from (select * from t_msg_info where convId=? and time<? order by time desc limit ?) order by time asc";
		// Used when no beforeTime is given. With times 1 to 10 and limitfrom 3 it picks 10, 9, 8
		// and returns 8, 9, 10, the latest page.
		final String normalSqlStr = "select * from (select * from t_msg_info where convId=? order by time desc limit ?) order by time asc";
		
		Cursor cursor ;
		
		// A null beforeTime loads the latest page. Passing the earliest time of a page already
		// shown loads the page before it.
		if (beforeTime == null) {
			cursor = dbManager.queryTheCursor(normalSqlStr, new String[] { "" + ConvId, "" + limitfrom });
		} else {
			cursor = dbManager.queryTheCursor(reduceCreatTimeSqlStr, new String[] { "" + ConvId, "" + beforeTime ,"" + limitfrom});
		}
		
		
		// A null cursor gives null, while a cursor with no rows gives an empty list, so callers
		// see two different empty results.
		if (cursor != null) { 
			MsgInfo p = null;
			List<MsgInfo> plist = new ArrayList<MsgInfo>();
			while (cursor.moveToNext()) {
				// Columns are looked up by name, so the table's column order does not matter, but
				// each name must exist in t_msg_info.
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
				String convId = cursor.getString(cursor.getColumnIndex("convId"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				byte[] object  = cursor.getBlob(cursor.getColumnIndex("object"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String text = cursor.getString(cursor.getColumnIndex("text"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				String unread = cursor.getString(cursor.getColumnIndex("unread"));
				String isSendOK = cursor.getString(cursor.getColumnIndex("isSendOK"));
				
				p = new MsgInfo(_id, msgId, convId, time, object, content, type, text, url, unread, isSendOK);
				plist.add(p);					
			}
			cursor.close();
			return plist;
		} else {
			return null;
		}
	}
	/**
	 * 更新消息的状态
	 * @param messageId
	 * @param isSendOK
	 * @return
	 */
	@Override
	public int updateMsgInfoInSendOK(String messageId, String isSendOK) {
		int result = 0;
		result = dbManager.execSQL("update t_msg_info set isSendOK=? where msgId=?",new String[] { isSendOK,"" + messageId });
		
		return result;
	}
	/**
	 * 更新未读状态
	 * @param isRead
	 * @return
	 */
	@Override
	public int updateMsgInfoUnRead(String uniqueId, String isRead) {
		int result = 0;
		result = dbManager.execSQL("update t_msg_info set unread=? where msgId=?",new String[] { isRead,"" + uniqueId });
		
		return result;
	}
	
	/**
	 * 根据会话ID查询未读消息数
	 * @param convId
	 * @return
	 */
	@Override
	public int queryIsUnReadCountByConvId(String convId) {
		// Only rows whose unread value equals 1 are counted. The count comes from stepping through
		// every row of the cursor, and 0 is returned when the cursor is null.
		final String isUnReadSqlStr = "select * from t_msg_info where convId=? and unread=1";
		Cursor cursor = dbManager.queryTheCursor(isUnReadSqlStr,new String[] {convId});
		int count = 0;
		if (cursor != null) { 
			while(cursor.moveToNext()) {
				count++;
			}	
			cursor.close();
		}
		return count;
	}
	
	/**
	 * 查询所有未读消息数
	 * @return
	 */
	@Override
	public int queryIsUnReadCountAll() {
		// The same counting as the per-conversation version, but across every conversation in the
		// table.
		final String isUnReadSqlStr = "select * from t_msg_info where unread=1";
		Cursor cursor = dbManager.queryTheCursor(isUnReadSqlStr,new String[] {});
		int count = 0;
		if (cursor != null) { 
			while(cursor.moveToNext()) {
				count++;
			}	
			cursor.close();
		}
		return count;
	}
	
	/**
	 * 根据会话ID更新未读消息
	 * @param ConvId
	 * @param isRead
	 * @return
	 */
	@Override
	public int updateMsgInfoUnReadByConvId(String ConvId, String isRead) {
		int result = 0;
		// Sets the unread value on every message of one conversation at once, which is what
		// queryIsUnReadCountByConvId reads back.
		result = dbManager.execSQL("update t_msg_info set unread=? where convId=?",new String[] { isRead,"" + ConvId });
		
		return result;
	}
	
	/**
	 * 更新一条聊天记录到数据中
	 * @param msgInfo 
	 * @return
	 */
	@Override
	public int updateMsgInfo(MsgInfo msgInfo) {
		int result = 0;
		// Every column is overwritten from msgInfo, matched on _id rather than msgId, so msgInfo
		// should carry the _id read back by one of the query methods.
		result = dbManager.execSQL("update t_msg_info set msgId=?,convId=?,time=?,object=?,content=?,type=?,text=?,url=?,unread=?,isSendOK=? where _id=?",new Object[] { 
				msgInfo.getMsgId(),
				msgInfo.getConvId(),
				msgInfo.getTime(),
				msgInfo.getObject(),
				msgInfo.getContent(),
				msgInfo.getType(),
				msgInfo.getText(),
				msgInfo.getUrl(),
				msgInfo.getUnread(),
				msgInfo.getIsSendOK(),
				msgInfo.getId()});
		return result;
		
	}
	/**
	 * 根据MSGID查询
	 * @param MSGID
	 * @return
	 */
	@Override
	public MsgInfo queryMsgInfoByMsgId(String MSGID) {
		final String userSqlStr = "select * from t_msg_info where msgId=?";
		Cursor cursor = dbManager.queryTheCursor(userSqlStr, new String[] {MSGID});
		MsgInfo msgInfo = null;
		
		// Only the first matching row is read. Because inserts through this class delete by msgId
		// first, they leave one row per msgId.
		if (cursor != null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
			String convId = cursor.getString(cursor.getColumnIndex("convId"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			byte[] object  = cursor.getBlob(cursor.getColumnIndex("object"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String text = cursor.getString(cursor.getColumnIndex("text"));
			String url = cursor.getString(cursor.getColumnIndex("url"));
			String unread = cursor.getString(cursor.getColumnIndex("unread"));
			String isSendOK = cursor.getString(cursor.getColumnIndex("isSendOK"));
			
			msgInfo = new MsgInfo(_id, msgId, convId, time, object, content, type, text, url, unread, isSendOK);
			
		}
		// The cursor is closed in both outcomes, including when no row matched.
		if (cursor != null) {
			cursor.close();
		}
		
		return msgInfo;
	}
	
	
}
