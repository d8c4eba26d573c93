/*
 * Holds one group membership: the group and member ids, the group's name, the member's nickname
 * and two times. All are fixed by the constructor and read through getters only.
 */
package com.garritia.appbackfencelib.db.model;

/**
 * A member of a group as kept in t_group_member_info.
 */
public class GroupMemberInfo {

	/**
	 * Both ids are primitive ints, so neither can be null.
	 */
	private int groupId;
	private int memberId;
	/**
	 * The group name is copied into each member object, so members of one group each carry their
	 * own copy.
	 */
	private String groupName;
	private String memberNikeName;
	private String memberJoinTime;
	private String memberLastTime;

	public GroupMemberInfo(int groupId, int memberId, String groupName, String memberNikeName,
			String memberJoinTime, String memberLastTime) {
		this.groupId = groupId;
		this.memberId = memberId;
		this.groupName = groupName;
		this.memberNikeName = memberNikeName;
		this.memberJoinTime = memberJoinTime;
		this.memberLastTime = memberLastTime;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getMemberNikeName() {
		return memberNikeName;
	}

	public String getMemberJoinTime() {
		return memberJoinTime;
	}

	public String getMemberLastTime() {
		return memberLastTime;
	}
}
