/*
 * Holds a user's columns and turns a server User into them. fromUser copies the profile fields
 * that a friend row and the user row share. convertUser starts from it and adds the typed
 * password, the mid and slife fields, the community name and the group cloud id. It then replaces
 * the stored interests and writes the row through the DAO. The two positional constructors take
 * different argument orders, and the longer one delegates to the shorter.
 */
package com.garritia.appbackfencelib.db.model;

import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.backfence.userMgr.app.pojo.User;

/**
 * The signed-in user (t_user_info) or a friend (t_friend_info) as stored on the device.
 */
public class UserInfo {

	/**
	 * Set only by the positional constructors; fromUser leaves it at 0.
	 */
	private int id;
	private Integer userId;
	private String userName;
	/**
	 * fromUser never fills this, so a user built by it carries no password unless convertUser adds
	 * one.
	 */
	private String userPwd;
	private String userPhone;
	/**
	 * Holds the text "男" or "女" when filled by fromUser.
	 */
	private String userSex;
	private String nickName;
	private Integer integral;
	private Integer level;
	/**
	 * The text form of the server's image id. For example, id 12 becomes "12".
	 */
	private String userIcon;
	private String signature;
	private String defaultAddress;
	private Integer userType;
	private Integer starExp;
	private Integer communityID;
	private String starLevelDesc;
	private String userTag;
	private String cloudUserId;
	/**
	 * The mid and both slife fields have no setters, so only the longer constructor and
	 * convertUser fill them.
	 */
	private Integer mid;
	private String slifeUserName;
	private String slifePwd;
	/**
	 * Neither positional constructor takes communityName or groupCloudId; only their setters fill
	 * them.
	 */
	private String communityName;
	private String groupCloudId;

	public UserInfo() {
	}

	/** A friend row (t_friend_info). */
	public UserInfo(int id, int userId, String userName, String userPwd, String userPhone, String userSex,
			String nickName, Integer integral, Integer level, String userIcon, String signature,
			String defaultAddress, Integer userType, Integer starExp, Integer communityID, String starLevelDesc,
			String userTag, String cloudUserId) {
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.userPwd = userPwd;
		this.userPhone = userPhone;
		this.userSex = userSex;
		this.nickName = nickName;
		this.integral = integral;
		this.level = level;
		this.userIcon = userIcon;
		this.signature = signature;
		this.defaultAddress = defaultAddress;
		this.userType = userType;
		this.starExp = starExp;
		this.communityID = communityID;
		this.starLevelDesc = starLevelDesc;
		this.userTag = userTag;
		this.cloudUserId = cloudUserId;
	}

	/** The signed-in user's row (t_user_info); communityID comes after userTag here. */
	public UserInfo(int id, int userId, String userName, String userPwd, String userPhone, String userSex,
			String nickName, Integer integral, Integer level, String userIcon, String signature,
			String defaultAddress, Integer userType, Integer starExp, String starLevelDesc, String userTag,
			Integer communityID, String cloudUserId, Integer mid, String slifeUserName, String slifePwd) {
		// Puts communityID back into the shorter constructor's slot before starLevelDesc, then
		// sets the three fields only this constructor takes.
		this(id, userId, userName, userPwd, userPhone, userSex, nickName, integral, level, userIcon, signature,
				defaultAddress, userType, starExp, communityID, starLevelDesc, userTag, cloudUserId);
		this.mid = mid;
		this.slifeUserName = slifeUserName;
		this.slifePwd = slifePwd;
	}

	/**
	 * Stores the user the server returned at sign-in or registration as the local signed-in user,
	 * with the password typed, and replaces the stored interests by the user's.
	 *
	 * @return whether the user row was written
	 */
	public static boolean convertUser(User user, String passWord, UserInterestTypeDAO userInterestTypeDAO,
			UserInfoDAOImpl userInfoDAO) {
		// fromUser fills the shared profile fields first; the lines below add what only the
		// signed-in user's row keeps.
		UserInfo info = fromUser(user);
		// The password comes from the caller because fromUser copies none from User.
		info.userPwd = passWord;
		info.mid = user.getMid();
		info.slifeUserName = user.getSlifeUserName();
		info.slifePwd = user.getSlifePwd();
		info.setCommunityName(user.getCommunityName());
		info.setGroupCloudId(user.getGroupCloudId());
		// A null list leaves the stored interests untouched. An empty list deletes them and
		// inserts none.
		if (user.getInterestList() != null) {
			userInterestTypeDAO.deleteInterestType();
			for (Interest interest : user.getInterestList()) {
				// Each interest row carries the user's id.
				userInterestTypeDAO.insertInterestType(new UserInterestType(null, interest.getInterestID(),
						interest.getInterestName(), interest.getFileId(), interest.getTitleFileId(), user.getUserId()));
			}
		}
		// The interests are written before this insert, so they stay replaced even when it returns
		// 0 and the method gives false.
		return userInfoDAO.insertUserInfo(info) != 0;
	}

	/** The row of a user the server returned, as a friend row stores it (sex 1 is "男", else "女"). */
	public static UserInfo fromUser(User user) {
		// Starting from the no-argument constructor leaves id at 0, and the password, mid, slife
		// fields, community name and group cloud id null.
		UserInfo info = new UserInfo();
		info.setUserId(user.getUserId());
		info.setUserName(user.getUserName());
		info.setUserPhone(user.getMobileNo());
		info.setNickName(user.getUserNickName());
		info.setIntegral(user.getUserIntegral());
		info.setLevel(user.getStarLevel());
		// Concatenating with "" turns the image id into text, whatever its value.
		info.setUserIcon(user.getUserImgID() + "");
		info.setSignature(user.getSignature());
		info.setDefaultAddress(user.getDefaultAddress());
		info.setUserType(user.getUserType());
		info.setStarExp(user.getStarExp());
		info.setStarLevelDesc(user.getStarLevelDesc());
		info.setCommunityID(user.getCommunityID());
		info.setUserTag(user.getUserTag());
		info.setCloudUserId(user.getCloudUserId());
		// Null is checked before unboxing, so a missing sex gives "女" instead of throwing. For
		// example, 1 gives "男" and 2 gives "女".
		info.setUserSex(user.getUserSex() != null && user.getUserSex().intValue() == 1 ? "男" : "女");
		return info;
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

	/**
	 * There is no setter for the password; the constructors and convertUser are its only writers.
	 */
	public String getUserPwd() {
		return userPwd;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(String defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getStarExp() {
		return starExp;
	}

	public void setStarExp(Integer starExp) {
		this.starExp = starExp;
	}

	public Integer getCommunityID() {
		return communityID;
	}

	public void setCommunityID(Integer communityID) {
		this.communityID = communityID;
	}

	public String getStarLevelDesc() {
		return starLevelDesc;
	}

	public void setStarLevelDesc(String starLevelDesc) {
		this.starLevelDesc = starLevelDesc;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public String getCloudUserId() {
		return cloudUserId;
	}

	public void setCloudUserId(String cloudUserId) {
		this.cloudUserId = cloudUserId;
	}

	public Integer getMid() {
		return mid;
	}

	public String getSlifeUserName() {
		return slifeUserName;
	}

	/**
	 * Null unless the longer constructor or convertUser set it.
	 */
	public String getSlifePwd() {
		return slifePwd;
	}

	public String getCommunityName() {
		return communityName;
	}

	/**
	 * convertUser calls this and setGroupCloudId because neither positional constructor takes
	 * these fields.
	 */
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getGroupCloudId() {
		return groupCloudId;
	}

	public void setGroupCloudId(String groupCloudId) {
		this.groupCloudId = groupCloudId;
	}
}
