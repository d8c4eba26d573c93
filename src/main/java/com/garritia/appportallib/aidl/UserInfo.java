/*
 * Carries one local user's account and profile data. It is built either empty and filled through
 * setters, or all at once through the full constructor; either way every field stays settable
 * afterwards. The optional numbers are Integer, so null can mark a value that was never set, while
 * id is an int that starts at 0.
 */
package com.garritia.appportallib.aidl;

import java.io.Serializable;

/**
 * 本地用户 (表 t_user_info)
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the Integer fields below, id cannot be null: an object from the empty constructor has
	 * id 0 until setId is called.
	 */
	private int id;	// 主键
	private Integer userId;
	private String userName;
	private String userPwd;
	private String phoneNo;
	private String cardId;
	private String userRealName;
	private String userNickName;
	private String isBind;
	private String signature;
	private String label;
	private String defaultAddress;
	private Integer starLevel;
	private String starLevelDesc;
	private Integer userImgId;

	/**
	 * Leaves every object field null and id at 0.
	 */
	public UserInfo() {
	}

	/**
	 * userId and starLevel are int here though their fields are Integer, so this constructor
	 * always stores non-null values for them. Passing a null Integer for either throws
	 * NullPointerException when it is unboxed. userImgId stays an Integer and may be null.
	 */
	public UserInfo(int id, int userId, String userName, String userPwd, String phoneNo, String cardId,
			String userRealName, String userNickName, String isBind, String signature, String label,
			String defaultAddress, int starLevel, String starLevelDesc, Integer userImgId) {
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.userPwd = userPwd;
		this.phoneNo = phoneNo;
		this.cardId = cardId;
		this.userRealName = userRealName;
		this.userNickName = userNickName;
		this.isBind = isBind;
		this.signature = signature;
		this.label = label;
		this.defaultAddress = defaultAddress;
		this.starLevel = starLevel;
		this.starLevelDesc = starLevelDesc;
		this.userImgId = userImgId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	/**
	 * Accepts null, the only way to clear userId after the full constructor has set it.
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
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

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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
	 * Like setUserId, this accepts null, which the full constructor cannot give.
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

	public Integer getUserImgId() {
		return userImgId;
	}

	public void setUserImgId(Integer userImgId) {
		this.userImgId = userImgId;
	}

}
