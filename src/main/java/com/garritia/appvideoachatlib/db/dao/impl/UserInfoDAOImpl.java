/*
 * Keeps the user profile in t_user_info and maps its columns to UserInfo objects. insertUserInfo
 * deletes every row before writing, leaving the table with only what that call writes, and
 * queryUserInfo reads just the first row. Updates locate the row by userId. Readers build UserInfo
 * from fifteen columns in a fixed order, and the two cursor-returning methods hand the open cursor
 * to the caller, who must close it.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appportallib.aidl.UserInfo;
import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.UserInfoDAO;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDAOImpl implements UserInfoDAO
{
	private DBManager dbManager = null;

	public UserInfoDAOImpl(Context context)
	{
		dbManager = new DBManager(context);
	}

	/**
	 * Every existing row is removed first, even when user is null; in that case the method returns
	 * 0 after the table has been emptied.
	 */
	@Override
	public int insertUserInfo(UserInfo user)
	{
		int result = 0;
		String sqlDel = "delete from t_user_info";
		dbManager.execSQL(sqlDel, new String[] {});
		
		if (user != null)
		{
			// Because the delete has just run, this lookup finds a row only if the delete left one
			// in place; otherwise the insert branch below runs.
			UserInfo u = queryUserInfoById(user.getUserId());
			if(u != null)
			{
				result = updateUserInfo(u);
			}
			else
			{
				// The fourteen placeholders line up with the fourteen values in order. The last
				// one binds getUserImgId() as a string into the userImgUrl column, so 7 becomes
				// "7".
				String sql = "insert into t_user_info(userId, userName, userPwd, phoneNo, cardId, userRealName, userNickName, isBind,signature,label,defaultAddress,starLevel,starLevelDesc,userImgUrl) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				result = dbManager.execSQL(
						sql,
						new Object[] { user.getUserId(), user.getUserName(),
								user.getUserPwd(), user.getPhoneNo(),
								user.getCardId(), user.getUserRealName(),
								user.getUserNickName(), user.getIsBind(), user.getSignature()
								, user.getLabel(), user.getDefaultAddress(), user.getStarLevel(),user.getStarLevelDesc(),user.getUserImgId() + ""});
			}
		}

		return result;
	}

	/**
	 * The row is chosen by userId, the last bound value, while _id is overwritten with
	 * user.getId(). Every value is bound as a String, with ints such as a starLevel of 4 turned
	 * into "4".
	 */
	@Override
	public int updateUserInfo(UserInfo user)
	{
		int result = dbManager
				.execSQL(
						"update t_user_info set _id = ?, "
								+ "userName = ?, userPwd = ?, phoneNo = ?, cardId = ?, userRealName = ?, userNickName = ?, isBind = ?,signature=?,label=?,"
								+ "defaultAddress = ?, starLevel = ? , starLevelDesc = ? , userImgUrl = ?  where userId=?",
						new String[] { user.getId() + "", user.getUserName(),
								user.getUserPwd(), user.getPhoneNo(),
								user.getCardId(), user.getUserRealName(),
								user.getUserNickName(), user.getIsBind(), user.getSignature() 
								, user.getLabel(), user.getDefaultAddress(), user.getStarLevel() + "", user.getStarLevelDesc()
								, user.getUserImgId() + "", user.getUserId() + "" ,});

		return result;
	}

	/**
	 * Returns null when no cursor comes back and an empty list when the table is empty. If a
	 * column name is absent, getColumnIndex returns -1 and the getter that follows fails.
	 */
	@Override
	public List<UserInfo> queryAllUserInfo()
	{
		Cursor cursor = dbManager.queryTheCursor(
				"select * from t_user_info", null);
		if (cursor != null)
		{
			List<UserInfo> list = new ArrayList<UserInfo>();

			while (cursor.moveToNext())
			{
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				
				int userId = cursor
						.getInt(cursor.getColumnIndex("userId"));
				String userName = cursor.getString(cursor
						.getColumnIndex("userName"));
				String userPwd = cursor.getString(cursor
						.getColumnIndex("userPwd"));
				String phoneNo = cursor.getString(cursor
						.getColumnIndex("phoneNo"));
				String cardId = cursor.getString(cursor
						.getColumnIndex("cardId"));
				String userRealName = cursor.getString(cursor
						.getColumnIndex("userRealName"));
				String userNickName = cursor.getString(cursor
						.getColumnIndex("userNickName"));
				String isBind = cursor.getString(cursor
						.getColumnIndex("isBind"));
				String signature = cursor.getString(cursor
						.getColumnIndex("signature"));
				String label = cursor.getString(cursor
						.getColumnIndex("label"));
				String defaultAddress = cursor.getString(cursor
						.getColumnIndex("defaultAddress"));
				int starLevel = cursor.getInt(cursor
						.getColumnIndex("starLevel"));
				String starLevelDesc = cursor.getString(cursor
						.getColumnIndex("starLevelDesc"));
				// userImgUrl is read with getInt, matching the numeric image id that
				// insertUserInfo writes as a string.
				Integer userImgUrl = cursor.getInt(cursor
						.getColumnIndex("userImgUrl"));

				UserInfo user = new UserInfo(id, userId, userName, userPwd, phoneNo,
						cardId, userRealName, userNickName, isBind, signature, label, defaultAddress, starLevel, starLevelDesc, userImgUrl);
				list.add(user);
			}
			cursor.close();
			return list;
		}

		return null;
	}

	/**
	 * Looks up by the userId column, not _id. Returns null when nothing matches, and the cursor is
	 * closed either way.
	 */
	@Override
	public UserInfo queryUserInfoById(int uId)
	{
		Cursor cursor = dbManager
				.queryTheCursor("select * from t_user_info where userId=?",
						new String[] { uId + "" });
		UserInfo user = null;
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			
			int userId = cursor
					.getInt(cursor.getColumnIndex("userId"));
			String userName = cursor.getString(cursor
					.getColumnIndex("userName"));
			String userPwd = cursor.getString(cursor
					.getColumnIndex("userPwd"));
			String phoneNo = cursor.getString(cursor
					.getColumnIndex("phoneNo"));
			String cardId = cursor.getString(cursor
					.getColumnIndex("cardId"));
			String userRealName = cursor.getString(cursor
					.getColumnIndex("userRealName"));
			String userNickName = cursor.getString(cursor
					.getColumnIndex("userNickName"));
			String isBind = cursor.getString(cursor
					.getColumnIndex("isBind"));
			String signature = cursor.getString(cursor
					.getColumnIndex("signature"));
			String label = cursor.getString(cursor
					.getColumnIndex("label"));
			String defaultAddress = cursor.getString(cursor
					.getColumnIndex("defaultAddress"));
			int starLevel = cursor.getInt(cursor
					.getColumnIndex("starLevel"));
			String starLevelDesc = cursor.getString(cursor
					.getColumnIndex("starLevelDesc"));
			Integer userImgUrl = cursor.getInt(cursor
					.getColumnIndex("userImgUrl"));
			
			user = new UserInfo(id, userId, userName, userPwd, phoneNo,
					cardId, userRealName, userNickName, isBind, signature, label, defaultAddress, starLevel, starLevelDesc, userImgUrl);
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return user;
	}
	
	/**
	 * The caller receives the open cursor, which may be null, and is responsible for closing it.
	 */
	@Override
	public Cursor queryAllUserInfoForCursor()
	{
		Cursor cursor = dbManager.queryTheCursor(
				"select * from t_user_info", null);
		return cursor;
	}

	/**
	 * Unlike queryUserInfoById, this matches the _id column. A non-null result is already moved to
	 * its first row, so the caller can read it directly and must close it; an empty result is
	 * closed here and null is returned.
	 */
	@Override
	public Cursor queryUserInfoByIdForCursor(int userId)
	{
		Cursor cursor = dbManager
				.queryTheCursor("select * from t_user_info where _id=?",
						new String[] { userId + "" });
		if (cursor != null && cursor.moveToFirst())
		{
			return cursor;
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return null;
	}

	/**
	 * Reads only the first row, with no ORDER BY, which matches the single row insertUserInfo
	 * leaves. Returns null when the table is empty.
	 */
	@Override
	public UserInfo queryUserInfo()
	{
		Cursor cursor = dbManager.queryTheCursor(
				"select * from t_user_info", null);
		UserInfo user = null;
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			
			int userId = cursor
					.getInt(cursor.getColumnIndex("userId"));
			String userName = cursor.getString(cursor
					.getColumnIndex("userName"));
			String userPwd = cursor.getString(cursor
					.getColumnIndex("userPwd"));
			String phoneNo = cursor.getString(cursor
					.getColumnIndex("phoneNo"));
			String cardId = cursor.getString(cursor
					.getColumnIndex("cardId"));
			String userRealName = cursor.getString(cursor
					.getColumnIndex("userRealName"));
			String userNickName = cursor.getString(cursor
					.getColumnIndex("userNickName"));
			String isBind = cursor.getString(cursor
					.getColumnIndex("isBind"));
			String signature = cursor
					.getString(cursor.getColumnIndex("signature"));
			String label = cursor
					.getString(cursor.getColumnIndex("label"));
			String defaultAddress = cursor
					.getString(cursor.getColumnIndex("defaultAddress"));
			int starLevel = cursor
					.getInt(cursor.getColumnIndex("starLevel"));
			String starLevelDesc = cursor
					.getString(cursor.getColumnIndex("starLevelDesc"));
			Integer userImgUrl = cursor
					.getInt(cursor.getColumnIndex("userImgUrl"));
			
			user = new UserInfo(id, userId, userName, userPwd, phoneNo,
					cardId, userRealName, userNickName, isBind, signature, label, defaultAddress, starLevel, starLevelDesc, userImgUrl);
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return user;
	}

	@Override
	public int deleteUserInfo()
	{
		// 1=1 matches every row, clearing all stored users.
		String sqlDel = "delete from t_user_info where 1=1";
		return dbManager.execSQL(sqlDel, new String[] {});
	}
}
