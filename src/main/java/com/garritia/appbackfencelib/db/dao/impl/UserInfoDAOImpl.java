/*
 * Keeps the signed-in user in t_user_info and known friends in t_friend_info through its own
 * DBManager, mapping UserInfo fields to bound SQL values and cursor columns back to UserInfo. Both
 * insert methods delete any row with the same userId before inserting, so each userId keeps one
 * row per table. queryUserInfo reads only the first row of t_user_info, treating that table as
 * holding the current user, and deleteAllUserInfo clears it. The user row stores more columns than
 * the friend row. The two read paths use different UserInfo constructors whose argument orders
 * differ.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.model.UserInfo;

/**
 * Dao层接口实现类
 */
public class UserInfoDAOImpl implements UserInfoDAO{
	
	
	private DBManager dbManager = null;
	
	public UserInfoDAOImpl(Context context) {
		 dbManager = new DBManager(context);
	}
	
	/**
	 * 插入用户登录信息到数据 库中
	 * 
	 * @param userInfo
	 * @return
	 */
	@Override
	public int insertUserInfo(UserInfo userInfo) {
		int result = 0;
		// A null userInfo writes nothing and returns 0.
		if (userInfo != null) {
			String sqlDel = "delete from t_user_info where userId=?";
			// Clears the old row for this userId so the insert replaces it. This delete's result
			// is not kept.
			dbManager.execSQL(sqlDel , new String[] { userInfo.getUserId() + ""});
			// Has 22 columns, each bound from the matching entry of the array below. Keep the
			// column list, the placeholders and the array in the same order.
			String sql = "insert into t_user_info(userId, userName, userPwd,userPhone, userSex, nickName, integral, level, userIcon,signature,userType,starExp,communityID,starLevelDesc,userTag,cloudUserId,defaultAddress,slifeUserName,slifePwd,communityName,groupCloudId,mid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			result = dbManager.execSQL(
					sql, 	
					new Object[] { userInfo.getUserId(),
							userInfo.getUserName(),
							userInfo.getUserPwd(),
							userInfo.getUserPhone(),
							userInfo.getUserSex(),
							userInfo.getNickName(),
							userInfo.getIntegral(),
							userInfo.getLevel(),
							userInfo.getUserIcon(),
							userInfo.getSignature(),
							userInfo.getUserType(),
							userInfo.getStarExp(),
							userInfo.getCommunityID(),
							userInfo.getStarLevelDesc(),
							userInfo.getUserTag(),
							userInfo.getCloudUserId(),
							userInfo.getDefaultAddress(),
							userInfo.getSlifeUserName(),
							userInfo.getSlifePwd(),
							userInfo.getCommunityName(),
							userInfo.getGroupCloudId(),
							userInfo.getMid()});
		}
		return result;
	}
	
	/**
	 * 通过用户ID删除用户登录信息
	 * 
	 * @param userId
	 * @return
	 */
	public int deleteUserInfo(int userId) {
		int result = 0;
		// userId is bound as its decimal text, so 42 becomes "42".
		result = dbManager.execSQL("delete from t_user_info where userId=?",
				new String[] { userId + "" });
		return result;
	}
	
	/**
	 * 查询当前用户信息 
	 * @return
	 */
	@Override
	public UserInfo queryUserInfo() {
		// There is no WHERE clause: the first row returned stands for the current user, and any
		// others are ignored.
		final String userSqlStr = "select * from t_user_info";
		Cursor cursor = dbManager.queryTheCursor(userSqlStr, new String[] {});
		UserInfo p = null;
		if (cursor != null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int userId = cursor.getInt(cursor.getColumnIndex("userId"));
			String userName = cursor.getString(cursor.getColumnIndex("userName"));
			String userPwd = cursor.getString(cursor.getColumnIndex("userPwd"));
			String userPhone = cursor.getString(cursor.getColumnIndex("userPhone"));
			String userSex = cursor.getString(cursor.getColumnIndex("userSex"));
			String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
			// getInt results are boxed into Integer here, so these fields always hold a number and
			// never null.
			Integer integral = cursor.getInt(cursor.getColumnIndex("integral"));
			Integer level = cursor.getInt(cursor.getColumnIndex("level"));
			String signature = cursor.getString(cursor.getColumnIndex("signature"));
			String userIcon = cursor.getString(cursor.getColumnIndex("userIcon"));
			String defaultAddress = cursor.getString(cursor.getColumnIndex("defaultAddress"));
			Integer userType = cursor.getInt(cursor.getColumnIndex("userType"));
			Integer starExp = cursor.getInt(cursor.getColumnIndex("starExp"));
			Integer communityID = cursor.getInt(cursor.getColumnIndex("communityID"));
			String starLevelDesc = cursor.getString(cursor.getColumnIndex("starLevelDesc"));
			String userTag = cursor.getString(cursor.getColumnIndex("userTag"));
			String cloudUserId = cursor.getString(cursor.getColumnIndex("cloudUserId"));
			String slifeUserName = cursor.getString(cursor.getColumnIndex("slifeUserName"));
			String slifePwd = cursor.getString(cursor.getColumnIndex("slifePwd"));
			String communityName = cursor.getString(cursor.getColumnIndex("communityName"));
			String groupCloudId = cursor.getString(cursor.getColumnIndex("groupCloudId"));
			Integer mid = cursor.getInt(cursor.getColumnIndex("mid"));
			// The arguments follow this constructor's order, not the table's. userIcon comes
			// before signature, and starLevelDesc and userTag come before communityID.
			// communityName and groupCloudId are not constructor arguments, so they are set
			// afterwards.
			p = new UserInfo(_id, userId, userName, userPwd, userPhone, userSex, nickName, integral, level, userIcon, signature, defaultAddress,userType,starExp,starLevelDesc,userTag,communityID,cloudUserId,mid,slifeUserName,slifePwd);
			p.setCommunityName(communityName);
			p.setGroupCloudId(groupCloudId);
		}
		if (cursor != null) {
			cursor.close();
		}
		return p;
	}
	
	/**
	 * 插入好友信息到数据库中
	 * 
	 * @param userInfo
	 * @return
	 */
	@Override
	public int insertFriendInfo(UserInfo userInfo) {
		int result = 0;
		if (userInfo != null) {
			// Does the same replace-by-userId step as for the user row, but in the friend table.
			String sqlDel = "delete from t_friend_info where userId=?";
			dbManager.execSQL(sqlDel , new String[] { userInfo.getUserId() + ""});
			// The friend row has 17 columns. It leaves out the slife credentials, communityName,
			// groupCloudId and mid that the user row stores.
			String sql = "insert into t_friend_info(userId, userName, userPwd,userPhone, userSex, nickName, integral, level, userIcon,signature,userType,starExp,communityID,starLevelDesc,userTag,cloudUserId,defaultAddress) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			result = dbManager.execSQL(
					sql, 	
					new Object[] { userInfo.getUserId(),
							userInfo.getUserName(),
							userInfo.getUserPwd(),
							userInfo.getUserPhone(),
							userInfo.getUserSex(),
							userInfo.getNickName(),
							userInfo.getIntegral(),
							userInfo.getLevel(),
							userInfo.getUserIcon(),
							userInfo.getSignature(),
							userInfo.getUserType(),
							userInfo.getStarExp(),
							userInfo.getCommunityID(),
							userInfo.getStarLevelDesc(),
							userInfo.getUserTag(),
							userInfo.getCloudUserId(),
							userInfo.getDefaultAddress()});
		}
		return result;
	}
	
	/**
	 * 查询Friend信息
	 * @return
	 */
	@Override
	public UserInfo queryFriendInfoByObjId(String objId) {
		// Friends are found by cloudUserId here and by userId in queryFriendInfoByUserId. Only the
		// first match is read.
		final String userSqlStr = "select * from t_friend_info where cloudUserId=?";
		Cursor cursor = dbManager.queryTheCursor(userSqlStr, new String[] {"" + objId});
		UserInfo p = null;
		if (cursor != null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int userId = cursor.getInt(cursor.getColumnIndex("userId"));
			String userName = cursor.getString(cursor.getColumnIndex("userName"));
			String userPwd = cursor.getString(cursor.getColumnIndex("userPwd"));
			String userPhone = cursor.getString(cursor.getColumnIndex("userPhone"));
			String userSex = cursor.getString(cursor.getColumnIndex("userSex"));
			String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
			Integer integral = cursor.getInt(cursor.getColumnIndex("integral"));
			Integer level = cursor.getInt(cursor.getColumnIndex("level"));
			String signature = cursor.getString(cursor.getColumnIndex("signature"));
			String userIcon = cursor.getString(cursor.getColumnIndex("userIcon"));
			String defaultAddress = cursor.getString(cursor.getColumnIndex("defaultAddress"));
			Integer userType = cursor.getInt(cursor.getColumnIndex("userType"));
			Integer starExp = cursor.getInt(cursor.getColumnIndex("starExp"));
			Integer communityID = cursor.getInt(cursor.getColumnIndex("communityID"));
			String starLevelDesc = cursor.getString(cursor.getColumnIndex("starLevelDesc"));
			String userTag = cursor.getString(cursor.getColumnIndex("userTag"));
			String cloudUserId = cursor.getString(cursor.getColumnIndex("cloudUserId"));
			// This 18-argument constructor takes communityID before starLevelDesc and userTag, the
			// reverse of the order used in queryUserInfo.
			p = new UserInfo(_id, userId, userName, userPwd, userPhone, userSex, nickName, integral, level, userIcon, signature, defaultAddress,userType,starExp,communityID,starLevelDesc,userTag,cloudUserId);
		}
		if (cursor != null) {
			cursor.close();
		}
		return p;
	}
	
	/**
	 * 根据用户ID查询用户信息
	 * @return
	 */
	@Override
	public UserInfo queryFriendInfoByUserId(String userId) {
		final String userSqlStr = "select * from t_friend_info where userId=?";
		Cursor cursor = dbManager.queryTheCursor(userSqlStr, new String[] {"" + userId});
		UserInfo p = null;
		if (cursor != null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int UserId = cursor.getInt(cursor.getColumnIndex("userId"));
			String userName = cursor.getString(cursor.getColumnIndex("userName"));
			String userPwd = cursor.getString(cursor.getColumnIndex("userPwd"));
			String userPhone = cursor.getString(cursor.getColumnIndex("userPhone"));
			String userSex = cursor.getString(cursor.getColumnIndex("userSex"));
			String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
			Integer integral = cursor.getInt(cursor.getColumnIndex("integral"));
			Integer level = cursor.getInt(cursor.getColumnIndex("level"));
			String signature = cursor.getString(cursor.getColumnIndex("signature"));
			String userIcon = cursor.getString(cursor.getColumnIndex("userIcon"));
			String defaultAddress = cursor.getString(cursor.getColumnIndex("defaultAddress"));
			Integer userType = cursor.getInt(cursor.getColumnIndex("userType"));
			Integer starExp = cursor.getInt(cursor.getColumnIndex("starExp"));
			Integer communityID = cursor.getInt(cursor.getColumnIndex("communityID"));
			String starLevelDesc = cursor.getString(cursor.getColumnIndex("starLevelDesc"));
			String userTag = cursor.getString(cursor.getColumnIndex("userTag"));
			String cloudUserId = cursor.getString(cursor.getColumnIndex("cloudUserId"));
			// Uses the same column-to-argument mapping as queryFriendInfoByObjId, matched here on
			// userId.
			p = new UserInfo(_id, UserId, userName, userPwd, userPhone, userSex, nickName, integral, level, userIcon, signature, defaultAddress,userType,starExp,communityID,starLevelDesc,userTag,cloudUserId);
		}
		if (cursor != null) {
			cursor.close();
		}
		return p;
	}

	/**
	 * 删除用户信息 
	 */
	@Override
	public int deleteAllUserInfo() {
		int result = 0;
		// Removes every stored user, after which queryUserInfo returns null.
		result = dbManager.execSQL("delete from t_user_info where 1=1", new String[] {});
		return result;
	}

	/**
	 * 跟新用户信息
	 * @param userInfo
	 * @return
	 */
	@Override
	public int updateUserInfo(UserInfo userInfo) {
		int result = 0;
		// Only nickName, userPwd, userIcon and userTag are written, for the row whose userId
		// matches. The password and icon are joined with an empty string, so a null in either is
		// stored as the text null. nickName and userTag are bound as they are.
		result = dbManager.execSQL("update t_user_info set nickName=?,userPwd=?,userIcon=?,userTag=? where userId=?",new String[] { userInfo.getNickName(), userInfo.getUserPwd()+"", userInfo.getUserIcon()+"", userInfo.getUserTag(), userInfo.getUserId() + ""});
		return result;
	}

	/**
	 * 更新UserPwd
	 * @param userId
	 * @param pwd
	 * @return
	 */
	@Override
	public int updateUserPwd(String userId, String pwd) {
		int result = 0;
		// Both values are joined with an empty string before binding, so a null pwd or userId
		// becomes the text null.
		result = dbManager.execSQL("update t_user_info set userPwd=? where userId=?",new String[] { pwd+"", userId+""});
		return result;
	}
}
