/*
 * Holds one chat group's data: local row id, group id, name, creation time, creator, description,
 * heat, image, interest type, member and activity counts, linked conversation, tag description,
 * unread count and announcement. It implements Serializable, and every field is an Integer or
 * String, so instances can go through Java serialization whole. Three constructors fill different
 * subsets of fields, and each has its own argument count, so overloads never clash. notiContent is
 * set only through its setter.
 */
package com.garritia.appbackfencelib.db.model;

import java.io.Serializable;

public class GroupInfo implements Serializable {

	private Integer id;// 本地群组数据库表对应_id主键

	/**
	 * All numeric fields are Integer wrappers and may be null; unboxing one into an int then
	 * throws NullPointerException.
	 */
	private Integer groupId;// 群id
	private String groupName;// 群名
	/**
	 * Kept as a plain string; nothing here checks or parses its format.
	 */
	private String groupCreateTime;// 创建时间
	private Integer groupCreatorId;// 群主id
	private String groupSignature;// 群介绍
	private Integer groupHeat;// 群热度
	private Integer groupImageId;// 群头像id
	private Integer groupInterestId;// 群标签所属类型id
	private Integer groupMembers; // 群成员
	private Integer groupActs; // 群活动

	/**
	 * Set by the constructors and setter only; this class never derives it from groupId.
	 */
	private String conversationId;// groupId与相应的会话相关联

	private String groupInterestSignature; // 群标签描述
	/**
	 * A string rather than a number, so callers doing arithmetic on it must parse it first.
	 */
	private String unreadMsg; // 未读消息数
	private String notiContent; // 群公告

	public GroupInfo() {
	}

	/**
	 * Fills every field except notiContent, with parameters in the same order as the field
	 * declarations.
	 */
	public GroupInfo(Integer id, Integer groupId, String groupName, String groupCreateTime, Integer groupCreatorId, String groupSignature, Integer groupHeat, Integer groupImageId,
			Integer groupInterestId, Integer groupMembers, Integer groupActs, String conversationId, String groupInterestSignature, String unreadMsg) {
		super();
		this.id = id;
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupCreateTime = groupCreateTime;
		this.groupCreatorId = groupCreatorId;
		this.groupSignature = groupSignature;
		this.groupHeat = groupHeat;
		this.groupImageId = groupImageId;
		this.groupInterestId = groupInterestId;
		this.groupMembers = groupMembers;
		this.groupActs = groupActs;
		this.conversationId = conversationId;
		this.groupInterestSignature = groupInterestSignature;
		this.unreadMsg = unreadMsg;
	}

	/**
	 * Same as the first constructor minus the local id, which stays null.
	 */
	public GroupInfo(Integer groupId, String groupName, String groupCreateTime, Integer groupCreatorId, String groupSignature, Integer groupHeat, Integer groupImageId,
			Integer groupInterestId, Integer groupMembers, Integer groupActs, String conversationId, String groupInterestSignature, String unreadMsg) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupCreateTime = groupCreateTime;
		this.groupCreatorId = groupCreatorId;
		this.groupSignature = groupSignature;
		this.groupHeat = groupHeat;
		this.groupImageId = groupImageId;
		this.groupInterestId = groupInterestId;
		this.groupMembers = groupMembers;
		this.groupActs = groupActs;
		this.conversationId = conversationId;
		this.groupInterestSignature = groupInterestSignature;
		this.unreadMsg = unreadMsg;
	}

	/**
	 * Takes groupId as a primitive int that is boxed into the Integer field.
	 * groupInterestSignature, unreadMsg and notiContent stay null.
	 */
	public GroupInfo(Integer id, int groupId, String groupName, String groupCreateTime, Integer groupCreatorId, String groupSignature, Integer groupHeat, Integer groupImageId,
			Integer groupInterestId, Integer groupMembers, Integer groupActs, String conversationId) {
		super();
		this.id = id;
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupCreateTime = groupCreateTime;
		this.groupCreatorId = groupCreatorId;
		this.groupSignature = groupSignature;
		this.groupHeat = groupHeat;
		this.groupImageId = groupImageId;
		this.groupInterestId = groupInterestId;
		this.groupMembers = groupMembers;
		this.groupActs = groupActs;
		this.conversationId = conversationId;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Usually the key of a stored row; objects from the second constructor have null here until
	 * this is called.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupCreateTime() {
		return groupCreateTime;
	}

	public void setGroupCreateTime(String groupCreateTime) {
		this.groupCreateTime = groupCreateTime;
	}

	public Integer getGroupCreatorId() {
		return groupCreatorId;
	}

	public void setGroupCreatorId(Integer groupCreatorId) {
		this.groupCreatorId = groupCreatorId;
	}

	public String getGroupSignature() {
		return groupSignature;
	}

	public void setGroupSignature(String groupSignature) {
		this.groupSignature = groupSignature;
	}

	public Integer getGroupHeat() {
		return groupHeat;
	}

	public void setGroupHeat(Integer groupHeat) {
		this.groupHeat = groupHeat;
	}

	public Integer getGroupImageId() {
		return groupImageId;
	}

	public void setGroupImageId(Integer groupImageId) {
		this.groupImageId = groupImageId;
	}

	public Integer getGroupInterestId() {
		return groupInterestId;
	}

	public void setGroupInterestId(Integer groupInterestId) {
		this.groupInterestId = groupInterestId;
	}

	public Integer getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(Integer groupMembers) {
		this.groupMembers = groupMembers;
	}

	public Integer getGroupActs() {
		return groupActs;
	}

	public void setGroupActs(Integer groupActs) {
		this.groupActs = groupActs;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * Replaces the whole wrapper, so passing null clears the group id.
	 */
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getGroupInterestSignature() {
		return groupInterestSignature;
	}

	public void setGroupInterestSignature(String groupInterestSignature) {
		this.groupInterestSignature = groupInterestSignature;
	}

	public String getUnreadMsg() {
		return unreadMsg;
	}

	public void setUnreadMsg(String unreadMsg) {
		this.unreadMsg = unreadMsg;
	}

	/**
	 * Prints every field except notiContent, which does not appear in the output.
	 */
	@Override
	public String toString() {
		return "GroupInfo [id=" + id + ", groupId=" + groupId + ", groupName=" + groupName + ", groupCreateTime=" + groupCreateTime + ", groupCreatorId=" + groupCreatorId
				+ ", groupSignature=" + groupSignature + ", groupHeat=" + groupHeat + ", groupImageId=" + groupImageId + ", groupInterestId=" + groupInterestId + ", groupMembers="
				+ groupMembers + ", groupActs=" + groupActs + ", conversationId=" + conversationId + ", groupInterestSignature=" + groupInterestSignature + ", unreadMsg=" + unreadMsg + "]";
	}

	public String getNotiContent() {
		return notiContent;
	}

	/**
	 * The only way notiContent gets a value, since no constructor takes it.
	 */
	public void setNotiContent(String notiContent) {
		this.notiContent = notiContent;
	}

}
