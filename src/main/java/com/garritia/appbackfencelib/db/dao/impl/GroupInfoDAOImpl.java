/*
 * Keeps group records in t_group_info, looked up by the server-side groupId, by conversationId or
 * as a whole table, and rebuilds them as GroupInfo objects. An insert first deletes any row with
 * the same groupId and then writes fourteen columns, so saving a groupId again replaces its
 * earlier row as long as that delete succeeds. Every read copies the same fifteen columns by name,
 * including the database's own _id. Deletes go either by that _id or clear the table. Failures in
 * the delete step are logged through the class's slf4j logger rather than thrown.
 */
package com.garritia.appbackfencelib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appbackfencelib.db.DBManager;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupInfoDAOImpl implements GroupInfoDAO {
	private static Logger logger = LoggerFactory.getLogger(GroupInfoDAOImpl.class);
	
	/**
	 * One DBManager per DAO instance, built from the Context passed to the constructor and shared
	 * by all methods.
	 */
	private DBManager dbManager = null;
	
	public GroupInfoDAOImpl(Context context){
		dbManager = new DBManager(context);
	}

	@Override
	public int insertGroupInfo(GroupInfo groupInfo) {
		// The try block makes a failed delete non-fatal: the exception is logged and the insert
		// below still runs, in which case two rows could end up sharing a groupId.
		try {
			dbManager.execSQL("delete from t_group_info where groupId=?", new String[]{groupInfo.getGroupId()+""});

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		String sql = "insert into t_group_info(groupId, groupName, groupCreateTime,groupSignature,groupCreatorId,groupHeat," +
				"groupImageId,groupInterestId,groupMembers,groupActs,groupInterestSignature,unreadMsg,notiContent,conversationId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Values are bound in the same order as the column list above, from groupId through
		// conversationId. rc is what execSQL returns for this insert, not for the preceding
		// delete.
		int rc = dbManager.execSQL(sql, new Object[]{groupInfo.getGroupId(), groupInfo.getGroupName(),
				groupInfo.getGroupCreateTime(),groupInfo.getGroupSignature(),groupInfo.getGroupCreatorId(),groupInfo.getGroupHeat(),
				groupInfo.getGroupImageId(),groupInfo.getGroupInterestId(),groupInfo.getGroupMembers(),groupInfo.getGroupActs(),
				groupInfo.getGroupInterestSignature(),groupInfo.getUnreadMsg(),groupInfo.getNotiContent(),groupInfo.getConversationId()});
		return rc;
	}
	/**
	 * 查询所有群信息
	 */
	@Override
	public List<GroupInfo> queryGroupInfo() {
		List<GroupInfo> list = null;
		GroupInfo groupInfo = null;
		String sql = "select * from t_group_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		// A null cursor gives a null result, while an empty table gives an empty list.
		if (null != cursor) {
			list = new ArrayList<GroupInfo>();
			while (cursor.moveToNext()) {
				int id= cursor.getInt(cursor.getColumnIndex("_id"));
				int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
				String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
				String groupCreateTime = cursor.getString(cursor.getColumnIndex("groupCreateTime"));
				String groupSignature = cursor.getString(cursor.getColumnIndex("groupSignature"));
				int groupCreatorId = cursor.getInt(cursor.getColumnIndex("groupCreatorId"));
				int groupHeat = cursor.getInt(cursor.getColumnIndex("groupHeat"));
				int groupImageId = cursor.getInt(cursor.getColumnIndex("groupImageId"));
				int groupInterestId = cursor.getInt(cursor.getColumnIndex("groupInterestId"));
				int groupMembers = cursor.getInt(cursor.getColumnIndex("groupMembers"));
				int groupActs = cursor.getInt(cursor.getColumnIndex("groupActs"));
				String conversationId=cursor.getString(cursor.getColumnIndex("conversationId"));
				String groupInterestSignature=cursor.getString(cursor.getColumnIndex("groupInterestSignature"));
				String unreadMsg=cursor.getString(cursor.getColumnIndex("unreadMsg"));
				String notiContent=cursor.getString(cursor.getColumnIndex("notiContent"));
				// notiContent is not among the constructor's arguments, so it is set on the next
				// line. The single-row queries below repeat the same step. _id here is the table's
				// own row key, distinct from groupId.
				groupInfo = new GroupInfo(id,groupId, groupName, groupCreateTime,
						groupCreatorId,groupSignature, groupHeat, groupImageId, groupInterestId, groupMembers, groupActs,conversationId,groupInterestSignature,unreadMsg);
				groupInfo.setNotiContent(notiContent);
				list.add(groupInfo);
			}
			cursor.close();
		}

		return list;
	}
	
	/**
	 * 根据主键id删除群信息
	 */
	@Override
	public int deleteGroupInfo(int id) {
		// This matches on the row key _id, not on groupId, so a caller holding only a groupId must
		// first get the row's _id, for example through queryGroupInfoByGroupId.
		String sql = "delete from t_group_info where _id=?";
		int rc = dbManager.execSQL(sql, new String[]{id+""});
		return rc;
	}
	
	/**
	 * 根据群的conversation id 获取该群信息
	 */
	@Override
	public GroupInfo queryGroupInfoByConvId(String convId) {
		GroupInfo groupInfo = null;
		String sql = "select * from t_group_info where conversationId=?";
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{convId});
		// Only the first row with this conversationId is read; if none matches, or no cursor comes
		// back, the method returns null.
		if (null != cursor && cursor.moveToFirst()) {
			int id= cursor.getInt(cursor.getColumnIndex("_id"));
			int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
			String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
			String groupCreateTime = cursor.getString(cursor.getColumnIndex("groupCreateTime"));
			String groupSignature = cursor.getString(cursor.getColumnIndex("groupSignature"));
			int groupCreatorId = cursor.getInt(cursor.getColumnIndex("groupCreatorId"));
			int groupHeat = cursor.getInt(cursor.getColumnIndex("groupHeat"));
			int groupImageId = cursor.getInt(cursor.getColumnIndex("groupImageId"));
			int groupInterestId = cursor.getInt(cursor.getColumnIndex("groupInterestId"));
			int groupMembers = cursor.getInt(cursor.getColumnIndex("groupMembers"));
			int groupActs = cursor.getInt(cursor.getColumnIndex("groupActs"));
			String conversationId=cursor.getString(cursor.getColumnIndex("conversationId"));
			String groupInterestSignature=cursor.getString(cursor.getColumnIndex("groupInterestSignature"));
			String unreadMsg=cursor.getString(cursor.getColumnIndex("unreadMsg"));
			String notiContent=cursor.getString(cursor.getColumnIndex("notiContent"));
			groupInfo = new GroupInfo(id,groupId, groupName, groupCreateTime,
					groupCreatorId,groupSignature, groupHeat, groupImageId, groupInterestId, groupMembers, groupActs,conversationId,groupInterestSignature,unreadMsg);
			groupInfo.setNotiContent(notiContent);
		}
		if (null != cursor) {
			cursor.close();
		}
		
		return groupInfo;
	}
	/**
	 * 根据群的servicer端的id 获取该群信息
	 */
	@Override
	public GroupInfo queryGroupInfoByGroupId(int groupId) {
		GroupInfo groupInfo = null;
		String sql = "select * from t_group_info where groupId=?";
		Cursor cursor = dbManager.queryTheCursor(sql, new String[]{groupId+""});
				
		// Only the first matching row is used; if several rows share a groupId, the others are
		// ignored.
		if (null != cursor && cursor.moveToFirst()) {
			int id= cursor.getInt(cursor.getColumnIndex("_id"));
			// The parameter is overwritten with the stored value; since the where clause matched
			// on it, both are the same number.
			groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
			String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
			String groupCreateTime = cursor.getString(cursor.getColumnIndex("groupCreateTime"));
			String groupSignature = cursor.getString(cursor.getColumnIndex("groupSignature"));
			int groupCreatorId = cursor.getInt(cursor.getColumnIndex("groupCreatorId"));
			int groupHeat = cursor.getInt(cursor.getColumnIndex("groupHeat"));
			int groupImageId = cursor.getInt(cursor.getColumnIndex("groupImageId"));
			int groupInterestId = cursor.getInt(cursor.getColumnIndex("groupInterestId"));
			int groupMembers = cursor.getInt(cursor.getColumnIndex("groupMembers"));
			int groupActs = cursor.getInt(cursor.getColumnIndex("groupActs"));
			String conversationId=cursor.getString(cursor.getColumnIndex("conversationId"));
			String groupInterestSignature=cursor.getString(cursor.getColumnIndex("groupInterestSignature"));
			String unreadMsg=cursor.getString(cursor.getColumnIndex("unreadMsg"));
			String notiContent=cursor.getString(cursor.getColumnIndex("notiContent"));
			groupInfo = new GroupInfo(id,groupId, groupName, groupCreateTime,
					groupCreatorId,groupSignature, groupHeat, groupImageId, groupInterestId, groupMembers, groupActs,conversationId,groupInterestSignature,unreadMsg);
			groupInfo.setNotiContent(notiContent);
		}
		if (null != cursor) {
			cursor.close();
		}
		
		return groupInfo;
	}
	@Override
	public int deleteAllGroupInfo() {
		// "where 1=1" matches every row, so this empties t_group_info; the empty String array
		// binds nothing because the statement has no placeholders.
		String sql = "delete from t_group_info where 1=1";
		int rc = dbManager.execSQL(sql, new String[]{});
		return rc;

	}
}
