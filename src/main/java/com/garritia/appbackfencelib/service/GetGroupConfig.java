/*
 * Holds a Context and, when constructed, builds group-info and activity-info DAO implementations
 * from it. It keeps them in fields for group-configuration lookups.
 */
package com.garritia.appbackfencelib.service;

import android.content.Context;

import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 专门用于获取群组相关的配置信息
 */
public class GetGroupConfig {

    private static Logger logger = LoggerFactory.getLogger(GetGroupConfig.class);
    private Context context = null;
    
    private GroupInfoDAO groupInfoDAO = null;
    private ActivityInfoDAO activityInfoDAO = null;
    
    /**
     * 构造方法
     * @param context
     */
    public GetGroupConfig(Context context) {
        super();
        this.context = context;
        // Both DAOs receive the same Context that is kept in the context field.
        this.groupInfoDAO = new GroupInfoDAOImpl(context);
        this.activityInfoDAO = new ActivityInfoDAOImpl(context);
        
    }
}
