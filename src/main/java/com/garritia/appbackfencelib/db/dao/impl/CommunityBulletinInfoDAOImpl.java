/*
 * Stores community bulletins in t_community_bulletin_info through a DBManager created per
 * instance. The insert clears the whole table before writing, so after a save only that bulletin
 * remains; the other methods delete, fetch or list rows by _id. Readers copy each column by name
 * into locals, build CommunityBulletinInfo objects and close the cursor before returning.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.CommunityBulletinInfoDAO;
import com.garritia.appbackfencelib.db.model.CommunityBulletinInfo;

import java.util.ArrayList;
import java.util.List;

public class CommunityBulletinInfoDAOImpl implements CommunityBulletinInfoDAO {
    /**
     * Created in the constructor; every method reads or writes through it.
     */
    private DBManager dbManager = null;

    public CommunityBulletinInfoDAOImpl(Context context) {
        super();
        this.dbManager = new DBManager(context);
    }

    /**
     * Deletes every stored bulletin before inserting, so the table is left holding at most the
     * given one; with a null argument it only clears and returns 0, and otherwise the int comes
     * from the insert's execSQL.
     */
    @Override
    public int insertCommunityBulletinInfo(CommunityBulletinInfo communityBulletin) {
        int result = 0;
        String sqlDel = "delete from t_community_bulletin_info";
        dbManager.execSQL(sqlDel, new String[]{});
        if (communityBulletin != null) {
            // The nine placeholders pair by position with the array below, including _id taken
            // from the argument, so the two orders must change together.
            String sql = "insert into t_community_bulletin_info(_id, title, content,videoId, bulletinTime,inputTime,userId,imageId,imageUrl) values(?,?,?,?,?,?,?,?,?)";
            result = dbManager.execSQL(sql, new Object[]{
                    communityBulletin.getId(),
                    communityBulletin.getTitle(),
                    communityBulletin.getContent(),
                    communityBulletin.getVideoId(),
                    communityBulletin.getBulletinTime(),
                    communityBulletin.getInputTime(),
                    communityBulletin.getUserId(),
                    communityBulletin.getImageId(),
                    communityBulletin.getImageUrl()

            });
        }
        return result;

    }

    /**
     * Removes the row whose _id matches; the int is bound as text, so 7 becomes "7".
     */
    @Override
    public int deleteCommunityBulletinInfo(int id) {
        String sql = "delete from t_community_bulletin_info where _id=?";

        return dbManager.execSQL(sql, new String[]{id + ""});
    }

    /**
     * Returns the first row with the given _id, or null when none matches or no cursor is
     * returned.
     */
    @Override
    public CommunityBulletinInfo queryCommunityBulletinInfo(int id) {
        String sql = "select * from t_community_bulletin_info where _id=?";
        Cursor cursor = dbManager.queryTheCursor(sql,
                new String[]{id + ""});
        CommunityBulletinInfo communityBulletinInfo = null;
        if (cursor != null && cursor.moveToFirst()) {


            // The returned object reuses the id argument rather than reading _id, which equals it
            // because of the where clause.
            int userId = cursor.getInt(cursor.getColumnIndex("userId"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
            String bulletinTime = cursor.getString(cursor.getColumnIndex("bulletinTime"));
            String inputTime = cursor.getString(cursor.getColumnIndex("inputTime"));
            // imageId is read as text here and in the list reader.
            String imageId = cursor.getString(cursor.getColumnIndex("imageId"));
            String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            // The constructor takes userId after inputTime and ahead of imageId and imageUrl,
            // which differs from the order the columns are read in.
            communityBulletinInfo = new CommunityBulletinInfo(id, title,
                    content, videoId, bulletinTime, inputTime, userId,imageId,imageUrl);
        }
        if (cursor != null) {
            // Closed after any row's values are copied into locals.
            cursor.close();
        }
        return communityBulletinInfo;
    }

    /**
     * Returns null when queryTheCursor gives no cursor, otherwise one CommunityBulletinInfo per
     * row in cursor order, possibly none.
     */
    @Override
    public List<CommunityBulletinInfo> queryAllCommunityBulletinInfo() {
        List<CommunityBulletinInfo> bulletinInfos = null;
        String sql = "select * from t_community_bulletin_info";
        Cursor cursor = dbManager.queryTheCursor(sql, null);
        CommunityBulletinInfo communityBulletinInfo = null;
        if (cursor != null) {
            bulletinInfos = new ArrayList<CommunityBulletinInfo>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                int userId = cursor.getInt(cursor.getColumnIndex("userId"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
                String bulletinTime = cursor.getString(cursor.getColumnIndex("bulletinTime"));
                String inputTime = cursor.getString(cursor.getColumnIndex("inputTime"));

                String imageId = cursor.getString(cursor.getColumnIndex("imageId"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));


                communityBulletinInfo = new CommunityBulletinInfo(id, title,
                        content, videoId, bulletinTime, inputTime, userId,imageId,imageUrl);

                bulletinInfos.add(communityBulletinInfo);
            }
            // Closed only after the loop has copied every row.
            cursor.close();
        }
        return bulletinInfos;
    }
}
