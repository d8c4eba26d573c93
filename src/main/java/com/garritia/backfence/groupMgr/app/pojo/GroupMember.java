/*
 * Holds one member's profile as shown in a group's member list: the cloud platform id and the
 * back-end id, the nickname, and the experience, level, title and image values. It implements
 * Serializable directly. All fields are wrapper or String types that stay null until their setters
 * run.
 */
package com.garritia.backfence.groupMgr.app.pojo;

import java.io.Serializable;

/**
 * 
 * 说明：群组成员实体类
 * 
 */
public class GroupMember implements Serializable {
	/**
	 * Fixed at 1L so that serialized instances stay readable across compatible class changes.
	 * Without it, Java computes an id from the class structure, and any change to that structure
	 * makes older instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 云平台用户ID
	 */
	private String cloudUserId;
	/**
	 * 后台用户ID
	 */
	private Integer userId;
	/**
	 * 用户昵称
	 */
	private String userNickName;
	/**
	 * 用户等级经验值
	 */
	private Integer starExp;
	/**
	 * 用户级别
	 */
	private Integer starLevel;
	/**
	 * 用户头衔描述
	 */
	private String starLevelDesc;
	/**
	 * 用户图片索引
	 */
	private Integer userImgID;

	/**
	 * 云平台用户ID
	 * 
	 * @return
	 */
	public String getCloudUserId() {
		return cloudUserId;
	}

	public void setCloudUserId(String cloudUserId) {
		this.cloudUserId = cloudUserId;
	}

	/**
	 * 后台用户ID
	 * 
	 * @return
	 */
	public Integer getUserId() {
		// This is an Integer, so a member without a back-end id returns null, and unboxing it into
		// an int throws NullPointerException.
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * 用户昵称
	 * 
	 * @return
	 */
	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	/**
	 * 用户等级经验值
	 * 
	 * @return
	 */
	public Integer getStarExp() {
		return starExp;
	}

	public void setStarExp(Integer starExp) {
		this.starExp = starExp;
	}

	/**
	 * 用户级别
	 * 
	 * @return
	 */
	public Integer getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(Integer starLevel) {
		this.starLevel = starLevel;
	}

	/**
	 * 用户头衔描述
	 * 
	 * @return
	 */
	public String getStarLevelDesc() {
		return starLevelDesc;
	}

	public void setStarLevelDesc(String starLevelDesc) {
		this.starLevelDesc = starLevelDesc;
	}

	/**
	 * 用户图片索引
	 * 
	 * @return
	 */
	public Integer getUserImgID() {
		return userImgID;
	}

	public void setUserImgID(Integer userImgID) {
		this.userImgID = userImgID;
	}

	@Override
	public String toString() {
		return "GroupMember - {userId=" + userId + ", userNickName=" + userNickName + ", starExp=" + starExp
				+ ", starLevel=" + starLevel + ", starLevelDesc=" + starLevelDesc + ", userImgID=" + userImgID + "}";
	}

}
