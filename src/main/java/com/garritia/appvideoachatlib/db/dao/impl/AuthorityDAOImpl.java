/*
 * Keeps AuthorityInfo records in the t_authority_info table and sends every statement through a
 * DBManager built from the given Context. insertAuthorityInfo treats aKey as the record's
 * identity: it looks the key up with queryAuthorityInfoByKey, then either rewrites that row's
 * value through updateAuthorityInfo or inserts a new row. Each query reads cursor columns by name
 * into AuthorityInfo objects and closes the cursor before returning.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garritia.appportallib.aidl.AuthorityInfo;
import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.AuthorityInfoDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限信息表
 */
public class AuthorityDAOImpl implements AuthorityInfoDAO {

    /**
     * Created in the constructor and shared by every method in this class.
     */
    private DBManager dbManager = null;

    public AuthorityDAOImpl(Context context) {
        super();
        this.dbManager = new DBManager(context);
    }

    @Override
    public int insertAuthorityInfo(AuthorityInfo aI) {
        // Stays 0 when aI is null; otherwise it holds the DBManager result of the update or of the
        // insert.
        int result = 0;

        if (null != aI) {
            AuthorityInfo authorityInfo = queryAuthorityInfoByKey(aI.getaKey());

            if (null != authorityInfo) {
                // Only aValue is copied from aI, and the stored _id, aKey and aType are kept, so a
                // different aType in aI is not written. For a stored row (5, k, old, 1) and aI (k,
                // new, 2), row 5 becomes (k, new, 1).
                authorityInfo.setaValue(aI.getaValue());

				 result = updateAuthorityInfo(authorityInfo);
            } else {
                // No row has this key yet; _id is not supplied in this insert.
                String sql = "insert into t_authority_info(aKey, aValue, aType) values(?,?,?)";
                Object[] bindArgs = {aI.getaKey(), aI.getaValue(), aI.getaType()};
                result = this.dbManager.execSQL(sql, bindArgs);
            }

        }
        return result;
    }

    @Override
    public int updateAuthorityInfo(AuthorityInfo aI) {
        // Matches on _id, so aI must carry the id of a stored row; aKey is rewritten too, and the
        // numbers are bound as strings.
        String sql = "update t_authority_info set aKey = ?, aValue = ?, aType = ?  where _id=?";
        String[] bindArgs = {aI.getaKey(), aI.getaValue(), aI.getaType() + "",  aI.getaId() + ""};
        int i = this.dbManager.execSQL(sql, bindArgs);
        Log.d("geek", "--updateAuthorityInfo--i--" + i + "--");

        return i;
    }

    @Override
    public List<AuthorityInfo> queryAllAuthorityInfo(int aType) {
        List<AuthorityInfo> list = null;
        String sql = "select * from t_authority_info where aType = ?";
        String[] params = {aType + ""};
        Cursor c = this.dbManager.queryTheCursor(sql, params);
        // list stays null only when no cursor comes back; a type with no rows gives an empty list.
        if (null != c) {
            list = new ArrayList<AuthorityInfo>();
            while (c.moveToNext()) {
                int aId_index = c.getColumnIndex("_id");
                int _id = c.getInt(aId_index);

                int aKey_index = c.getColumnIndex("aKey");
                String aKey = c.getString(aKey_index);

                int aValue_index = c.getColumnIndex("aValue");
                String aValue = c.getString(aValue_index);

                int aType_index = c.getColumnIndex("aType");
                // A second name is needed because a local variable may not reuse the parameter
                // name aType.
                int aType2 = c.getInt(aType_index);

                AuthorityInfo aInfo = new AuthorityInfo(_id, aKey,
                        aValue, aType2);
                list.add(aInfo);
            }
            c.close();
        }
        return list;
    }

    @Override
    public AuthorityInfo queryAuthorityInfoById(int id) {
        AuthorityInfo AuthorityInfo = null;
        String sql = "select * from t_authority_info where _id=?";
        String[] params = {id + ""};
        Cursor c = this.dbManager.queryTheCursor(sql, params);

        // moveToFirst is false on an empty result, so an unknown id returns null; only the first
        // row is read.
        if (null != c && c.moveToFirst()) {
            int aId_index = c.getColumnIndex("_id");
            int aId = c.getInt(aId_index);
            int aKey_index = c.getColumnIndex("aKey");
            String aKey = c.getString(aKey_index);
            int aValue_index = c.getColumnIndex("aValue");
            String aValue = c.getString(aValue_index);
            int aType_index = c.getColumnIndex("aType");
            int aType = c.getInt(aType_index);
            AuthorityInfo = new AuthorityInfo(aId, aKey, aValue, aType);
        }
        // The close sits outside the row check, so a cursor with no rows is still released.
        if (null != c) {
            c.close();
        }

        return AuthorityInfo;
    }

    @Override
    public AuthorityInfo queryAuthorityInfoByKey(String aKey) {
        AuthorityInfo AuthorityInfo = null;
        String sql = "select * from t_authority_info where aKey=?";
        String[] params = {aKey};
        Cursor c = this.dbManager.queryTheCursor(sql, params);

        // If several rows share aKey, only the first is returned, and that is the row
        // insertAuthorityInfo updates.
        if (null != c && c.moveToFirst()) {
            int aId_index = c.getColumnIndex("_id");
            int aId = c.getInt(aId_index);
            int aKey_index = c.getColumnIndex("aKey");
            String aKey2 = c.getString(aKey_index);
            int aValue_index = c.getColumnIndex("aValue");
            String aValue = c.getString(aValue_index);
            int aType_index = c.getColumnIndex("aType");
            int aType = c.getInt(aType_index);
            AuthorityInfo = new AuthorityInfo(aId, aKey2, aValue, aType);
        }
        if (null != c) {
            c.close();
        }

        return AuthorityInfo;
    }

    @Override
    public int deleteAuthorityInfo() {
        // The always-true condition removes every row of every aType; the result is whatever
        // execSQL reports.
        String sql = "delete from t_authority_info where 1=1";
        String[] params = {};
        int result = this.dbManager.execSQL(sql, params);

        return result;
    }

}
