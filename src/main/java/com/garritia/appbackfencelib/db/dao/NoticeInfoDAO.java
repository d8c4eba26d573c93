/*
 * Declares storage for notice records: insert, delete and lookup by id, a full listing, and a
 * filtered listing whose parameter is named userId.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.NoticeInfo;

import java.util.List;

public interface NoticeInfoDAO {
    public int insertNoticeInfo(NoticeInfo noticeInfo);

    public int deleteNoticeInfo(int id);

    public List<NoticeInfo> queryAllNoticeInfo();

    public NoticeInfo queryNoticeInfo(int id);

    public List<NoticeInfo> queryAllNoticeInfoByType(int userId);
}
