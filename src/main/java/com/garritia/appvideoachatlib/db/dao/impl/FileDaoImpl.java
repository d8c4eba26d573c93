/*
 * Records files in t_file_info and reads them back as FileInfo objects. Each FileInfo is built
 * column by column from a cursor. Callers can insert a record, list all records, fetch or delete
 * one by its _id, clear the table, or read the _id of the last row the select returns.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.FileDao;
import com.garritia.appvideoachatlib.db.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

//文件记录数据保存操作接口实现类
public class FileDaoImpl implements FileDao {

	private DBManager dbManager;

	public FileDaoImpl(Context context) {
		dbManager = new DBManager(context);
	}

	// 插入文件数据
	@Override
	public int insertFileInfo(FileInfo fileInfo) {
		// _id is not in the column list, so the database supplies it, and getLastId reads it back
		// later.
		String sql = "insert into t_file_info(file_type,file_url,call_begin_time, call_time) values(?,?,?,?)";
		int result = dbManager.execSQL(sql, new Object[] {
				fileInfo.getFileType(),
				fileInfo.getFileUrl(),
				fileInfo.getCallBeginTime(),
				fileInfo.getCallTime()
		});
		return result;
	}

	// 获取当前所有文件数据
	@Override
	public List<FileInfo> queryFileInfos() {
		// This stays null when the cursor is null. An empty table gives an empty list instead.
		List<FileInfo> fileInfos = null;
		String sql = "select * from t_file_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor != null) {
			fileInfos = new ArrayList<FileInfo>();
			FileInfo fileInfo;
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int filetype = cursor.getInt(cursor.getColumnIndex("file_type"));
				String fileurl = cursor.getString(cursor.getColumnIndex("file_url"));
				String callbegintime = cursor.getString(cursor.getColumnIndex("call_begin_time"));
				String calltime = cursor.getString(cursor.getColumnIndex("call_time"));
				fileInfo = new FileInfo(id, filetype, fileurl, callbegintime,
						calltime);
				fileInfos.add(fileInfo);
			}
			cursor.close();
		}
		return fileInfos;
	}

	// 根据id 查找一条文件数据
	@Override
	public FileInfo queryFileInfo(int id) {
		FileInfo fileInfo = null;
		String sql = "select * from t_file_info where _id=?";
		Cursor cursor = dbManager.queryTheCursor(sql, new String[] { id + "" });
		// moveToFirst is false when no row has this _id, which leaves fileInfo null. Only the
		// first matching row is read.
		if (cursor != null && cursor.moveToFirst()) {
			int idx = cursor.getInt(cursor.getColumnIndex("_id"));
			int filetype = cursor.getInt(cursor.getColumnIndex("file_type"));
			String fileurl = cursor.getString(cursor.getColumnIndex("file_url"));
			String callbegintime = cursor.getString(cursor.getColumnIndex("call_begin_time"));
			String calltime = cursor.getString(cursor.getColumnIndex("call_time"));
			fileInfo = new FileInfo(idx, filetype, fileurl, callbegintime,
					calltime);
		}
		// The close sits in its own null check, so a cursor that matched no rows is still closed.
		if (cursor != null) {
			cursor.close();
		}
		return fileInfo;
	}

	// 根据id，删除文件数据
	@Override
	public int deleteFileInfo(int id) {
		String sql = "delete from t_file_info where _id=?";
		// The id is bound as text, e.g. 7 becomes "7".
		int result = dbManager.execSQL(sql, new String[] { id + "" });
		return result;
	}

	// 查找当前表中最后一条数据的id
	@Override
	public int getLastId() {
		// Returns 0 when the table has no rows.
		int maxId = 0;
		String sql = "select * from t_file_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		// The select has no ORDER BY, so moveToLast lands on the last row in the cursor's order,
		// and that row's _id is returned.
		if (cursor.moveToLast()) {
			maxId = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
		}
		return maxId;
	}

	@Override
	public int deleteFileInfo() {
		// The "where 1=1" condition matches every row, so this clears all file records.
		String sql = "delete from t_file_info where 1=1";
		int result = dbManager.execSQL(sql, new String[]{});
		return result;
	}
	
}
