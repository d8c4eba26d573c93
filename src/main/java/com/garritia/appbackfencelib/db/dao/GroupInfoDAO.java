/*
 * Declares local storage for group records, which are reached two ways: by int group id for
 * insert, delete and lookup, or by String conversation id for lookup; a full listing and a
 * delete-all complete it.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.GroupInfo;

import java.util.List;

public interface GroupInfoDAO {
    /**
     * 根据groupId Insert
     *
     * @param groupInfo
     */
    public int insertGroupInfo(GroupInfo groupInfo);

    /**
     * 根据groupId删除
     *
     * @param groupId
     */
    public int deleteGroupInfo(int groupId);

    /**
     * 根据群ID从本地查询群信息
     *
     * @param groupId
     * @return
     */
    public GroupInfo queryGroupInfoByGroupId(int groupId);

    /**
     * 查询群信息
     *
     * @return
     */
    public List<GroupInfo> queryGroupInfo();

    public GroupInfo queryGroupInfoByConvId(String convId);

    public int deleteAllGroupInfo();

}
