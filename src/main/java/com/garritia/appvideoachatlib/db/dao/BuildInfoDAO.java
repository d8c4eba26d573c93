package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.BuildInfo;

import java.util.List;

/**
 * 楼栋信息表
 */
public interface BuildInfoDAO {
	/**
	 * 插入楼栋信息
	 * 
	 * @param buildInfo
	 * @return 返回值
	 */
	public int insertBuildInfo(BuildInfo buildInfo);
	
	/**
	 * 查询所用楼栋信息
	 * @return 返回集合
	 */
	public List<BuildInfo> queryBuildInfos();
	
	/**
	 * 删除楼栋信息
	 */
	public int delBuildInfos();
	
	/**
	 * 查询指定小区的楼栋信息
	 * @return 返回集合
	 */
	public List<BuildInfo> queryBuildInfosByCommId(int CommunityId);
}
