/*
 * A plain holder for one activity's columns, filled either field by field through the no-argument
 * constructor and setters or all at once through the twenty-argument constructor. Values are
 * stored as given, with no check or conversion. Some fields have no setter, so only the full
 * constructor can fill them.
 */
package com.garritia.appbackfencelib.db.model;

/**
 * An activity as stored in t_activity_info and t_activity_push_info.
 */
public class ActivityInfo {

	/**
	 * Set only by the full constructor. No getter or setter exists, so this class never hands it
	 * back.
	 */
	private int id;
	/**
	 * Null on an object from the no-argument constructor. The full constructor takes an int, so
	 * that path always leaves a non-null value here.
	 */
	private Integer activityId;
	private String title;
	private String introduce;
	/**
	 * The times are plain text, kept as given and never parsed here.
	 */
	private String beginTime;
	private String endTime;
	private String applyEndTime;
	/**
	 * No setter, so only the full constructor fills this.
	 */
	private Integer planMoney;
	private Integer costMoney;
	/**
	 * Kept as text, unlike the numeric fields, so callers parse it themselves.
	 */
	private String maxNumber;
	private String phone;
	/**
	 * Scope and type likewise have getters but no setters.
	 */
	private Integer scope;
	private Integer state;
	private Integer type;
	private Integer createUserId;
	private Integer groupId;
	private Integer heat;
	private String imgUrl;
	private String createdTime;
	private String actAddress;

	/**
	 * Leaves id at 0 and every other field null.
	 */
	public ActivityInfo() {
	}

	/**
	 * Each argument goes to the field of the same name. The int activityId is boxed into the
	 * Integer field.
	 */
	public ActivityInfo(int id, int activityId, String title, String introduce, String beginTime, String endTime,
			String applyEndTime, Integer planMoney, Integer costMoney, String maxNumber, String phone, Integer scope,
			Integer state, Integer type, Integer createUserId, Integer groupId, Integer heat, String imgUrl,
			String createdTime, String actAddress) {
		this.id = id;
		this.activityId = activityId;
		this.title = title;
		this.introduce = introduce;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.applyEndTime = applyEndTime;
		this.planMoney = planMoney;
		this.costMoney = costMoney;
		this.maxNumber = maxNumber;
		this.phone = phone;
		this.scope = scope;
		this.state = state;
		this.type = type;
		this.createUserId = createUserId;
		this.groupId = groupId;
		this.heat = heat;
		this.imgUrl = imgUrl;
		this.createdTime = createdTime;
		this.actAddress = actAddress;
	}

	public Integer getActivityId() {
		return activityId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getApplyEndTime() {
		return applyEndTime;
	}

	public void setApplyEndTime(String applyEndTime) {
		this.applyEndTime = applyEndTime;
	}

	/**
	 * Returns null on an object from the no-argument constructor, since nothing else sets it, and
	 * unboxing that to int throws NullPointerException.
	 */
	public Integer getPlanMoney() {
		return planMoney;
	}

	public Integer getCostMoney() {
		return costMoney;
	}

	public void setCostMoney(Integer costMoney) {
		this.costMoney = costMoney;
	}

	public String getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getScope() {
		return scope;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getType() {
		return type;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Integer getHeat() {
		return heat;
	}

	public void setHeat(Integer heat) {
		this.heat = heat;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Like every setter here, accepts null and any text without a check.
	 */
	public String getActAddress() {
		return actAddress;
	}

	public void setActAddress(String actAddress) {
		this.actAddress = actAddress;
	}
}
