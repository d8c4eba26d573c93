/*
 * Keeps advertisement records in t_advertisement_info through a DBManager created per instance.
 * Inserting first clears the whole table, so a save through insertAdvertisementInfo leaves at most
 * that one advertisement; deleting removes one row by _id; listing copies every row into
 * AdvertisementInfo objects.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.AdvertisementInfoDAO;
import com.garritia.appbackfencelib.db.model.AdvertisementInfo;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementInfoDAOImpl implements AdvertisementInfoDAO {
    private DBManager dbManager = null;

    public AdvertisementInfoDAOImpl(Context context) {
        super();
        this.dbManager = new DBManager(context);
    }

    /**
     * The table is cleared before the null check, so passing null empties it and returns 0;
     * otherwise the int comes from the insert's execSQL.
     */
    @Override
    public int insertAdvertisementInfo(AdvertisementInfo advertisementInfo) {
        int result = 0;
        String sqlDel = "delete from t_advertisement_info";
        dbManager.execSQL(sqlDel, new String[]{});
        if (advertisementInfo != null) {
            // Unlike the activity tables, _id here is taken from the argument and written
            // explicitly.
            String sql = "insert into t_advertisement_info(_id, time, content,imageUrl,imageId) values(?,?,?,?,?)";
            result = dbManager.execSQL(sql, new Object[]{advertisementInfo.getId(), advertisementInfo.getTime(), advertisementInfo.getContent(), advertisementInfo.getImageUrl(), advertisementInfo.getImageId()});
        }
        return result;
    }

    @Override
    public int deleteAdvertisementInfo(int id) {
        String sql = "delete from t_advertisement_info where _id=?";

        return dbManager.execSQL(sql, new String[]{id + ""});
    }

    /**
     * Returns null when no cursor comes back, otherwise a list with one entry per row, possibly
     * empty; null selection arguments are passed because the query has no placeholders.
     */
    @Override
    public List<AdvertisementInfo> queryAllAdvertisementInfo() {
        List<AdvertisementInfo> advertisementInfos = null;
        String sql = "select * from t_advertisement_info";
        Cursor cursor = dbManager.queryTheCursor(sql, null);
        AdvertisementInfo advertisementInfo = null;

        if (cursor != null) {
            advertisementInfos = new ArrayList<AdvertisementInfo>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String content = cursor.getString(cursor
                        .getColumnIndex("content"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                int imageId = cursor.getInt(cursor.getColumnIndex("imageId"));

                advertisementInfo = new AdvertisementInfo(id, time, content, imageUrl, imageId);

                advertisementInfos.add(advertisementInfo);
            }
            cursor.close();

        }
        return advertisementInfos;
    }
}
