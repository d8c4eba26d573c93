package com.garritia.appvideoachatlib.db.dao;

import com.garritia.appvideoachatlib.db.model.FileInfo;

import java.util.List;

/**
 * 文件信息
 */
public interface FileDao {
	/**
	 * 插入文件信息
	 * 
	 * @param fileInfo
	 *            文件信息子类
	 * @return 返回值
	 */
	public int insertFileInfo(FileInfo fileInfo);

	/**
	 * 根据id查询
	 * @return 返回单个文件信息
	 */
	public FileInfo queryFileInfo(int fileId);

	/**
	 * 查询所用文件信息
	 * @return 返回集合
	 */
	public List<FileInfo> queryFileInfos();

	/**
	 * 删除指定ID
	 * 
	 * @param fileId
	 *            文件ID
	 */
	public int deleteFileInfo(int fileId);

	/**
	 * 删除所用文件信息
	 */
	public int deleteFileInfo();

	/**
	 * 获取最后一条记录id
	 * @return 记录id
     */
	public int getLastId();
}
