package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appportallib.aidl.AuthorityInfo;

import java.util.List;

/**
 * 权限信息表
 */
public interface AuthorityInfoDAO {
	
	/**
	 * 插入权限信息
	 * @param aI 权限信息类
	 * @return 返回值
	 */
	public int insertAuthorityInfo(AuthorityInfo aI);
	
	/**
	 * 更新权限信息
	 * @param aI 权限信息类
	 * @return 返回值
	 */
	public int updateAuthorityInfo(AuthorityInfo aI);
	
	/**
	 * 查询指定类型的所有权限信息
	 * @return 返回集合
	 */
	public List<AuthorityInfo> queryAllAuthorityInfo(int aType);
	
	/**
	 * 查询指定ID的权限信息
	 * @param id 权限ID
	 * @return 返回单个信息
	 */
	public AuthorityInfo queryAuthorityInfoById(int id);
	/**
	 * In the implementation, returns null when no row has this key, and only the first matching
	 * row when several share it.
	 */
	public AuthorityInfo queryAuthorityInfoByKey(String aKey);
	
	/**
	 * 删除权限信息
	 * @return 影响数据条数
	 */
	public int deleteAuthorityInfo();
}
