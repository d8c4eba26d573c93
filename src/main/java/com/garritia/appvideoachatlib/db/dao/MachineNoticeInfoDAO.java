/*
 * Declares data access for machine notice records: one insert method and one query returning the
 * stored notices as a list.
 */
package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.MachineNoticeInfo;

import java.util.List;

/**
 * 远程开锁（地口机）信息表
 */
public interface MachineNoticeInfoDAO {

	/**
	 * 更新、删除、插入远程开锁设备信息
	 */
	public int insertMachineNoticeInfo(MachineNoticeInfo machineNoticeInfo);
	
	public List<MachineNoticeInfo> queryMachineNoticeInfos();
	
}
