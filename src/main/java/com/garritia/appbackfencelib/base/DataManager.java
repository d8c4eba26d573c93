/*
 * Lazily created singleton that builds one DAO implementation for each of five kinds of stored
 * data from the first Context passed in. Its only operation, logout, empties all of them. Later
 * calls to getInstance ignore their Context and return the same object.
 */
package com.garritia.appbackfencelib.base;

import android.content.Context;

import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;

/**
 * 功能描述：数据管理类<br>
 */
public class DataManager {
    private static DataManager instance = null;
    private ActivityInfoDAO activityInfoDAO;
    private GroupInfoDAO groupInfoDAO;
    private UserInterestTypeDAO userInterestTypeDAO;
    private MsgInfoDAO msgInfoDAO;
    private UserInfoDAO userInfoDAO;

    public static DataManager getInstance(Context context) {
        // Only the first call creates the instance, so only that call's Context ever reaches the
        // DAO constructors.
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    private DataManager(Context context) {
        activityInfoDAO = new ActivityInfoDAOImpl(context);
        groupInfoDAO = new GroupInfoDAOImpl(context);
        userInterestTypeDAO = new UserInterestTypeDAOImpl(context);
        msgInfoDAO = new MsgInfoDAOImpl(context);
        userInfoDAO = new UserInfoDAOImpl(context);
    }

    /**
     * Clears activity, group, interest type, message and user data in that order; nothing here
     * catches exceptions, so a failure in one call skips the deletions after it.
     */
    public void logout() {
        activityInfoDAO.deleteAllActivityInfo();
        groupInfoDAO.deleteAllGroupInfo();
        userInterestTypeDAO.deleteInterestType();
        msgInfoDAO.delMsgInfo();
        userInfoDAO.deleteAllUserInfo();
    }
}
