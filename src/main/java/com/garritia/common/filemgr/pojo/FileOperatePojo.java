/*
 * Mutable record of one operation on a file, linking a file id and a business id with an operation
 * type code, the operator and the time. Setters store values unchecked, so unset ints read as 0
 * and unset strings as null.
 */
package com.garritia.common.filemgr.pojo;

public class FileOperatePojo {
	
	private static final long serialVersionUID = 1L;

	private int id ;
	
	private int fileId;
	
	private int bussId;
	
	private int fileOperateType;
	
	/**
	 * The time is kept as text, so its format is whatever the caller sets; nothing here parses or
	 * validates it.
	 */
	private String fileOperateTime;
	
	private String fileOperatePerson;
	
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public int getBussId() {
		return bussId;
	}

	public void setBussId(int bussId) {
		this.bussId = bussId;
	}

	public int getFileOperateType() {
		return fileOperateType;
	}

	public void setFileOperateType(int fileOperateType) {
		this.fileOperateType = fileOperateType;
	}

	public String getFileOperateTime() {
		return fileOperateTime;
	}

	public void setFileOperateTime(String fileOperateTime) {
		this.fileOperateTime = fileOperateTime;
	}
	



	public String getFileOperatePerson() {
		return fileOperatePerson;
	}

	public void setFileOperatePerson(String fileOperatePerson) {
		this.fileOperatePerson = fileOperatePerson;
	}

	/**
	 * Static accessor that always returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
