/*
 * Serializable data holder for a group activity. It holds identifiers, name, date, cost, end time,
 * address and description, plus the title image and group icon, each as a string and a numeric id.
 * It also holds the member list and a join flag. Getters and setters only copy values. Several
 * setters take parameters named differently from their fields but store them unchanged.
 */
package com.garritia.smartcommunity.chatMgr.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupActivitiesInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	 
    private String actiId; 		//活动ID
	private String actiName;	//活动名称
	private String groupId;		//群ID
	private String infoCataName;//活动类型名称
	private String actiDate;//活动日期
	private String actiCost;	//活动费用
	private String endTime;		//结束时间
	private String actAddr;		//活动地址
	/**
	 * This numeric id and the string in the next field both describe the title image; nothing
	 * keeps the two in step.
	 */
	private int actiTitleImgId;//activity_pic --ID
	private String actiTitleImg; //activity_pic
	private String actiDesc; //活动描述
	private String actiGroupIcon;//群头像
    private int actiGroupIconId;//群头像ID
    
    /**
     * Starts null, not as an empty list; setMembers stores the caller's list itself, so later
     * changes to that list show up here.
     */
    private List<FriendInfo> members;
	
	/**
	 * Set to false explicitly. Under JavaBeans naming the accessors isJoin and setJoin expose it
	 * as a property called join.
	 */
	private boolean isJoin = false; //是否是主动加入群组 

	public String getActiId() {
		return actiId;
	}

	public void setActiId(String actiId) {
		this.actiId = actiId;
	}

	public String getActiName() {
		return actiName;
	}

	public void setActiName(String actiName) {
		this.actiName = actiName;
	}

	public String getActiDesc() {
		return actiDesc;
	}

	public void setActiDesc(String actiDesc) {
		this.actiDesc = actiDesc;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getInfoCataName() {
		return infoCataName;
	}

	public void setInfoCataName(String infoCataName) {
		this.infoCataName = infoCataName;
	}

	public String getActiDate() {
		return actiDate;
	}

	/**
	 * The parameter is named actTime, but its value goes straight into actiDate.
	 */
	public void setActiDate(String actTime) {
		this.actiDate = actTime;
	}


	public String getActiCost() {
		return actiCost;
	}

	public void setActiCost(String actFee) {
		this.actiCost = actFee;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getActAddr() {
		return actAddr;
	}

	public void setActAddr(String actAddr) {
		this.actAddr = actAddr;
	}


	public int getActiTitleImgId() {
		return actiTitleImgId;
	}

	public void setActiTitleImgId(int actiTitleImgId) {
		this.actiTitleImgId = actiTitleImgId;
	}

	public String getActiTitleImg() {
		return actiTitleImg;
	}

	public void setActiTitleImg(String actiTitleImg) {
		this.actiTitleImg = actiTitleImg;
	}

	public int getActiGroupIconId() {
		return actiGroupIconId;
	}

	public void setActiGroupIconId(int actiGroupIocnId) {
		this.actiGroupIconId = actiGroupIocnId;
	}

	public String getActiGroupIcon() {
		return actiGroupIcon;
	}

	public void setActiGroupIcon(String actiGroupIocn) {
		this.actiGroupIcon = actiGroupIocn;
	}

	public List<FriendInfo> getMembers() {
		return members;
	}

	public void setMembers(List<FriendInfo> members) {
		this.members = members;
	}

	public boolean isJoin() {
		return isJoin;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}


}
