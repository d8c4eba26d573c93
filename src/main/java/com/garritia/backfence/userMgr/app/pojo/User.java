/*
 * Carries a user's profile, community, referral and linked-account fields along with
 * OperateResult's result code and description, so one object serves either as a status-only reply
 * or as a full user record. interestList holds Interest objects from the group module by
 * reference. Accessors store and return values unchanged. toString prints every field except
 * slifePwd, which it masks.
 */
package com.garritia.backfence.userMgr.app.pojo;

import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

public class User extends OperateResult {
	private static final long serialVersionUID = 1L;
	private Integer userId;
	private String cloudUserId;
	private String userName;
	private String mobileNo;
	private Integer userType;
	private String userNickName;
	private Integer userSex;
	/**
	 * userIntegral, starExp, starLevel and starLevelDesc are stored independently; setting starExp
	 * does not recompute starLevel or its description.
	 */
	private Integer userIntegral;
	private Integer starExp;
	private Integer starLevel;
	private String starLevelDesc;
	private Integer userImgID;
	private String signature;
	private String userTag;
	private Integer communityID;
	private String communityName;
	private String defaultAddress;
	/**
	 * The getter returns and the setter stores the same list reference, so a caller's later
	 * changes to that list show up in this object; it stays null until set.
	 */
	private List<Interest> interestList;
	
	private Integer mid;//邀请码
	private Integer refereeId;
	
	private String groupCloudId;
	
	/**
	 * Held exactly as given in plain strings; only toString hides the password.
	 */
	private String slifeUserName;
	private String slifePwd;
	
	
	

	public User(){
		super();
	}

	/**
	 * Unlike the other result-carrying types, this runs the parent's no-arg constructor and then
	 * sets the code and description through the parent's setters instead of calling a two-argument
	 * super constructor, so any logic in those setters applies here.
	 */
	public User(Integer resultCode, String resultDesc){
		super.setResultCode(resultCode);
		super.setResultDesc(resultDesc);
	}
	

	public Integer getRefereeId() {
		return refereeId;
	}

	public void setRefereeId(Integer refereeId) {
		this.refereeId = refereeId;
	}

	public String getCloudUserId() {
		return cloudUserId;
	}

	public void setCloudUserId(String cloudUserId) {
		this.cloudUserId = cloudUserId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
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

	public Integer getStarExp() {
		return starExp;
	}

	public void setStarExp(Integer starExp) {
		this.starExp = starExp;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public Integer getCommunityID() {
		return communityID;
	}

	public void setCommunityID(Integer communityID) {
		this.communityID = communityID;
	}

	public String getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(String defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public List<Interest> getInterestList() {
		return interestList;
	}

	public void setInterestList(List<Interest> interestList) {
		this.interestList = interestList;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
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

	@Override
	public String toString(){
		// The fields are printed in a fixed order that differs from declaration order, and
		// interestList is rendered by the list's own toString, which calls each Interest's
		// toString. The password becomes six asterisks when set and "null" when unset, so a log
		// shows only whether one exists and never its length or content; for example, slifePwd
		// "abc" prints as "slifePwd=******".
		return "User - {userId=" + userId + ", userName=" + userName + ", mobileNo=" + mobileNo 
				+ ", userType=" + userType + ", userNickName=" + userNickName
				+ ", userSex=" + userSex + ", userIntegral=" + userIntegral
				+ ", starExp=" + starExp + ", starLevel=" + starLevel
				+ ", starLevelDesc=" + starLevelDesc 
				+ ", userImgID=" + userImgID + ", signature=" + signature
				+ ", userTag=" + userTag + ", communityID=" + communityID
				+ ", communityName=" + communityName
				+ ", defaultAddress=" + defaultAddress 
				+ ", cloudUserId=" + cloudUserId
				+ ", interestList=" + interestList
				+ ", mid=" + mid + ", refereeId=" + refereeId 
				+ ", groupCloudId=" + groupCloudId
				+ ", slifeUserName=" + slifeUserName
				+ ", slifePwd=" + (slifePwd == null ? null : "******") + "}";
	}
}
