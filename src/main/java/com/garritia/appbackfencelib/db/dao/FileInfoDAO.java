/*
 * Declares insert, delete, single lookup and list-all operations for stored file records, each
 * addressed by an int id.
 */
package com.garritia.appbackfencelib.db.dao;

import com.garritia.appbackfencelib.db.model.FileInfo;

import java.util.List;

public interface FileInfoDAO {
    public  int insertFileInfo(FileInfo fileInfo);
    public   int deleteFileInfo(int id);
    public   FileInfo queryFileInfo(int id);
    public   List<FileInfo> queryAllFileInfo();
}
