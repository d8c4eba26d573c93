/*
 * Declares storage for activity records in a regular set and a push set; only the regular set has
 * per-id lookup, per-id delete and delete-all.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.ActivityInfo;

import java.util.List;

public interface ActivityInfoDAO {

    public int insertActivityInfo(ActivityInfo activityInfo);

    public int deleteActivityInfo(int id);

    public List<ActivityInfo> queryActivityInfo();

    public ActivityInfo queryActivityInfoById(int id);

    public int insertActivityInfoPush(ActivityInfo activityInfo);

    public List<ActivityInfo>  queryActivityInfosPush();

    public int deleteAllActivityInfo();
}
