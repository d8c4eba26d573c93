/*
 * Declares insert, delete-all, list-all and single lookup by an int userId for NoticePojo records.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.NoticePojo;

import java.util.List;

public interface NoticePojoDAO {
    public  int insertNoticePojo( NoticePojo noticePojo);
    public  int delNoticePojoAll();
    public  List<NoticePojo> queryNoticePojoAll();
    public  NoticePojo queryNoticePojoById(int userId);
}
