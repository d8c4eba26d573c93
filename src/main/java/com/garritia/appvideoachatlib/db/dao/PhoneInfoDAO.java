package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.PhoneInfo;

/**
 * 未登录之前，存储电话机信息
 */
public interface PhoneInfoDAO {

    /**
     * 插入单个
     * @param phoneInfo
     * @return 返回值
     */
    public int insertPhoneInfo(PhoneInfo phoneInfo);
	
	/**
	 * 删除
	 * @return 影响数据条数
	 */
	public int delPhoneInfo();

	/**
	 * Counts every stored phone record.
	 */
	public int countAll();
	/**
	 * Looks up by name; the result is an int, not a PhoneInfo.
	 */
	public int getPhoneByName(String name);

}
