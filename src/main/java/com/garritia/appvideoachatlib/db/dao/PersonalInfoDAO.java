package com.garritia.appvideoachatlib.db.dao;

/**
 * 个人资料
 */
public interface PersonalInfoDAO {
}
