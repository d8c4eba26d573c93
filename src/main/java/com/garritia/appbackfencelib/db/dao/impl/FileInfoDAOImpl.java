/*
 * Stores file records in the t_file_info table through a DBManager built from the given Context,
 * and maps rows back into FileInfo objects. Inserting clears the whole table first, so after a
 * non-null insert the table holds just that one record. The query methods read a single row by _id
 * or return every row.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.FileInfoDAO;
import com.garritia.appbackfencelib.db.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FileInfoDAOImpl implements FileInfoDAO {

    /**
     * Created once per DAO instance in the constructor; every method below goes through it for
     * both writes and cursor queries.
     */
    private DBManager dbManager = null;

    public FileInfoDAOImpl(Context context) {
        dbManager = new DBManager(context);
    }

    @Override
    public int insertFileInfo(FileInfo fileInfo) {
        //先删除t_file_info的数据
        String sqlDel = "delete from t_file_info";
        // This runs even when fileInfo is null, so passing null empties the table and the method
        // returns 0.
        dbManager.execSQL(sqlDel, new String[]{});

        int rc = 0;
        if (fileInfo != null) {
            String sql = "insert into t_file_info(_id, url, createTime,explain) values(?,?,?,?)";
            // The caller's id is written into _id, so a later queryFileInfo or deleteFileInfo with
            // that same id targets this row; rc is whatever execSQL returns for the insert alone.
            rc = dbManager.execSQL(sql, new Object[]{fileInfo.getId(),
                    fileInfo.getUrl(), fileInfo.getCreateTime(), fileInfo.getExplain()});
        }
        return rc;
    }

    @Override
    public int deleteFileInfo(int id) {
        String sql = "delete from t_file_info where _id=?";
        int rc = dbManager.execSQL(sql, new String[]{id + ""});

        return rc;
    }

    @Override
    public FileInfo queryFileInfo(int id) {
        FileInfo fileInfo = null;
        String sql = "select * from t_file_info where _id=?";
        Cursor cursor = dbManager.queryTheCursor(sql, new String[]{id + ""});
        // moveToFirst fails on an empty result, which leaves fileInfo null; only the first
        // matching row is read.
        if (null != cursor && cursor.moveToFirst()) {
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
            String explain = cursor.getString(cursor.getColumnIndex("explain"));
            // The id argument is reused rather than read back from the row, because the where
            // clause already fixed it.
            fileInfo = new FileInfo(id, url, createTime, explain);
        }
        if (null != cursor) {
            cursor.close();
        }

        return fileInfo;
    }

    @Override
    public List<FileInfo> queryAllFileInfo() {
        List<FileInfo> fileInfos = null;
        FileInfo fileInfo;
        String sql = "select * from t_file_info";
        Cursor cursor = dbManager.queryTheCursor(sql, null);
        // The list stays null only when no cursor came back; a table with no rows yields an empty
        // list instead.
        if (null != cursor) {
            fileInfos = new ArrayList<FileInfo>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                String explain = cursor.getString(cursor.getColumnIndex("explain"));
                fileInfo = new FileInfo(id, url, createTime, explain);
                fileInfos.add(fileInfo);
            }

            cursor.close();
        }

        return fileInfos;
    }
}
