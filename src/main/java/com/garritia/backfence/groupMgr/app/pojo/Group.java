/*
 * Holds one group's data as a plain bean that can also carry an operation result, since it extends
 * OperateResult and its two-argument constructor stores a result code and description. Besides the
 * group's own fields it carries the owning community's id, name and notice, fields about a single
 * user (userId, groupNickname, interestSignature), and a list of GroupMember records. Every field
 * is a reference type that starts null and changes only through its setter. No method checks or
 * links values, so callers must keep related pairs such as communityId and communityName
 * consistent themselves.
 */
package com.garritia.backfence.groupMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

/**
 * 
 * 说明：群组实体类
 * 
 */
public class Group extends OperateResult {
	private static final long serialVersionUID = 1L;
	private String communityName;// 社区名称
	private String affiche;// 公告
	/**
	 * Member list exactly as the caller set it. The getter returns this same List object, so
	 * changes made through it change this group, and it stays null until setGroupPojos is called.
	 */
	private List<GroupMember> groupPojos;
	/**
	 * Kept as a String with no format check, like createdTime, so whatever text the caller stores
	 * is returned unchanged.
	 */
	private String updateTime;

	/**
	 * Creates a group with every field null, to be filled through the setters.
	 */
	public Group() {
	}

	/**
	 * Builds a result-only instance: only the code and description are stored, through the
	 * inherited setters, and every group field stays null. For example, new Group(code, desc)
	 * carries nothing but that pair.
	 */
	public Group(Integer resultCode, String resultDesc) {
		this.setResultCode(resultCode);
		this.setResultDesc(resultDesc);
	}

	/**
	 * 所属社区名称
	 * 
	 * @return
	 */
	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	/**
	 * 社区公告
	 * 
	 * @return
	 */
	public String getAffiche() {
		return affiche;
	}

	public void setAffiche(String affiche) {
		this.affiche = affiche;
	}

	/**
	 * 群组成员
	 * 
	 * @return
	 */
	public List<GroupMember> getGroupPojos() {
		return groupPojos;
	}

	public void setGroupPojos(List<GroupMember> groupPojos) {
		this.groupPojos = groupPojos;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * These fields describe one user within this group rather than the group itself. Nothing ties
	 * this userId to any entry in groupPojos.
	 */
	private Integer userId;
	private String groupNickname;
	private String interestSignature;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getGroupNickname() {
		return groupNickname;
	}

	public void setGroupNickname(String groupNickname) {
		this.groupNickname = groupNickname;
	}

	public String getInterestSignature() {
		return interestSignature;
	}

	public void setInterestSignature(String interestSignature) {
		this.interestSignature = interestSignature;
	}

	/**
	 * 群组ID
	 */
	private Integer groupID;
	/**
	 * 群名称
	 */
	private String groupName;
	/**
	 * 群类型1表示普通群组2表示讨论组3表示会议组
	 */
	private Integer groupType;
	/**
	 * 创建群用户ID
	 */
	private Integer createdUserID;
	/**
	 * 创建时间
	 */
	private String createdTime;
	/**
	 * 群图片索引,用户自定义,并到云平台上索引到每个用户
	 */
	private Integer groupImgID;
	/**
	 * 群标签
	 */
	private String groupTag;
	/**
	 * 群热度
	 */
	private Integer groupHots;
	/**
	 * 会员数量
	 */
	private Integer groupMembers;
	/**
	 * 群活动数量
	 */
	private Integer groupActs;

	/**
	 * Session id kept as a String, separate from the numeric groupID; no code here links the two.
	 */
	private String conversationId;

	/**
	 * Numeric id of the owning community. communityName holds its name, and the two are set
	 * independently.
	 */
	private Integer communityId;

	/**
	 * String id of the creator, kept apart from the numeric createdUserID; both appear in
	 * toString.
	 */
	private String createdCloudUserID;

	/**
	 * 群组ID
	 * 
	 * @return
	 */
	public Integer getGroupID() {
		return groupID;
	}

	public void setGroupID(Integer groupID) {
		this.groupID = groupID;
	}

	/**
	 * 群名称
	 * 
	 * @return
	 */
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 群类型1表示普通群组2表示讨论组3表示会议组
	 * 
	 * @return
	 */
	public Integer getGroupType() {
		return groupType;
	}

	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}

	/**
	 * 创建群用户ID
	 * 
	 * @return
	 */
	public Integer getCreatedUserID() {
		return createdUserID;
	}

	public void setCreatedUserID(Integer createdUserID) {
		this.createdUserID = createdUserID;
	}

	/**
	 * 创建时间
	 * 
	 * @return
	 */
	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * 群图片索引,用户自定义,并到云平台上索引到每个用户
	 * 
	 * @return
	 */
	public Integer getGroupImgID() {
		return groupImgID;
	}

	public void setGroupImgID(Integer groupImgID) {
		this.groupImgID = groupImgID;
	}

	/**
	 * 群标签
	 * 
	 * @return
	 */
	public String getGroupTag() {
		return groupTag;
	}

	public void setGroupTag(String groupTag) {
		this.groupTag = groupTag;
	}

	/**
	 * 群热度
	 * 
	 * @return
	 */
	public Integer getGroupHots() {
		return groupHots;
	}

	public void setGroupHots(Integer groupHots) {
		this.groupHots = groupHots;
	}

	/**
	 * 会员数量
	 * 
	 * @return
	 */
	public Integer getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(Integer groupMembers) {
		this.groupMembers = groupMembers;
	}

	/**
	 * 群活动数量
	 * 
	 * @return
	 */
	public Integer getGroupActs() {
		return groupActs;
	}

	public void setGroupActs(Integer groupActs) {
		this.groupActs = groupActs;
	}

	/**
	 * 会话id
	 * 
	 * @return
	 */
	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public Integer getCommunityId() {
		return communityId;
	}

	public void setCommunityId(Integer communityId) {
		this.communityId = communityId;
	}

	public String getCreatedCloudUserID() {
		return createdCloudUserID;
	}

	public void setCreatedCloudUserID(String createdCloudUserID) {
		this.createdCloudUserID = createdCloudUserID;
	}

	@Override
	public String toString() {
		// Concatenates the fields by hand, so a null prints as the text null. For the usual List
		// implementations, groupPojos is rendered through each GroupMember's own toString, which
		// can make the output long for large groups.
		return "Group - {groupID=" + groupID + ", groupName=" + groupName + ", groupType=" + groupType
				+ ", createdUserID=" + createdUserID + ", createdCloudUserID=" + createdCloudUserID + ", createdTime="
				+ createdTime + ", groupImgID=" + groupImgID + ", groupTag=" + groupTag + ", groupHots=" + groupHots
				+ ", groupMembers=" + groupMembers + ", groupActs=" + groupActs + ", conversationId=" + conversationId
				+ ", userId=" + userId + ", groupNickname=" + groupNickname + ", interestSignature=" + interestSignature
				+ ", updateTime=" + updateTime + ", groupPojos=" + groupPojos + ", communityId=" + communityId
				+ ", affiche=" + affiche + ", communityName=" + communityName + "}";
	}
}
