package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.DeviceInfo;

import java.util.List;

/**
 * 点击呼叫设备信息表
 */
public interface DeviceInfoDAO {

    /**
     * 插入点击呼叫设备信息
     *
     * @param deviceInfo
     * @return 返回值
     */
    public int insertDeviceInfo(DeviceInfo deviceInfo);

    /**
     * 查询指定楼层的点击呼叫设备信息
     *
     * @return 返回集合
     */
    public List<DeviceInfo> queryDeviceInfoByFloor(int floor);

    /**
     * 删除点击呼叫设备信息
     */
    public int delDeviceInfo();

}
