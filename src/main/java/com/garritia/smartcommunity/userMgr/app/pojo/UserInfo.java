/*
 * Carries one user's profile together with the outcome of the operation that produced it, by
 * extending OperateResult with seventeen profile fields. A handler either fills the profile
 * through the setters after a lookup, or uses the two-argument constructor to return only a result
 * code and description, with every profile field left null. Getters and setters store and return
 * values as given, with no checks and no links between fields, and toString renders the profile
 * fields as one line of text.
 */
package com.garritia.smartcommunity.userMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

public class UserInfo extends OperateResult {
    
    /**
     * Fixed serialization id; keeping it at 1 lets data written before a compatible field change
     * still be read back.
     */
    private static final long serialVersionUID = 1L;
   
    private String phoneNo;
    
    private String cardId;
    
    private Integer userId;
    
    private String userName;
    
    private String userRealName;
    
    private String isBind;
    
    private String imsi;
    
    private String imei;
    
    private Integer starLevel;
    
    private String starLevelDesc;
    
    private String passWord;

    private String defaultAddress;
    
    private Integer userPhotoId;
    
    private String signature;
    
    private String userNickName;
    
    private String userTag;

    private String petName;
    
	/**
	 * Leaves every profile field null; callers fill it field by field through the setters.
	 */
	public UserInfo() {}
	
	/**
	 * Only sets the inherited result code and description, so a reply built this way carries no
	 * profile data.
	 */
	public UserInfo(int resultCode,String resultDesc){
		this.setResultCode(resultCode);
		this.setResultDesc(resultDesc);
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * Boxed and possibly null, so unboxing the result into an int throws NullPointerException when
	 * no id was set.
	 */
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

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	/**
	 * Kept as a String, so the binding state is compared as text rather than tested as a boolean.
	 */
	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	
	public String getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(String defaultAddress) {
		this.defaultAddress = defaultAddress;
	}
	

	public Integer getStarLevel() {
		return starLevel;
	}

	/**
	 * The level and its text in starLevelDesc are set separately; changing one does not update the
	 * other.
	 */
	public void setStarLevel(Integer starLevel) {
		this.starLevel = starLevel;
	}

	public String getStarLevelDesc() {
		return starLevelDesc;
	}

	public void setStarLevelDesc(String starLevelDesc) {
		this.starLevelDesc = starLevelDesc;
	}

	public Integer getUserPhotoId() {
		return userPhotoId;
	}

	public void setUserPhotoId(Integer userPhotoId) {
		this.userPhotoId = userPhotoId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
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

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	@Override
	public String toString() {
		// Joins all seventeen profile fields but none of the inherited result fields; an unset
		// field prints as "null", so with only userId 7 set the text starts "UserInfo - {userId=7,
		// userName=null".
		return "UserInfo - {userId=" + userId +
				", userName=" + userName +
				", passWord="  + passWord +
				", phoneNo=" + phoneNo +
				", cardId=" + cardId +
				", userRealName=" + userRealName +
				", userNickName=" + userNickName +
				", isBind=" + isBind +
				", imsi=" + imsi +
				", imei=" + imei +
				", defaultAddress=" + defaultAddress +
				", starLevel=" + starLevel +
				", starLevelDesc=" + starLevelDesc +
				", userPhotoId=" + userPhotoId +
				", signature=" + signature +
				", userTag=" + userTag + 
				", petName=" + petName + "}";
	}
}
