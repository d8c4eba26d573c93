/*
 * Declares insert, String lookup by int id, full listing and a parameterless delete for user
 * interest types.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.UserInterestType;

import java.util.List;

public interface UserInterestTypeDAO {
    public int insertInterestType(UserInterestType userInterestType);

    public String queryInterestInfo(int id);

    public List<UserInterestType> queryAllInterestInfo();

    public int deleteInterestType();
}
