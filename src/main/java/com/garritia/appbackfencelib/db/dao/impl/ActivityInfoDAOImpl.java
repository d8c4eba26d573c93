/*
 * Stores and reads activity records in two local tables, t_activity_info and t_activity_push_info,
 * through a DBManager built from the given Context. Both insert methods first delete any row
 * sharing the incoming activityId and then insert all nineteen fields, so after both statements
 * succeed the table holds just one row for that activityId. The three readers walk a Cursor from
 * queryTheCursor, copy each column by name into locals, build ActivityInfo objects and close the
 * cursor once reading ends. deleteAllActivityInfo empties only the main table; nothing here
 * deletes from the push table.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.model.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityInfoDAOImpl implements ActivityInfoDAO {
    /**
     * Shared by every instance; used only to log the outcome of the pre-insert deletes.
     */
    private static Logger logger = LoggerFactory.getLogger(ActivityInfoDAOImpl.class);
    /**
     * Set once in the constructor and used by every query and write below.
     */
    private DBManager dbManager = null;

    /**
     * Builds a fresh DBManager from the Context, so two DAO instances do not share one manager
     * object.
     */
    public ActivityInfoDAOImpl(Context context) {
        super();
        this.dbManager = new DBManager(context);
    }

    /**
     * Replaces the stored row for activityInfo's activityId: the delete runs first so a repeated
     * save of, say, activityId 42 leaves one row instead of two, then the insert writes all
     * nineteen fields. The returned int is what execSQL gives for the insert; the delete's result
     * is discarded.
     */
    @Override
    public int insertActivityInfo(ActivityInfo activityInfo) {
        // A failing delete is only logged, so the insert below still runs even when the old row
        // could not be removed.
        try {
            String actSql = "delete from t_activity_info where activityId=?";
            // The id is bound as text: activityId 42 becomes the argument "42".
            dbManager.execSQL(actSql, new String[]{activityInfo.getActivityId() + ""});
        }catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }

        // The nineteen placeholders pair by position with the Object array below, so the column
        // list and the array must change together; costMoney sits between planMoney and maxNumber.
        // _id is not supplied, so its value comes from the table, not from the argument.
        String sql = "insert into t_activity_info(activityId, title, introduce,beginTime, endTime, applyEndTime, planMoney, costMoney, maxNumber, phone,scope,state,type,createUserId,groupId,heat,imgUrl,createdTime,actAddress) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        return dbManager.execSQL(
                sql,
                new Object[]{activityInfo.getActivityId(),
                        activityInfo.getTitle(), activityInfo.getIntroduce(),
                        activityInfo.getBeginTime(), activityInfo.getEndTime(),
                        activityInfo.getApplyEndTime(), activityInfo.getPlanMoney(),
                        activityInfo.getCostMoney(), activityInfo.getMaxNumber(),
                        activityInfo.getPhone(), activityInfo.getScope(),
                        activityInfo.getState(), activityInfo.getType(),
                        activityInfo.getCreateUserId(), activityInfo.getGroupId(),
                        activityInfo.getHeat(),
                        activityInfo.getImgUrl(), activityInfo.getCreatedTime(), activityInfo.getActAddress()});

    }

    /**
     * Removes rows of t_activity_info whose activityId matches; the push table is left alone.
     */
    @Override
    public int deleteActivityInfo(int activityId) {
        String sql = "delete from t_activity_info where activityId=?";

        return dbManager.execSQL(sql, new String[]{activityId + ""});
    }

    /**
     * Reads every row of t_activity_info into a new list; it returns null only when queryTheCursor
     * yields no cursor, and an empty list when the table has no rows.
     */
    @Override
    public List<ActivityInfo> queryActivityInfo() {
        String sql = "select * from t_activity_info";
        Cursor cursor = dbManager.queryTheCursor(sql, new String[]{});

        if (cursor != null) {

            List<ActivityInfo> activityInfoList = new ArrayList<ActivityInfo>();

            // moveToNext starts before the first row, so the loop visits each row once and stops
            // after the last.
            while (cursor.moveToNext()) {

                // Columns are located by name on each row, so the read does not depend on the
                // table's column order.
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int activityId = cursor.getInt(cursor.getColumnIndex("activityId"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String introduce = cursor.getString(cursor.getColumnIndex("introduce"));
                String beginTime = cursor.getString(cursor.getColumnIndex("beginTime"));
                String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                String applyEndTime = cursor.getString(cursor.getColumnIndex("applyEndTime"));
                // planMoney and the other Integer locals come from getInt and are boxed, so they
                // are never null here.
                Integer planMoney = cursor.getInt(cursor.getColumnIndex("planMoney"));
                // maxNumber is read as text, unlike the numeric fields around it.
                String maxNumber = cursor.getString(cursor.getColumnIndex("maxNumber"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                Integer scope = cursor.getInt(cursor.getColumnIndex("scope"));
                Integer state = cursor.getInt(cursor.getColumnIndex("state"));
                Integer type = cursor.getInt(cursor.getColumnIndex("type"));
                Integer createUserId = cursor.getInt(cursor.getColumnIndex("createUserId"));
                Integer groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
                Integer heat = cursor.getInt(cursor.getColumnIndex("heat"));
                String impUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                String createTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                String actAddress = cursor.getString(cursor.getColumnIndex("actAddress"));
                // costMoney is read last but passed ninth to the constructor, right after
                // planMoney, matching the insert's column order.
                Integer costM = cursor.getInt(cursor.getColumnIndex("costMoney"));




                // Argument order must match ActivityInfo's constructor exactly; several
                // neighbouring arguments share a type, so a swap would still compile and place
                // values in the wrong fields.
                ActivityInfo activityInfo = new ActivityInfo(_id,
                        activityId, title,
                        introduce, beginTime,
                        endTime, applyEndTime,
                        planMoney, costM,
                        maxNumber, phone,
                        scope, state,
                        type, createUserId,
                        groupId, heat, impUrl,
                        createTime, actAddress);
                activityInfoList.add(activityInfo);
            }
            // Closed once all rows are copied, before the list is returned.
            cursor.close();

            return activityInfoList;
        }
        // Null means no cursor was obtained, which callers must tell apart from an empty list.
        return null;
    }

    /**
     * Looks up the t_activity_info row with the given activityId and returns null when there is
     * none or no cursor; if several rows match, only the first the cursor returns is used.
     */
    @Override
    public ActivityInfo queryActivityInfoById(int activityId) {
        String sql = "select * from t_activity_info where activityId = ?";
        Cursor cursor = dbManager.queryTheCursor(sql, new String[]{activityId + ""});
        ActivityInfo activityInfo = null;
        // moveToFirst returns false for an empty result, which sends control to the branch that
        // only closes the cursor.
        if (cursor != null && cursor.moveToFirst()) {


            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            int actId = cursor.getInt(cursor.getColumnIndex("activityId"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String introduce = cursor.getString(cursor.getColumnIndex("introduce"));
            String beginTime = cursor.getString(cursor.getColumnIndex("beginTime"));
            String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
            String applyEndTime = cursor.getString(cursor.getColumnIndex("applyEndTime"));
            Integer planMoney = cursor.getInt(cursor.getColumnIndex("planMoney"));
            String maxNumber = cursor.getString(cursor.getColumnIndex("maxNumber"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            Integer scope = cursor.getInt(cursor.getColumnIndex("scope"));
            Integer state = cursor.getInt(cursor.getColumnIndex("state"));
            Integer type = cursor.getInt(cursor.getColumnIndex("type"));
            Integer createUserId = cursor.getInt(cursor.getColumnIndex("createUserId"));
            Integer groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
            Integer heat = cursor.getInt(cursor.getColumnIndex("heat"));
            String impUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
            String createTime = cursor.getString(cursor.getColumnIndex("createdTime"));
            String actAddress = cursor.getString(cursor.getColumnIndex("actAddress"));
            Integer costM = cursor.getInt(cursor.getColumnIndex("costMoney"));




            // Closing before construction works because every column value has already been copied
            // into locals.
            cursor.close();
            activityInfo = new ActivityInfo(_id,
                    actId, title,
                    introduce, beginTime,
                    endTime, applyEndTime,
                    planMoney, costM,
                    maxNumber, phone,
                    scope, state,
                    type, createUserId,
                    groupId, heat, impUrl,
                    createTime, actAddress);


        } else if (cursor != null) {
            // An empty result still holds an open cursor, so it is closed here as well.
            cursor.close();
        }
        return activityInfo;
    }


    /**
     * Same delete-then-insert replacement as insertActivityInfo, but against t_activity_push_info,
     * and the delete's result is logged at debug level before the insert.
     */
    @Override
    public int insertActivityInfoPush(ActivityInfo activityInfo) {
        try {
            String actSql = "delete from t_activity_push_info where activityId=?";
            int result = dbManager.execSQL(actSql, new String[]{activityInfo.getActivityId() + ""});
            logger.debug("insertActivityInfoPush() - Delresult = " + result);
        }catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }

        // Column list and argument order mirror insertActivityInfo; keep both in step if a field
        // is added.
        String sql = "insert into t_activity_push_info(activityId, title, introduce,beginTime, endTime, applyEndTime, planMoney, costMoney, maxNumber, phone,scope,state,type,createUserId,groupId,heat,imgUrl,createdTime,actAddress) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        return dbManager.execSQL(
                sql,
                new Object[]{activityInfo.getActivityId(),
                        activityInfo.getTitle(), activityInfo.getIntroduce(),
                        activityInfo.getBeginTime(), activityInfo.getEndTime(),
                        activityInfo.getApplyEndTime(), activityInfo.getPlanMoney(),
                        activityInfo.getCostMoney(), activityInfo.getMaxNumber(),
                        activityInfo.getPhone(), activityInfo.getScope(),
                        activityInfo.getState(), activityInfo.getType(),
                        activityInfo.getCreateUserId(), activityInfo.getGroupId(),
                        activityInfo.getHeat(),
                        activityInfo.getImgUrl(), activityInfo.getCreatedTime(), activityInfo.getActAddress()});
    }

    /**
     * Reads the push table the same way queryActivityInfo reads the main one: null without a
     * cursor, otherwise a list that may be empty.
     */
    @Override
    public List<ActivityInfo> queryActivityInfosPush() {
        String sql = "select * from t_activity_push_info";
        Cursor cursor = dbManager.queryTheCursor(sql, new String[]{});

        if (cursor != null) {

            List<ActivityInfo> activityInfoList = new ArrayList<ActivityInfo>();

            while (cursor.moveToNext()) {

                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int activityId = cursor.getInt(cursor.getColumnIndex("activityId"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String introduce = cursor.getString(cursor.getColumnIndex("introduce"));
                String beginTime = cursor.getString(cursor.getColumnIndex("beginTime"));
                String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                String applyEndTime = cursor.getString(cursor.getColumnIndex("applyEndTime"));
                Integer planMoney = cursor.getInt(cursor.getColumnIndex("planMoney"));
                String maxNumber = cursor.getString(cursor.getColumnIndex("maxNumber"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                Integer scope = cursor.getInt(cursor.getColumnIndex("scope"));
                Integer state = cursor.getInt(cursor.getColumnIndex("state"));
                Integer type = cursor.getInt(cursor.getColumnIndex("type"));
                Integer createUserId = cursor.getInt(cursor.getColumnIndex("createUserId"));
                Integer groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
                Integer heat = cursor.getInt(cursor.getColumnIndex("heat"));
                String impUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                String createTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                String actAddress = cursor.getString(cursor.getColumnIndex("actAddress"));
                Integer costM = cursor.getInt(cursor.getColumnIndex("costMoney"));




                // Same argument order as the main-table reader, with costM placed after planMoney.
                ActivityInfo activityInfo = new ActivityInfo(_id,
                        activityId, title,
                        introduce, beginTime,
                        endTime, applyEndTime,
                        planMoney, costM,
                        maxNumber, phone,
                        scope, state,
                        type, createUserId,
                        groupId, heat, impUrl,
                        createTime, actAddress);
                activityInfoList.add(activityInfo);
            }
            cursor.close();

            return activityInfoList;
        }
        return null;
    }

    /**
     * Empties t_activity_info; rows in t_activity_push_info survive this call.
     */
    @Override
    public int deleteAllActivityInfo() {
        // The where 1=1 condition matches every row.
        String sql = "delete from t_activity_info where 1=1";

        return dbManager.execSQL(sql, new String[]{});
    }
}
