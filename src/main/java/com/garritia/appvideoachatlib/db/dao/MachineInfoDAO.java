/*
 * Declares data access for machine records: one insert method, plus queries for all records, for
 * records matching a ridgepole number and unit number, for ridgepole numbers, and for unit numbers
 * under one ridgepole number.
 */
package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.MachineInfo;

import java.util.List;

public interface MachineInfoDAO {

	/**
	 * 更新、删除、插入远程开锁设备信息
	 */
	public int insertMachineInfo(MachineInfo machineInfo);
	
	public List<MachineInfo> queryAllMachineInfo();
	
	public List<MachineInfo> queryAllMachineInfoByRidgepoleNumberAndUnitNumber(String ridgepoleNumber, String unitNumber);
	
	public List<String> queryAllRidgepoleNumber();
	
	public List<String> queryAllUnitNumberByRidgepoleNumber(String ridgepoleNumber);
}
