/*
 * Extends the user table row with values a query joins in: a level description, a community name,
 * an address, a group cloud id, and the slife user name and password. Nothing is derived here;
 * each extra field stays null until the query sets it.
 */
package com.garritia.backfence.userMgr.pojo.response;

import com.garritia.backfence.userMgr.pojo.UserPojo;

/**
 * 用户查询结果: 用户表记录加上小区、等级说明、地址和账号
 */
public class UserResponse extends UserPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Text that goes with the inherited levelId.
	 */
	private String userLevelDesc;	// 星级说明
	private String communityName;	// 小区名称
	private String userAddress;	// 地址
	private String groupCloudId;	// 群云ID
	/**
	 * slifeUserName and slifePwd hold an account for slife, passed through as given.
	 */
	private String slifeUserName;	// slife 用户名
	private String slifePwd;	// slife 密码

	public String getUserLevelDesc() {
		return userLevelDesc;
	}

	public void setUserLevelDesc(String userLevelDesc) {
		this.userLevelDesc = userLevelDesc;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getGroupCloudId() {
		return groupCloudId;
	}

	public void setGroupCloudId(String groupCloudId) {
		this.groupCloudId = groupCloudId;
	}

	public String getSlifeUserName() {
		return slifeUserName;
	}

	public void setSlifeUserName(String slifeUserName) {
		this.slifeUserName = slifeUserName;
	}

	public String getSlifePwd() {
		return slifePwd;
	}

	public void setSlifePwd(String slifePwd) {
		this.slifePwd = slifePwd;
	}

}
