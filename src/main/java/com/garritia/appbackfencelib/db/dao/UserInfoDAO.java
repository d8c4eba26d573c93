/*
 * Declares storage for a user record, with insert, update, password change, delete-all and a
 * parameterless query, plus friend records looked up by object id or user id.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.UserInfo;

public interface UserInfoDAO {
    public int insertUserInfo(UserInfo person);

    public int deleteAllUserInfo();

    public int updateUserInfo(UserInfo person);

    public int updateUserPwd(String pwd,String newPwd);

    public UserInfo queryUserInfo();

    public  int insertFriendInfo(UserInfo person);

    public UserInfo queryFriendInfoByObjId(String objId);

    public UserInfo queryFriendInfoByUserId(String mUserId);
}
