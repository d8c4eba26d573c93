/*
 * Declares insert, delete-by-id and list-all operations on stored advertisement records, each
 * write returning an int from the implementation.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.AdvertisementInfo;

import java.util.List;

public interface AdvertisementInfoDAO {
    public int insertAdvertisementInfo(AdvertisementInfo advertisementInfo);

    public int deleteAdvertisementInfo(int id);

    public List<AdvertisementInfo> queryAllAdvertisementInfo();
}
