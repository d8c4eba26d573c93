/*
 * Holds one friend entry of a user as plain mutable properties, each read and written by a
 * matching getter and setter with no checks or conversion. It extends OperateResult, so whatever
 * that type carries travels along with the friend data. Every field is a boxed type or String and
 * starts as null, so a caller that unboxes an unset Integer such as friendStatus into an int gets
 * a NullPointerException.
 */
package com.garritia.smartcommunity.chatMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 好友信息
 */
public class FriendInfo extends OperateResult {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes; Java would
	 * otherwise compute a value from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Integer userId;	// 用户ID
	/**
	 * Together with userId, one object links one owner to one friend.
	 */
	private Integer friendUserId;	// 好友用户ID
	private Integer friendImgFileId;	// 好友头像ID
	private String friendNickName;	// 好友昵称
	private String friendRemark;	// 备注
	private String friendSipUserName;	// 好友SIP账号
	private String friendAddr;	// 好友地址
	private Integer friendStatus;	// 状态
	private Integer friendType;	// 类型
	private String userTag;	// 标签
	private String signature;	// 签名

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getFriendUserId() {
		return friendUserId;
	}

	public void setFriendUserId(Integer friendUserId) {
		this.friendUserId = friendUserId;
	}

	public Integer getFriendImgFileId() {
		return friendImgFileId;
	}

	public void setFriendImgFileId(Integer friendImgFileId) {
		this.friendImgFileId = friendImgFileId;
	}

	public String getFriendNickName() {
		return friendNickName;
	}

	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}

	public String getFriendRemark() {
		return friendRemark;
	}

	public void setFriendRemark(String friendRemark) {
		this.friendRemark = friendRemark;
	}

	public String getFriendSipUserName() {
		return friendSipUserName;
	}

	public void setFriendSipUserName(String friendSipUserName) {
		this.friendSipUserName = friendSipUserName;
	}

	public String getFriendAddr() {
		return friendAddr;
	}

	public void setFriendAddr(String friendAddr) {
		this.friendAddr = friendAddr;
	}

	public Integer getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(Integer friendStatus) {
		this.friendStatus = friendStatus;
	}

	public Integer getFriendType() {
		return friendType;
	}

	public void setFriendType(Integer friendType) {
		this.friendType = friendType;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
