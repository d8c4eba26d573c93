/*
 * Carries one member of an activity; ActPojoConverUtil.userPojoToActMember fills it by copying
 * each field from a UserActPojo. It is Serializable with a fixed serialVersionUID, so serialized
 * instances stay readable across edits only while the field layout stays compatible.
 */
package com.garritia.backfence.actMgr.app.pojo;

import java.io.Serializable;

public class ActMember implements Serializable{

	private static final long serialVersionUID = 1L;
    private Integer userId;
    private String userNickName;
    private Integer userIntegral;
    private Integer starLevel;
    
    /**
     * starLevelDesc is a text value held next to the numeric starLevel; the converter copies both
     * from the source and derives neither from the other.
     */
    private String starLevelDesc;
    
    private Integer userImgID;    
    /**
     * hasCharged receives the source's pay status unchanged, so its codes are whatever
     * UserActPojo.getPayStat returns.
     */
    private Integer hasCharged;
    private String userPhone;
    
    
	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public Integer getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(Integer userIntegral) {
		this.userIntegral = userIntegral;
	}

	public Integer getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(Integer starLevel) {
		this.starLevel = starLevel;
	}

	public String getStarLevelDesc() {
		return starLevelDesc;
	}

	public void setStarLevelDesc(String starLevelDesc) {
		this.starLevelDesc = starLevelDesc;
	}

	public Integer getUserImgID() {
		return userImgID;
	}

	public void setUserImgID(Integer userImgID) {
		this.userImgID = userImgID;
	}

	public Integer getHasCharged() {
		return hasCharged;
	}

	public void setHasCharged(Integer hasCharged) {
		this.hasCharged = hasCharged;
	}

	@Override
	public String toString() {
		return "ActMember - {userId=" + userId + ", userNickName=" + userNickName
				+ ", userIntegral=" + userIntegral + ", starLevel=" + starLevel
				+ ", starLevelDesc=" + starLevelDesc + ", userImgID="
				+ userImgID + ", hasCharged=" + hasCharged + ", userPhone="
				+ userPhone + "}";
	}
}
