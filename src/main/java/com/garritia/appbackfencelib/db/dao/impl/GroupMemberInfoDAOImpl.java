/*
 * Keeps group membership rows in t_group_member_info, where each member is identified by the pair
 * of groupId and memberId. insertGroupMemberInfoById works as an upsert: it looks the pair up
 * through queryGroupMemberInfoBygroupIdAndmemberId, then either calls
 * updateGroupMemberInfoBygroupIdAndmemberId or inserts a new row. Reads return GroupMemberInfo
 * objects for one pair or for a whole group, and deletes remove one pair or every member of a
 * group.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.GroupMemberInfoDAO;
import com.garritia.appbackfencelib.db.model.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberInfoDAOImpl implements GroupMemberInfoDAO {
	private DBManager dbManager = null;
	
	public GroupMemberInfoDAOImpl(Context context){
		dbManager = new DBManager(context);
	}
	
	@Override
	public int insertGroupMemberInfoById(GroupMemberInfo groupMemberInfo) {
		// rc stays 0 for a null argument; otherwise it holds what execSQL returned for whichever
		// of the update or the insert ran.
		int rc = 0;
		if (null != groupMemberInfo) {
			GroupMemberInfo groupMemberInfo2 = queryGroupMemberInfoBygroupIdAndmemberId(groupMemberInfo.getGroupId(), groupMemberInfo.getMemberId());
			if(null!=groupMemberInfo2){
				// Only the nickname and last time are refreshed; groupName and memberJoinTime keep
				// their first stored values. For example, re-adding member 7 of group 3 with a new
				// join time leaves the old join time in place.
				rc = updateGroupMemberInfoBygroupIdAndmemberId(groupMemberInfo);
			}else{				
				String sql=" insert into t_group_member_info ( groupId , memberId , groupName  , memberNikeName , memberJoinTime , memberLastTime )  values(?,?,?,?,?,?) ";
				rc = dbManager.execSQL(sql,
					new Object[]{groupMemberInfo.getGroupId(),groupMemberInfo.getMemberId(),groupMemberInfo.getGroupName(),groupMemberInfo.getMemberNikeName(),groupMemberInfo.getMemberJoinTime(),groupMemberInfo.getMemberLastTime()});
				
			}
		}
		return rc;
	}
	
	@Override
	public List<GroupMemberInfo> queryGroupMemberInfoById(int groupId) {
		List<GroupMemberInfo> list = null;
		GroupMemberInfo sessionInfo = null;
		String sql = "select * from t_group_member_info where groupId = ?" ;
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{groupId+""});
		
		// The list is null only for a null cursor; a group with no members yields an empty list.
		if (null != cursor) {
			list = new ArrayList<GroupMemberInfo>();
			while (cursor.moveToNext()) {
				int memberId = cursor.getInt(cursor.getColumnIndex("memberId"));
				String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
				String memberNikeName=cursor.getString(cursor.getColumnIndex("memberNikeName"));
				String memberJoinTime= cursor.getString(cursor.getColumnIndex("memberJoinTime"));
				String memberLastTime= cursor.getString(cursor.getColumnIndex("memberLastTime"));
				// groupId comes from the argument rather than the row, since every row returned
				// matched it.
				sessionInfo = new GroupMemberInfo(groupId, memberId , groupName,memberNikeName, memberJoinTime,memberLastTime);
				list.add(sessionInfo);
			}
			cursor.close();
		}
		
		return list;
	}
	
	@Override
	public int deleteMemberInfoBygroupIdAndmemberId(int groupId, int memberId) {
		String sql = "delete from t_group_member_info where groupId=? and memberId = ?";
		int rc = dbManager.execSQL(sql, new String[]{groupId+"",memberId+""});
		return rc;
	}
	
	@Override
	public int deleteAllMemberInfoBygroupId(int groupId) {
		// Removes every member row of the group in one statement; t_group_info itself is not
		// touched.
		String sql = "delete from t_group_member_info where groupId=?";
		int rc = dbManager.execSQL(sql, new String[]{groupId+""});
		return rc;
	}
	
	@Override
	public GroupMemberInfo queryGroupMemberInfoBygroupIdAndmemberId(int groupId, int memberId) {
		GroupMemberInfo memberInfo = null;
		String sql = "select * from t_group_member_info where groupId=? and memberId = ? " ;
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{groupId+"",memberId+""});
		if (null != cursor && cursor.moveToFirst()) {
			String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
			String memberNikeName=cursor.getString(cursor.getColumnIndex("memberNikeName"));
			String memberJoinTime= cursor.getString(cursor.getColumnIndex("memberJoinTime"));
			String memberLastTime= cursor.getString(cursor.getColumnIndex("memberLastTime"));
			// Both ids come from the arguments; only the other four columns of the first matching
			// row are read.
			memberInfo = new GroupMemberInfo(groupId, memberId , groupName,memberNikeName, memberJoinTime,memberLastTime);
		}
		if (null != cursor) {
			cursor.close();
		}
		return memberInfo;
	}
	@Override
	public int updateGroupMemberInfoBygroupIdAndmemberId(
			GroupMemberInfo groupMemberInfo) {
		String sql = "update t_group_member_info set memberNikeName=?, memberLastTime = ? " +
						"where groupId=? and memberId=?";
		// Everything is bound as strings, with the ids turned into text by concatenation, in
		// placeholder order: nickname, last time, groupId, memberId.
		int rc=dbManager.execSQL(sql, new String[]{groupMemberInfo.getMemberNikeName(),groupMemberInfo.getMemberLastTime(),groupMemberInfo.getGroupId()+"",groupMemberInfo.getMemberId()+""});
		
		return rc;
	}
	
	
	
}
