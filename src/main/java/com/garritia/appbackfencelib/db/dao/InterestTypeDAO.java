/*
 * Declares storage for interest types: insert, a String lookup and an InterestType lookup by the
 * same int id, and a full listing.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.InterestType;

import java.util.List;

public interface InterestTypeDAO {
    public int insertInterestType(InterestType interestType);

    public String queryInterestInfo(int id);

    public List<InterestType> queryAllInterestInfo();

    public InterestType queryInterestInfoF(int id);
}
