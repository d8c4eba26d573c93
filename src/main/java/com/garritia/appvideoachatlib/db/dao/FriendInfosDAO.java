package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.FriendInfos;

import java.util.List;

/**
 * 本地IP通话信息
 */
public interface FriendInfosDAO {
	
	/**
	 * 插入本地IP通话信息
	 * @param fI 本地IP通话
	 * @return 返回值
	 */
	public int insertFriendInfo(FriendInfos fI);
	
	/**
	 * 更新本地IP通话信息
	 * @param fI 本地IP通话
	 * @return 返回值
	 */
	public int updateFriendInfo(FriendInfos fI);

    /**
     * Sets the remark of one friend, identified by the same user ID and friend ID pair as
     * queryFriendInfosById.
     */
    public int updateFriendRemark(int userId, int friendId, String friendRemark);
	
	/**
	 * 查询所有本地IP通话信息
	 * @return 返回集合
	 */
	public List<FriendInfos> queryAllFriendInfos();
	
	/**
	 * 查询指定ID的本地IP通话信息
	 * @param userId 用户ID
	 * @param friendId 好友ID
	 * @return 返回单个信息
	 */
	public FriendInfos queryFriendInfosById(int userId, int friendId);
	
	/**
	 * 删除本地IP通话信息
	 * @return 影响数据条数
	 */
	public int deleteFriendInfo(int userId, int friendId);
}
