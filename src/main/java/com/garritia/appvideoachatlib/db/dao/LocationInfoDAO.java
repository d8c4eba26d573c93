package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.LocationInfo;

/**
 * 位置信息表
 */
public interface LocationInfoDAO {

	/**
	 * 插入位置信息
	 * 
	 * @param lI
	 *            位置信息类
	 * @return 返回值
	 */
	public int insertLocationInfo(LocationInfo lI);

	/**
	 * 查询位置信息
	 * 
	 * @return 返回位置信息
	 */
	public LocationInfo getLocationInfo();

}
