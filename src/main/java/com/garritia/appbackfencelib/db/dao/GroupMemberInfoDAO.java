package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.GroupMemberInfo;

import java.util.List;

/**
 * A member row is identified by the pair of group id and member id. Deleting by group id alone
 * removes every member of that group.
 */
public interface GroupMemberInfoDAO {
    /**
     * 插入群成员
     *
     * @param groupMemberInfo
     */
    public int insertGroupMemberInfoById(GroupMemberInfo groupMemberInfo);

    /**
     * 更新群成员
     *
     * @param groupMemberInfo
     */
    public int updateGroupMemberInfoBygroupIdAndmemberId(
            GroupMemberInfo groupMemberInfo);

    /**
     * 删除群成员
     *
     * @param groupId
     * @param memberId
     */
    public int deleteMemberInfoBygroupIdAndmemberId(int groupId, int memberId);

    /**
     * 根据群ID查询成员呢
     *
     * @return
     */
    public List<GroupMemberInfo> queryGroupMemberInfoById(int groupId);

    /**
     * 查询群成员信息
     *
     * @param groupId
     * @param memberId
     * @return
     */
    public GroupMemberInfo queryGroupMemberInfoBygroupIdAndmemberId(
            int groupId, int memberId);

    /**
     * 删除群的所有成员
     */
    public int deleteAllMemberInfoBygroupId(int groupId);
}
