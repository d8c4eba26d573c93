package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.LableInfo;

import java.util.List;

/**
 * 标签信息
 */
public interface LableDao {
	/**
	 * 插入对象
	 * @param lableInfo
	 * @return 返回值
     */
	public int insertLableInfo(LableInfo lableInfo);

	/**
	 * 获取所有的标签
	 * @return 标签集合
	 */
	public List<LableInfo> getAllLables();
	/**
	 * 根据id查询标签
	 * @param id
	 * @return 返回标签
	 */
	public LableInfo getLable(int id);
	/**
	 * Counts every stored label record.
	 */
	public int countAll();

	/**
	 * 根据标签名字查找标签
	 * @param lableName 标签名
	 * @return 返回对应的标签id
	 */
	public int getLableByName(String lableName);

	/**
	 * 更新标签
	 * @param lableInfo
	 * @return 返回值
	 */
	public int updateLable(LableInfo lableInfo);

	/**
	 * Deletes the label with the given ID.
	 */
	public int delLable(int id);

}
