/*
 * Stores and reads call-log rows in t_call_log_info through a DBManager that each instance builds
 * from the Context it is given. Writes go through DBManager.execSQL with bound arguments. Reads go
 * through DBManager.queryTheCursor, copy each column by name into a CallLogInfo, and close the
 * cursor afterwards. The list queries return null only when no cursor comes back, and an empty
 * list when nothing matches.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.CallLogDao;
import com.garritia.appvideoachatlib.db.model.CallLogInfo;

import java.util.ArrayList;
import java.util.List;

public class CallLogDaoImpl implements CallLogDao {

	/**
	 * Created once in the constructor; every read and write in this class goes through this one
	 * instance.
	 */
	private DBManager dbManager;
	
	public CallLogDaoImpl(Context context) {
		dbManager = new DBManager(context);
	}
	
	@Override
	public int insertCallLogInfo(CallLogInfo info) {
		int rows = 0;
		this.countAll();
		// _id is not in the column list, so its value is left to the table; the ten placeholders
		// are filled in this order by the getters on the next line.
		String sql = "insert into t_call_log_info(src_phone,to_phone,call_type,call_state,call_time,start_call_time,end_call_time,media_id,media_url,sync_time) values(?,?,?,?,?,?,?,?,?,?)";
		// The value returned is whatever DBManager.execSQL reports for the insert, passed back
		// unchanged.
		rows = dbManager.execSQL(sql, new Object[]{info.getSrcPhone(),info.getToPhone(),info.getCallType(),info.getCallState(),info.getCallTime(),info.getStartCallTime(),info.getEndCallTime(),info.getMediaId(),info.getMediaUrl(),info.getSyncTime()});
		return rows;
	}
	
	/**按_id倒序删除指定条数的数据
	 * @param rows 删除的条数
	 */
	private int clearData(int rows){
		String sql = "delete from t_call_log_info order by _id desc limit ?";
		String[] args = new String[]{rows+""};
		return dbManager.execSQL(sql, args);
	}
	
	@Override
	public List<CallLogInfo> queryCallLogInfos() {
		List<CallLogInfo> callLogInfos = null;
		// Ordered by _id descending, so the row with the highest _id is first in the returned
		// list.
		String sql = "select * from t_call_log_info order by _id desc";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor!=null) {
			callLogInfos = new ArrayList<CallLogInfo>();
			// The cursor starts before the first row, so the loop visits every row and exits at
			// once on an empty result, which leaves an empty list rather than null.
			while(cursor.moveToNext()) {
				// Columns are looked up by name, so the table's column order does not matter; an
				// unknown name gives index -1 from getColumnIndex.
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String srcPhone = cursor.getString(cursor.getColumnIndex("src_phone"));
				String toPhone = cursor.getString(cursor.getColumnIndex("to_phone"));
				int callType = cursor.getInt(cursor.getColumnIndex("call_type"));
				int callState = cursor.getInt(cursor.getColumnIndex("call_state")); 
				String callTime = cursor.getString(cursor.getColumnIndex("call_time"));
				String startCallTime = cursor.getString(cursor.getColumnIndex("start_call_time"));
				String endCallTime = cursor.getString(cursor.getColumnIndex("end_call_time"));
				int mediaId = cursor.getInt(cursor.getColumnIndex("media_id"));
				String mediaUrl = cursor.getString(cursor.getColumnIndex("media_url")); 
				String syncTime = cursor.getString(cursor.getColumnIndex("sync_time"));
				// Only the eleven stored columns are read; the last four constructor arguments are
				// always passed as -1 and three nulls by this DAO.
				CallLogInfo info = new CallLogInfo(_id, srcPhone, toPhone, callType, callState, callTime,startCallTime,endCallTime,mediaId,mediaUrl,syncTime,-1,null,null,null);
				callLogInfos.add(info);
			}
			// Closed only after the loop has copied every row, because the values are read
			// straight from the cursor.
			cursor.close();
		}
		return callLogInfos;
	}

	@Override
	public CallLogInfo queryCallLogInfo(int id) {
		CallLogInfo info = null;
		String sql = "select * from t_call_log_info where _id=?";
		// The int id is bound as its decimal text, e.g. 42 is passed as "42".
		String[] args = new String[]{id+""};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		// moveToFirst is false when no row matches, which leaves info null; only the first
		// matching row is read.
		if (cursor!=null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String srcPhone = cursor.getString(cursor.getColumnIndex("src_phone"));
			String toPhone = cursor.getString(cursor.getColumnIndex("to_phone"));
			int callType = cursor.getInt(cursor.getColumnIndex("call_type"));
			int callState = cursor.getInt(cursor.getColumnIndex("call_state")); 
			String callTime = cursor.getString(cursor.getColumnIndex("call_time"));
			String startCallTime = cursor.getString(cursor.getColumnIndex("start_call_time"));
			String endCallTime = cursor.getString(cursor.getColumnIndex("end_call_time"));
			int mediaId = cursor.getInt(cursor.getColumnIndex("media_id"));
			String mediaUrl = cursor.getString(cursor.getColumnIndex("media_url")); 
			String syncTime = cursor.getString(cursor.getColumnIndex("sync_time"));
			info = new CallLogInfo(_id, srcPhone, toPhone, callType, callState, callTime,startCallTime,endCallTime,mediaId,mediaUrl,syncTime,-1,null,null,null);
		}
		// Closed outside the if, so the cursor is released in both the found and not-found cases.
		if (cursor!=null) {
			cursor.close();
		}
		return info;
	}

	@Override
	public int deleteCallLogInfo(int id) {
		int rows = 0;
		String sql = "delete from t_call_log_info where _id=?";
		String[] args = new String[]{id+""};
		// Deletes only the row whose _id matches; the value returned is whatever DBManager.execSQL
		// reports.
		rows = dbManager.execSQL(sql, args);
		return rows;
	}

	@Override
	public List<CallLogInfo> queryCallLogInfoByType(int callType) {
		List<CallLogInfo> callLogInfos = null;
		// There is no order clause here, so the list order is left to SQLite, unlike
		// queryCallLogInfos.
		String sql = "select * from t_call_log_info where call_type=?";
		String[] args = new String[]{callType+""};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		if (cursor!=null) {
			callLogInfos = new ArrayList<CallLogInfo>();
			while(cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String srcPhone = cursor.getString(cursor.getColumnIndex("src_phone"));
				String toPhone = cursor.getString(cursor.getColumnIndex("to_phone"));
				// Named callType1 because Java does not allow a local variable to reuse the name
				// of the callType parameter.
				int callType1 = cursor.getInt(cursor.getColumnIndex("call_type"));
				int callState = cursor.getInt(cursor.getColumnIndex("call_state")); 
				String callTime = cursor.getString(cursor.getColumnIndex("call_time"));
				String startCallTime = cursor.getString(cursor.getColumnIndex("start_call_time"));
				String endCallTime = cursor.getString(cursor.getColumnIndex("end_call_time"));
				int mediaId = cursor.getInt(cursor.getColumnIndex("media_id"));
				String mediaUrl = cursor.getString(cursor.getColumnIndex("media_url")); 
				String syncTime = cursor.getString(cursor.getColumnIndex("sync_time"));
				CallLogInfo info = new CallLogInfo(_id, srcPhone, toPhone, callType1, callState, callTime,startCallTime,endCallTime,mediaId,mediaUrl,syncTime,-1,null,null,null);
				callLogInfos.add(info);
			}
			cursor.close();
		}
		return callLogInfos;
	}

	@Override
	public int countAll() {
		int rows = 0;
		// Counts by stepping through every row of a full select, so the result equals the row
		// count; it is 0 when no cursor comes back.
		String sql = "select * from t_call_log_info";
		Cursor cursor = dbManager.queryTheCursor(sql,null);
		if (cursor!=null) {
			while (cursor.moveToNext()) {
				rows++;
			}
			cursor.close();
		}
		return rows;
	}

	/*
	 * 获取所有通话记录（不允许重复) (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CallLogDao#queryCallLogInfosDistinct()
	 */
	@Override
	public List<CallLogInfo> queryCallLogInfosDistinct() {
		List<CallLogInfo> callLogInfos = null;
		// Group by gives one result row per distinct to_phone. The other columns come from one row
		// of each group, chosen by SQLite, and the groups are then ordered by that row's _id,
		// newest first. The count column is never read below.
		String sql = "select *, count(distinct to_phone) from t_call_log_info group by to_phone order by _id desc";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor!=null) {
			callLogInfos = new ArrayList<CallLogInfo>();
			while(cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String srcPhone = cursor.getString(cursor.getColumnIndex("src_phone"));
				String toPhone = cursor.getString(cursor.getColumnIndex("to_phone"));
				int callType = cursor.getInt(cursor.getColumnIndex("call_type"));
				int callState = cursor.getInt(cursor.getColumnIndex("call_state")); 
				String callTime = cursor.getString(cursor.getColumnIndex("call_time"));
				String startCallTime = cursor.getString(cursor.getColumnIndex("start_call_time"));
				String endCallTime = cursor.getString(cursor.getColumnIndex("end_call_time"));
				int mediaId = cursor.getInt(cursor.getColumnIndex("media_id"));
				String mediaUrl = cursor.getString(cursor.getColumnIndex("media_url")); 
				String syncTime = cursor.getString(cursor.getColumnIndex("sync_time"));
				// Built the same way as in queryCallLogInfos, so each entry has the same unset
				// trailing fields.
				CallLogInfo info = new CallLogInfo(_id, srcPhone, toPhone, callType, callState, callTime,startCallTime,endCallTime,mediaId,mediaUrl,syncTime,-1,null,null,null);
				callLogInfos.add(info);
			}
			cursor.close();
		}
		return callLogInfos;
	}

	@Override
	public List<CallLogInfo> queryCallLogInfosByToPhone(String tPhone) {
		List<CallLogInfo> callLogInfos = null;
		// Exact match on to_phone, with no ordering.
		String sql = "select * from t_call_log_info where to_phone=?";
		String[] args = new String[]{tPhone};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		if (cursor!=null) {
			callLogInfos = new ArrayList<CallLogInfo>();
			while(cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String srcPhone = cursor.getString(cursor.getColumnIndex("src_phone"));
				String toPhone = cursor.getString(cursor.getColumnIndex("to_phone"));
				int callType = cursor.getInt(cursor.getColumnIndex("call_type"));
				int callState = cursor.getInt(cursor.getColumnIndex("call_state")); 
				String callTime = cursor.getString(cursor.getColumnIndex("call_time"));
				String startCallTime = cursor.getString(cursor.getColumnIndex("start_call_time"));
				String endCallTime = cursor.getString(cursor.getColumnIndex("end_call_time"));
				int mediaId = cursor.getInt(cursor.getColumnIndex("media_id"));
				String mediaUrl = cursor.getString(cursor.getColumnIndex("media_url")); 
				String syncTime = cursor.getString(cursor.getColumnIndex("sync_time"));
				CallLogInfo info = new CallLogInfo(_id, srcPhone, toPhone, callType, callState, callTime,startCallTime,endCallTime,mediaId,mediaUrl,syncTime,-1,null,null,null);
				callLogInfos.add(info);
			}
			cursor.close();
		}
		return callLogInfos;
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.CallLogDao#deleteCallLogInfo()
	 */
	@Override
	public int deleteCallLogInfo() {
		// The condition 1=1 matches every row, so this overload empties the table; args is empty
		// because the statement has no placeholders.
		String sql = "delete from t_call_log_info where 1=1";
		String[] args = new String[]{};
		return dbManager.execSQL(sql, args);
	}

}
