/*
 * Holds one activity as a flat set of nullable fields, plus a result code and description through
 * OperateResult, so the same object can report an operation outcome alongside activity data.
 * ActPojoConverUtil fills it from either ActivitiesPojo or ActivitiesResponse. The two paths set
 * overlapping but different fields, so a null field may just not be supplied by the path that
 * built the object. Every time field is an already formatted String rather than a date type.
 */
package com.garritia.backfence.actMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

public class Act  extends OperateResult{

	private static final long serialVersionUID = 1L;
    
	/**
	 * Neither converter method sets communityId, so it stays null unless a caller sets it
	 * directly.
	 */
	private Integer communityId;
	private Integer actID;
	private String actName;
	/**
	 * Both converter paths fill actType with the source's interest id.
	 */
	private Integer actType;
	private Integer createdUserID;
	private Integer groupID;    
	/**
	 * The four time strings come from DateUtil.getDateStr when built from ActivitiesPojo and are
	 * copied unchanged when built from ActivitiesResponse, so their format depends on the source
	 * path. actRegistTime holds the registration end time.
	 */
	private String actCreatedTime;
	private String actRegistTime;
	private String actStartTime;
	private String actStopTime;
	private Integer actImgID;    
	private String actIntroduction;
	private String actAddress;
	/**
	 * Both converter paths fill actBudget from the per-person cost (getPerCost) and actCost from
	 * the settlement cost.
	 */
	private Integer actBudget;
	private Integer actCost;
	private Integer actRange;
	private Integer actStatus;
	private Integer actHots;
	private Integer actMembers;
	/**
	 * Of the converter methods, only activitiesPojoToAct sets conversationId.
	 */
	private String conversationId;
	private Integer titleFileId;
	/**
	 * activitiesResponseToAct sets userNickname and sponsorNum, but activitiesPojoToAct does not.
	 */
	private String userNickname;
	private Integer sponsorNum;
	
	private String naming;
	
	
	
	public String getNaming() {
		return naming;
	}

	public void setNaming(String naming) {
		this.naming = naming;
	}

	/**
	 * This constructor leaves every field null; the converter uses it and then fills fields
	 * through setters.
	 */
	public Act() {
    	
    }
    
    public Integer getSponsorNum() {
		return sponsorNum;
	}

	public void setSponsorNum(Integer sponsorNum) {
		this.sponsorNum = sponsorNum;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public Integer getTitleFileId() {
		return titleFileId;
	}

	public void setTitleFileId(Integer titleFileId) {
		this.titleFileId = titleFileId;
	}

	/**
	 * Builds an Act that carries only an outcome: the code and description go to the inherited
	 * setters, and every activity field stays null.
	 */
	public Act(Integer resultCode, String resultDesc) {
    	setResultCode(resultCode);
    	setResultDesc(resultDesc);
    }

	public Integer getCommunityId() {
		return communityId;
	}

	public void setCommunityId(Integer communityId) {
		this.communityId = communityId;
	}

	public Integer getActID() {
		return actID;
	}

	public void setActID(Integer actID) {
		this.actID = actID;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public Integer getActType() {
		return actType;
	}

	public void setActType(Integer actType) {
		this.actType = actType;
	}

	public Integer getCreatedUserID() {
		return createdUserID;
	}

	public void setCreatedUserID(Integer createdUserID) {
		this.createdUserID = createdUserID;
	}

	public Integer getGroupID() {
		return groupID;
	}

	public void setGroupID(Integer groupID) {
		this.groupID = groupID;
	}

	public String getActCreatedTime() {
		return actCreatedTime;
	}

	public void setActCreatedTime(String actCreatedTime) {
		this.actCreatedTime = actCreatedTime;
	}

	public String getActRegistTime() {
		return actRegistTime;
	}

	public void setActRegistTime(String actRegistTime) {
		this.actRegistTime = actRegistTime;
	}

	public String getActStartTime() {
		return actStartTime;
	}

	public void setActStartTime(String actStartTime) {
		this.actStartTime = actStartTime;
	}

	public String getActStopTime() {
		return actStopTime;
	}

	public void setActStopTime(String actStopTime) {
		this.actStopTime = actStopTime;
	}

	public Integer getActImgID() {
		return actImgID;
	}

	public void setActImgID(Integer actImgID) {
		this.actImgID = actImgID;
	}

	public String getActIntroduction() {
		return actIntroduction;
	}

	public void setActIntroduction(String actIntroduction) {
		this.actIntroduction = actIntroduction;
	}

	public String getActAddress() {
		return actAddress;
	}

	public void setActAddress(String actAddress) {
		this.actAddress = actAddress;
	}

	public Integer getActBudget() {
		return actBudget;
	}

	public void setActBudget(Integer actBudget) {
		this.actBudget = actBudget;
	}

	public Integer getActCost() {
		return actCost;
	}

	public void setActCost(Integer actCost) {
		this.actCost = actCost;
	}

	public Integer getActRange() {
		return actRange;
	}

	public void setActRange(Integer actRange) {
		this.actRange = actRange;
	}

	public Integer getActStatus() {
		return actStatus;
	}

	public void setActStatus(Integer actStatus) {
		this.actStatus = actStatus;
	}

	public Integer getActHots() {
		return actHots;
	}

	public void setActHots(Integer actHots) {
		this.actHots = actHots;
	}

	public Integer getActMembers() {
		return actMembers;
	}

	public void setActMembers(Integer actMembers) {
		this.actMembers = actMembers;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	/**
	 * Prints every field declared here, with nulls shown as null, but not the inherited result
	 * code or description.
	 */
	@Override
	public String toString() {
		return "Act - {actID=" + actID + ", actName=" + actName + ", actType="
				+ actType + ", createdUserID=" + createdUserID + ", groupID="
				+ groupID + ", actCreatedTime=" + actCreatedTime
				+ ", actRegistTime=" + actRegistTime + ", actStartTime="
				+ actStartTime + ", actStopTime=" + actStopTime
				+ ", actImgID=" + actImgID + ", actIntroduction="
				+ actIntroduction + ", actAddress=" + actAddress
				+ ", actBudget=" + actBudget + ", actCost=" + actCost
				+ ", actRange=" + actRange + ", actStatus=" + actStatus
				+ ", actHots=" + actHots + ", actMembers=" + actMembers
				+ ", conversationId=" + conversationId + ", communityId="
				+ communityId + ", titleFileId=" + titleFileId
				+ ", userNickname=" + userNickname + ", sponsorNum="
				+ sponsorNum + ", naming=" + naming + "}";
	}
	
}
