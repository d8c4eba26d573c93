/*
 * Describes whether one user may use one business service, holding the service id and name, a
 * usable flag and the minimum star level the service asks for. All fields are plain values set and
 * read through accessors with no checks.
 */
package com.garritia.smartcommunity.userMgr.app.pojo;

import java.io.Serializable;

public class UserStaInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	//用户id
	private	String	userId;

	//服务id
	private	String	busi_serv_id;

	//服务名称
	private	String	busi_serv_name;

	//是否可以用
	private	boolean	isCanUse;
	
	//最低星级
	private	int	minStarLevel;
	
	//最低星级描述
	private	String	minStarLevelDesc;

	/**
	 * The user id is a String here, unlike the Integer userId in UserInfo, so values passed
	 * between the two need converting.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBusi_serv_id() {
		return busi_serv_id;
	}

	public void setBusi_serv_id(String busi_serv_id) {
		this.busi_serv_id = busi_serv_id;
	}

	public String getBusi_serv_name() {
		return busi_serv_name;
	}

	public void setBusi_serv_name(String busi_serv_name) {
		this.busi_serv_name = busi_serv_name;
	}

	/**
	 * The flag is a primitive, so an object never set reads as false, and the minimum level
	 * likewise reads as 0; isCanUse and setCanUse expose it under the bean property name canUse.
	 */
	public boolean isCanUse() {
		return isCanUse;
	}

	public void setCanUse(boolean isCanUse) {
		this.isCanUse = isCanUse;
	}

	public int getMinStarLevel() {
		return minStarLevel;
	}

	public void setMinStarLevel(int minStarLevel) {
		this.minStarLevel = minStarLevel;
	}

	public String getMinStarLevelDesc() {
		return minStarLevelDesc;
	}

	public void setMinStarLevelDesc(String minStarLevelDesc) {
		this.minStarLevelDesc = minStarLevelDesc;
	}

	
	
}
