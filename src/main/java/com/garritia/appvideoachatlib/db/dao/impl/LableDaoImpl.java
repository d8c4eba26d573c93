/*
 * Keeps text labels in t_lable_info, with each row holding lable_content plus an _id. Adding a
 * label first deletes rows with the same content, so each label text keeps a single row. Counting
 * steps through a full cursor one row at a time. Lookup by id, lookup by content and delete by id
 * work through the same DBManager.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.LableDao;
import com.garritia.appvideoachatlib.db.model.LableInfo;

import java.util.ArrayList;
import java.util.List;

public class LableDaoImpl implements LableDao {

	private DBManager dbManager;

	public LableDaoImpl(Context context) {
		dbManager = new DBManager(context);
	}

	// 添加
	@Override
	public int insertLableInfo(LableInfo lableInfo) {
        // Delete then insert: adding "work" when "work" already exists removes the old row and
        // writes a new one, so the text is stored once.
        String sqlDel = "delete from t_lable_info where lable_content=?";
        // The delete's return value is ignored, and only the insert's result is returned.
        dbManager.execSQL(sqlDel, new String[]{lableInfo.getContent()});
		String sql = "insert into t_lable_info(lable_content) values(?)";
		int result = dbManager.execSQL(sql, new Object[] {
				lableInfo.getContent()
		});
		return result;
	}

	// 获得标签数量
	@Override
	public int countAll() {
		// The rows are counted by stepping through a "select *" cursor. The count is 0 when the
		// cursor is null or the table is empty.
		int count = 0;
		String sql = "select * from t_lable_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = count + 1;
			}
			cursor.close();
		}
		return count;
	}

	// 标签信息 获得所有标签
	@Override
	public List<LableInfo> getAllLables() {
		// Returns null when the cursor is null and an empty list when there are no labels.
		List<LableInfo> lableInfos = null;
		String sql = "select * from t_lable_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor != null) {
			lableInfos = new ArrayList<LableInfo>();
			LableInfo lableInfo;
			while (cursor.moveToNext()) {
				int lable_id = cursor.getInt(cursor.getColumnIndex("_id"));
				String lable_content = cursor.getString(cursor
						.getColumnIndex("lable_content"));
				lableInfo = new LableInfo(lable_id, lable_content);
				lableInfos.add(lableInfo);
			}
			cursor.close();
		}
		return lableInfos;
	}

	// 删除
	@Override
	public int delLable(int lable_id) {
		String sql = "delete from t_lable_info where _id=?";
		// The id is bound as text, e.g. 5 becomes "5".
		int result = dbManager.execSQL(sql, new String[] { lable_id + "" });
		return result;
	}

	// 根据ID获取
	@Override
	public LableInfo getLable(int Id) {
		LableInfo lableInfo = null;
		String sql = "select * from t_lable_info where _id=?";
		Cursor cursor = dbManager.queryTheCursor(sql, new String[] { Id + "" });
		// No row with this _id leaves lableInfo null, and only the first match is used.
		if (cursor != null && cursor.moveToFirst()) {
			int lable_id = cursor.getInt(cursor.getColumnIndex("_id"));
			String lable_content = cursor.getString(cursor
					.getColumnIndex("lable_content"));
			lableInfo = new LableInfo(lable_id, lable_content);
		}
		// The cursor is closed even when it matched no row.
		if (cursor != null) {
			cursor.close();
		}
		return lableInfo;
	}
	
	@Override
	public int getLableByName(String lable_content) {
		// Counts rows whose content equals the argument exactly. For labels added only through
		// insertLableInfo, which removes duplicates first, this is 0 or 1.
		int count = 0;
		String sql = "select * from t_lable_info where lable_content=?";
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{lable_content});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = count + 1;
			}
			cursor.close();
		}
		return count;
	}


	// 修改
	@Override
	public int updateLable(LableInfo lableInfo) {
		return 0;
	}

}
