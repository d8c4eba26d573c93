package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appportallib.aidl.SystemConfigInfo;

import java.util.List;

/**
 * 系统配置信息表
 */
public interface SystemConfigInfoDAO {
	
	/**
	 * 插入系统配置信息
	 * @param sCI 系统信息类
	 * @return 返回值
	 */
	public int insertSystemConfigInfo(SystemConfigInfo sCI);
	
	/**
	 * 更新系统配置信息
	 * @param sCI 系统信息类
	 * @return 返回值
	 */
	public int updateSystemConfigInfo(SystemConfigInfo sCI);
	
	/**
	 * 查询所有系统配置信息
	 * @return 返回集合
	 */
	public List<SystemConfigInfo> queryAllSystemConfigInfo(int sType);
	
	/**
	 * 根据ID查询系统配置信息
	 * @param id 系统信息ID
	 * @return 返回单个信息
	 */
	public SystemConfigInfo querySystemConfigInfoById(int id);
	/**
	 * Looks up one configuration entry by its key instead of its ID; the sibling of
	 * queryAuthorityInfoByKey.
	 */
	public SystemConfigInfo querySystemConfigInfoByKey(String sKey);
	
	/**
	 * 删除系统配置信息
	 * @return 影响数据条数
	 */
	public int deleteSystemConfigInfo();
}
