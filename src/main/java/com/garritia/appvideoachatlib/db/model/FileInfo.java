/*
 * Holds one file row as a mutable bean, filled either by the empty constructor plus setters or by
 * the five-argument constructor. The two times are kept as strings, as in the VARCHAR columns of
 * t_file_info, so nothing here parses or checks their format.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * A recorded video or audio message file of t_file_info (appVideo.db).
 */
public class FileInfo {
	private int id;
	/**
	 * An int, so an unset type reads as 0 rather than null.
	 */
	private int fileType;
	private String fileUrl;
	private String callBeginTime;
	private String callTime;

	public FileInfo() {
	}

	public FileInfo(int id, int fileType, String fileUrl, String callBeginTime, String callTime) {
		this.id = id;
		this.fileType = fileType;
		this.fileUrl = fileUrl;
		this.callBeginTime = callBeginTime;
		this.callTime = callTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getCallBeginTime() {
		return callBeginTime;
	}

	public void setCallBeginTime(String callBeginTime) {
		this.callBeginTime = callBeginTime;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
}
