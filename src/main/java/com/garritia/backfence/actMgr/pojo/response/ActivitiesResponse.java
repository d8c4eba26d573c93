/*
 * Carries one activity as a query returns it, with every time field already turned into text. Next
 * to the stored columns it holds display values such as the creator's nickname, the sponsor count
 * and the pay status. It has only plain getters and setters; nothing is checked or derived here,
 * so whoever fills it decides formats and units. Every number is a boxed Integer, so a field left
 * unset reads as null, not 0.
 */
package com.garritia.backfence.actMgr.pojo.response;

import java.io.Serializable;

/**
 * 活动查询结果; 时间已是字符串
 */
public class ActivitiesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String activitiesTitle;	// 活动名称
	private Integer interestId;	// 兴趣类型
	/**
	 * The name has a capital ID, and the getter and setter follow it as getCreateUserID and
	 * setCreateUserID. This matters to anything that maps properties by name.
	 */
	private Integer createUserID;	// 创建人
	private Integer groupId;	// 所属群
	/**
	 * The four time fields from here on are Strings. They hold whatever text the caller set and
	 * are never parsed or compared here.
	 */
	private String activitiesCreatedTime;	// 创建时间
	private String activitiesRegistrationEndTime;	// 报名截止时间
	private String activitiesStartTime;	// 开始时间
	private String activitiesEndTime;	// 结束时间
	/**
	 * Two image references are kept, this one and titleFileId below. Both are ids, not image data.
	 */
	private Integer activitiesImgId;	// 图片ID
	private String activitiesIntroduction;	// 活动介绍
	private String activitiesAddress;	// 活动地址
	/**
	 * Costs are whole numbers; this class fixes no unit or currency.
	 */
	private Integer perCost;	// 人均费用
	private Integer settlementCost;	// 结算费用
	private Integer activitiesRange;	// 活动范围
	/**
	 * This class lists no status codes; check the code that sets the field before relying on a
	 * value.
	 */
	private Integer activitiesStat;	// 状态
	private Integer activitiesHot;	// 热度
	private Integer activitiesPerson;	// 人数
	private Integer titleFileId;	// 题图文件ID
	private String naming;	// 冠名
	/**
	 * From here on are display values: the query fills in the nickname, the sponsor count and the
	 * pay status; none of them are computed from the fields above.
	 */
	private String userNickname;	// 创建人昵称
	private Integer sponsorNum;	// 赞助数
	/**
	 * Same name and type as the pay status field on UserActPojo; null when the query supplied
	 * none.
	 */
	private Integer payStat;	// 付款状态

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getActivitiesTitle() {
		return activitiesTitle;
	}

	public void setActivitiesTitle(String activitiesTitle) {
		this.activitiesTitle = activitiesTitle;
	}

	public Integer getInterestId() {
		return interestId;
	}

	public void setInterestId(Integer interestId) {
		this.interestId = interestId;
	}

	public Integer getCreateUserID() {
		return createUserID;
	}

	public void setCreateUserID(Integer createUserID) {
		this.createUserID = createUserID;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getActivitiesCreatedTime() {
		return activitiesCreatedTime;
	}

	public void setActivitiesCreatedTime(String activitiesCreatedTime) {
		this.activitiesCreatedTime = activitiesCreatedTime;
	}

	public String getActivitiesRegistrationEndTime() {
		return activitiesRegistrationEndTime;
	}

	public void setActivitiesRegistrationEndTime(String activitiesRegistrationEndTime) {
		this.activitiesRegistrationEndTime = activitiesRegistrationEndTime;
	}

	public String getActivitiesStartTime() {
		return activitiesStartTime;
	}

	public void setActivitiesStartTime(String activitiesStartTime) {
		this.activitiesStartTime = activitiesStartTime;
	}

	public String getActivitiesEndTime() {
		return activitiesEndTime;
	}

	public void setActivitiesEndTime(String activitiesEndTime) {
		this.activitiesEndTime = activitiesEndTime;
	}

	public Integer getActivitiesImgId() {
		return activitiesImgId;
	}

	public void setActivitiesImgId(Integer activitiesImgId) {
		this.activitiesImgId = activitiesImgId;
	}

	public String getActivitiesIntroduction() {
		return activitiesIntroduction;
	}

	public void setActivitiesIntroduction(String activitiesIntroduction) {
		this.activitiesIntroduction = activitiesIntroduction;
	}

	public String getActivitiesAddress() {
		return activitiesAddress;
	}

	public void setActivitiesAddress(String activitiesAddress) {
		this.activitiesAddress = activitiesAddress;
	}

	public Integer getPerCost() {
		return perCost;
	}

	public void setPerCost(Integer perCost) {
		this.perCost = perCost;
	}

	public Integer getSettlementCost() {
		return settlementCost;
	}

	public void setSettlementCost(Integer settlementCost) {
		this.settlementCost = settlementCost;
	}

	public Integer getActivitiesRange() {
		return activitiesRange;
	}

	public void setActivitiesRange(Integer activitiesRange) {
		this.activitiesRange = activitiesRange;
	}

	public Integer getActivitiesStat() {
		return activitiesStat;
	}

	public void setActivitiesStat(Integer activitiesStat) {
		this.activitiesStat = activitiesStat;
	}

	public Integer getActivitiesHot() {
		return activitiesHot;
	}

	public void setActivitiesHot(Integer activitiesHot) {
		this.activitiesHot = activitiesHot;
	}

	public Integer getActivitiesPerson() {
		return activitiesPerson;
	}

	public void setActivitiesPerson(Integer activitiesPerson) {
		this.activitiesPerson = activitiesPerson;
	}

	public Integer getTitleFileId() {
		return titleFileId;
	}

	public void setTitleFileId(Integer titleFileId) {
		this.titleFileId = titleFileId;
	}

	public String getNaming() {
		return naming;
	}

	public void setNaming(String naming) {
		this.naming = naming;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public Integer getSponsorNum() {
		return sponsorNum;
	}

	public void setSponsorNum(Integer sponsorNum) {
		this.sponsorNum = sponsorNum;
	}

	public Integer getPayStat() {
		return payStat;
	}

	public void setPayStat(Integer payStat) {
		this.payStat = payStat;
	}

}
