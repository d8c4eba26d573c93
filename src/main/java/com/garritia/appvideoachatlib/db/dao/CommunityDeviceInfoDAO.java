package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.CommunityDeviceInfo;

import java.util.List;

/**
 * 点击呼叫设备信息表
 */
public interface CommunityDeviceInfoDAO {

    /**
     * 插入点击呼叫设备信息
     *
     * @param communityDeviceInfo
     * @return 返回值
     */
    public int insertCommunityDeviceInfo(CommunityDeviceInfo communityDeviceInfo);

    /**
     * 查询指定楼层的点击呼叫设备信息
     *
     * @return 返回集合
     */
    public List<CommunityDeviceInfo> queryCommunityDeviceInfoByFloorId(int floorId);

    /**
     * 删除点击呼叫设备信息
     */
    public int deleteCommunityDeviceInfo();

}
