package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.OpenLockLogInfo;

import java.util.List;

/**
 * 远程开锁日志Dao
 */
public interface OpenLockLogDAO {

    /**
     * 查询所有开锁信息
     *
     * @return 返回集合
     */
    public List<OpenLockLogInfo> queryAllOpenLockLogInfo();

    /**
     * 插入开锁记录
     *
     * @param openLockLogInfo
     * @return 返回值
     */
    public int insertOpenLockLog(OpenLockLogInfo openLockLogInfo);

    /**
     * 删除开锁记录
     */
    public int deleteOpenLockLogInfo();

}
