/*
 * Declares insert, delete-by-id, single lookup by id and list-all for community bulletin records;
 * the shown insert first clears every stored bulletin.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.CommunityBulletinInfo;

import java.util.List;

public interface CommunityBulletinInfoDAO {


    public int insertCommunityBulletinInfo(CommunityBulletinInfo communityBulletin);

    public int deleteCommunityBulletinInfo(int id);

    public CommunityBulletinInfo queryCommunityBulletinInfo(int id);

    public List<CommunityBulletinInfo> queryAllCommunityBulletinInfo();

}
