/*
 * Copies user data from two source shapes, UserResponse and UserPojo, into the app-side User
 * object through static methods that share no state. Each method maps field by field, renaming
 * where the two sides differ, and returns null for null input rather than an empty User.
 */
package com.garritia.backfence.userMgr.util;

import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.backfence.userMgr.pojo.UserPojo;
import com.garritia.backfence.userMgr.pojo.response.UserResponse;

public class UserPojoConverUtil {

	/**
	 * Renames to watch: id becomes userId, userPhone becomes mobileNo, exp becomes starExp,
	 * levelId becomes starLevel, fileId becomes userImgID and interestIds becomes userTag. Unlike
	 * userPojoToUser, this method also fills level description, community name, default address,
	 * group cloud id and the slife name and password, but it never sets refereeId.
	 */
	public static User userResponsePojoToUser(
			UserResponse userResponse) {
		User user = null;
		if (userResponse != null) {
			User userTemp = new User();
			user = new User();
			user.setUserId(userResponse.getId());
			user.setUserName(userResponse.getUserName());
			user.setMobileNo(userResponse.getUserPhone());
			user.setUserType(userResponse.getUserType());
			user.setUserNickName(userResponse.getUserNickname());
			user.setUserSex(userResponse.getUserSex());
			user.setUserIntegral(userResponse.getUserIntegral());
			user.setStarExp(userResponse.getExp());
			user.setStarLevel(userResponse.getLevelId());
			user.setStarLevelDesc(userResponse.getUserLevelDesc());
			user.setUserImgID(userResponse.getFileId());
			user.setSignature(userResponse.getUserSignature());
			user.setUserTag(userResponse.getInterestIds());
			user.setCommunityID(userResponse.getCommunityId());		
			user.setCommunityName(userResponse.getCommunityName());
			user.setDefaultAddress(userResponse.getUserAddress());
			user.setCloudUserId(userResponse.getCloudUserId());
			user.setGroupCloudId(userResponse.getGroupCloudId());
			user.setSlifeUserName(userResponse.getSlifeUserName());
			user.setSlifePwd(userResponse.getSlifePwd());
		}
		return user;
	}

	/**
	 * Applies the same renames as userResponsePojoToUser to a smaller set of fields and adds
	 * refereeId; any field it does not copy keeps whatever value new User() gives it.
	 */
	public static User userPojoToUser(UserPojo userPojo) {
		User user = null;
		if (userPojo != null) {
			User userTemp = new User();
			user = new User();
			user.setUserId(userPojo.getId());
			user.setUserName(userPojo.getUserName());
			user.setMobileNo(userPojo.getUserPhone());
			user.setUserType(userPojo.getUserType());
			user.setUserNickName(userPojo.getUserNickname());
			user.setUserSex(userPojo.getUserSex());
			user.setUserIntegral(userPojo.getUserIntegral());
			user.setStarExp(userPojo.getExp());
			user.setStarLevel(userPojo.getLevelId());
			user.setUserImgID(userPojo.getFileId());
			user.setSignature(userPojo.getUserSignature());
			user.setUserTag(userPojo.getInterestIds());
			user.setCommunityID(userPojo.getCommunityId());
			user.setCloudUserId(userPojo.getCloudUserId());
			user.setRefereeId(userPojo.getRefereeId());
		}
		return user;
	}
}
