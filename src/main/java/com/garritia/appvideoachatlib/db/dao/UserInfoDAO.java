package com.garritia.appvideoachatlib.db.dao;

import android.database.Cursor;

import com.garritia.appportallib.aidl.UserInfo;

import java.util.List;

/**
 * 用户信息表
 */
public interface UserInfoDAO {
	
	/**
	 * 插入用户信息
	 * @param uI 用户类
	 * @return 返回值
	 */
	public int insertUserInfo(UserInfo uI);
	
	/**
	 * 更新用户信息
	 * @param uI 用户类
	 * @return 返回值
	 */
	public int updateUserInfo(UserInfo uI);
	
	/**
	 * 查询所有用户信息
	 * @return 返回集合
	 */
	public List<UserInfo> queryAllUserInfo();
	
	/**
	 * 查询所有用户信息
	 * @return 返回游标
	 */
	public Cursor queryAllUserInfoForCursor();
	
	/**
	 * 查询指定ID的用户信息
	 * @param id 用户ID
	 * @return 返回单个信息
	 */
	public UserInfo queryUserInfoById(int id);
	/**
	 * Cursor form of queryUserInfoById; the caller owns the returned cursor and must close it.
	 */
	public Cursor queryUserInfoByIdForCursor(int id);
	/**
	 * Returns a single user without taking an ID.
	 */
	public UserInfo queryUserInfo();
	
	/**
	 * 删除用户信息
	 * @return 影响数据条数
	 */
	public int deleteUserInfo();
}
