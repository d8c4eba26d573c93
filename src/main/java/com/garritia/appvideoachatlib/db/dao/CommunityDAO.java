package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.CommunityInfo;

/**
 * 小区信息表
 */
public interface CommunityDAO {
	
	/**
	 * 插入小区信息
	 * 
	 * @param aI
	 *            小区信息子类
	 * @return 返回值
	 */
	public int insertCommunityInfo(CommunityInfo aI);
	
	/**
	 * 查询小区信息
	 * @return 返回小区信息
	 */
	public CommunityInfo queryCommunityInfo();
	
	/**
	 * 根据 Name 查询小区信息
	 */
	public CommunityInfo queryCommunityInfoByName(String commName);
	
	/**
	 * 删除小区信息
	 */
	public int deleteCommunityInfo();
	
}
