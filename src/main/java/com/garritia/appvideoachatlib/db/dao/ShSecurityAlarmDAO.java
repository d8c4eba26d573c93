package com.garritia.appvideoachatlib.db.dao;

import com.garritia.smartcommunity.shMgr.app.pojo.ShSecurityAlarm;

import java.util.List;

/**
 * 安防报警
 */
public interface ShSecurityAlarmDAO {
	
	/**
	 * 插入安防报警信息
	 * @param aI 安防报警信息类
	 * @return 返回值
	 */
	public int insertShSecurityAlarm(ShSecurityAlarm aI);
	
	
	/**
	 * 查询所有安防报警信息
	 * @return 返回集合
	 */
	public List<ShSecurityAlarm> queryShSecurityAlarm();
	
	/**
	 * 删除安防报警信息
	 * @return 影响数据条数
	 */
	public int deleteShSecurityAlarm();
}
