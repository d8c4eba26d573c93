package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.UnitInfo;

import java.util.List;

/**
 * 单元信息表
 */
public interface UnitInfoDAO {
	/**
	 * 插入单元信息
	 * 
	 * @param unitInfo
	 *            单元信息子类
	 * @return 返回值
	 */
	public int insertUnitInfo(UnitInfo unitInfo);
	
	/**
	 * 查询所有单元信息
	 * @return 返回集合
	 */
	public List<UnitInfo> queryUnitInfos();
	
	/**
	 * 删除单元信息
	 */
	public int delUnitInfos();
	
	/**
	 * 查询指定楼栋的单元信息
	 * @return 返回集合
	 */
	public List<UnitInfo> queryUnitInfosByBuildId(int BuildId);
}
