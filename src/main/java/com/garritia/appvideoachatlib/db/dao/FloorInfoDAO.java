package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.FloorInfo;

import java.util.List;

/**
 * 楼层信息表
 */
public interface FloorInfoDAO {
	/**
	 * 插入楼层信息
	 * 
	 * @param floorInfo
	 *            楼层信息表字类
	 * @return 返回值
	 */
	public int insertFloorInfo(FloorInfo floorInfo);
	
	/**
	 * 查询所用楼层信息
	 * @return 返回集合
	 */
	public List<FloorInfo> queryFloorInfos();
	
	/**
	 * 删除楼层信息
	 */
	public int delFloorInfos();
	
	/**
	 * 查询指定单元的楼层信息
	 * @return 返回集合
	 */
	public List<FloorInfo> queryFloorInfosByUnitId(int UnitId);
}
