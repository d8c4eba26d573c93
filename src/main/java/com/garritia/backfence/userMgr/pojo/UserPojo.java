/*
 * Holds one row of the user table: login name and phone, type, nickname, sex, points, experience,
 * level, avatar file id, signature, interests, community, cloud user id and referrer. It has only
 * getters and setters. Every number is a boxed Integer, so an unset column reads as null.
 * UserResponse extends it with display values joined in from other data.
 */
package com.garritia.backfence.userMgr.pojo;

import java.io.Serializable;

/**
 * 用户表记录
 */
public class UserPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String userName;	// 用户名
	private String userPhone;	// 手机号
	/**
	 * Type, sex and level are stored as codes; this class does not define their meanings.
	 */
	private Integer userType;	// 用户类型
	private String userNickname;	// 昵称
	private Integer userSex;	// 性别
	private Integer userIntegral;	// 积分
	private Integer exp;	// 经验
	private Integer levelId;	// 星级
	/**
	 * An id for the avatar file, not the image itself.
	 */
	private Integer fileId;	// 头像文件ID
	private String userSignature;	// 签名
	/**
	 * Several interests share one String; the code that writes it decides how they are separated.
	 */
	private String interestIds;	// 兴趣标签
	/**
	 * Holds only the id; UserResponse adds the matching communityName.
	 */
	private Integer communityId;	// 小区ID
	/**
	 * A String, unlike the Integer ids around it.
	 */
	private String cloudUserId;	// 云用户ID
	/**
	 * An Integer id; null when unset.
	 */
	private Integer refereeId;	// 推荐人

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public Integer getUserSex() {
		return userSex;
	}

	public void setUserSex(Integer userSex) {
		this.userSex = userSex;
	}

	public Integer getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(Integer userIntegral) {
		this.userIntegral = userIntegral;
	}

	public Integer getExp() {
		return exp;
	}

	public void setExp(Integer exp) {
		this.exp = exp;
	}

	public Integer getLevelId() {
		return levelId;
	}

	public void setLevelId(Integer levelId) {
		this.levelId = levelId;
	}

	public Integer getFileId() {
		return fileId;
	}

	public void setFileId(Integer fileId) {
		this.fileId = fileId;
	}

	public String getUserSignature() {
		return userSignature;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}

	public String getInterestIds() {
		return interestIds;
	}

	public void setInterestIds(String interestIds) {
		this.interestIds = interestIds;
	}

	public Integer getCommunityId() {
		return communityId;
	}

	public void setCommunityId(Integer communityId) {
		this.communityId = communityId;
	}

	public String getCloudUserId() {
		return cloudUserId;
	}

	public void setCloudUserId(String cloudUserId) {
		this.cloudUserId = cloudUserId;
	}

	public Integer getRefereeId() {
		return refereeId;
	}

	public void setRefereeId(Integer refereeId) {
		this.refereeId = refereeId;
	}

}
