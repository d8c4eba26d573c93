/*
 * Request-side bean carrying a file's metadata between layers: its id, the business record it
 * belongs to, size, format, creator, storage path, download link and password, and business type
 * name. Every getter and setter returns or stores its field unchanged with no validation. The
 * download link field is reachable through two accessor spellings that read and write the same
 * value. toString renders all fields for logging.
 */
package com.garritia.common.filemgr.pojo.request;

/**
 * 文件对象请求类
 */
public class FileRequest {
	/**
	 * 文件Id
	 */
	private Integer fileId;
	/**
	 * 文件名
	 */
	private String fileName;
	/**
	 * 关联主键ID
	 */
	private Integer fileBussId;

	/**
	 * 文件大小
	 */
	private long fileSize;
	/**
	 * 文件格式
	 */
	private String fileFormat;
	/**
	 * 创建时间
	 */
	private String fileCreateTime;
	/**
	 * 创建人
	 */
	private String fileCreatePerson;
	/**
	 * 文件存储部分路径
	 */
	private String filePath;
	/**
	 * 下载路径
	 */
	private String downLoadurl;
	
	/**
	 * 下载密码
	 */
	private String fileDownLoadPassword;

	/**
	 * 业务类型名称
	 */
	private String bussTypeName;
	/**
	 * Reads the same field as getDownloadurl; either spelling may be used by callers or by mapping
	 * tools that match names.
	 */
	public String getDownLoadurl() {
		return downLoadurl;
	}
	/**
	 * Shares its field with setDownloadurl, so whichever setter runs last wins.
	 */
	public void setDownLoadurl(String downLoadurl) {
		this.downLoadurl = downLoadurl;
	}
	public String getBussTypeName() {
		return bussTypeName;
	}
	public void setBussTypeName(String bussTypeName) {
		this.bussTypeName = bussTypeName;
	}
	/**
	 * Returned as stored; nothing here hashes or masks it.
	 */
	public String getFileDownLoadPassword() {
		return fileDownLoadPassword;
	}
	public void setFileDownLoadPassword(String fileDownLoadPassword) {
		this.fileDownLoadPassword = fileDownLoadPassword;
	}
	/**
	 * Second spelling of the download link accessor; it returns the downLoadurl field, not a
	 * separate value.
	 */
	public String getDownloadurl() {
		return downLoadurl;
	}
	/**
	 * Writes the same field as setDownLoadurl.
	 */
	public void setDownloadurl(String downLoadurl) {
		this.downLoadurl = downLoadurl;
	}
	/**
	 * Integer rather than int, so an unset id reads as null, and unboxing it to int would throw a
	 * NullPointerException.
	 */
	public Integer getFileId() {
		return fileId;
	}
	public void setFileId(Integer fileId) {
		this.fileId = fileId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Also an Integer, so a missing business link reads as null rather than 0.
	 */
	public Integer getFileBussId() {
		return fileBussId;
	}
	public void setFileBussId(Integer fileBussId) {
		this.fileBussId = fileBussId;
	}
	/**
	 * Primitive long, so an unset size reads as 0 rather than null and cannot be told apart from
	 * an empty file.
	 */
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public String getFileFormat() {
		return fileFormat;
	}
	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}
	public String getFileCreateTime() {
		return fileCreateTime;
	}
	public void setFileCreateTime(String fileCreateTime) {
		this.fileCreateTime = fileCreateTime;
	}
	public String getFileCreatePerson() {
		return fileCreatePerson;
	}
	public void setFileCreatePerson(String fileCreatePerson) {
		this.fileCreatePerson = fileCreatePerson;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	/**
	 * Appends all eleven fields in declaration order; null values print as "null", so the output
	 * is never null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FileRequest - {");
		builder.append("fileId=").append(fileId);
		builder.append(", fileName=").append(fileName);
		builder.append(", fileBussId=").append(fileBussId);
		builder.append(", fileSize=").append(fileSize);
		builder.append(", fileFormat=").append(fileFormat);
		builder.append(", fileCreateTime=").append(fileCreateTime);
		builder.append(", fileCreatePerson=").append(fileCreatePerson);
		builder.append(", filePath=").append(filePath);
		builder.append(", downLoadurl=").append(downLoadurl);
		builder.append(", fileDownLoadPassword=").append(fileDownLoadPassword);
		builder.append(", bussTypeName=").append(bussTypeName);
		builder.append("}");
		return builder.toString();
	}
	
}
