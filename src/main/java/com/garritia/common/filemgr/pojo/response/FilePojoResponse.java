/*
 * Extends FilePojo with operation and business-type fields so one object can carry a file together
 * with who acted on it, how and when, plus the business type's settings. Each added field has a
 * plain getter and setter that store values unchecked; unset ints read as 0 and strings as null.
 */
package com.garritia.common.filemgr.pojo.response;

import com.garritia.common.filemgr.pojo.FilePojo;

public class FilePojoResponse extends FilePojo{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Held separately from any id the parent class may define, so the two must be set
	 * independently.
	 */
	private int fileOperatorId;
	
	private int fileOperateType;
	
	private String fileOperateTime;
	
	private String fileOperatePerson;
	
	/**
	 * A String here, while FileOperatePojo stores its business id as int, so copying between them
	 * needs an explicit conversion.
	 */
	private String bussid;  // 业务ID
	
	private String bussTypeName;
	
	/**
	 * Same name and type as FileBussPojo's field, letting name-based mapping fill it directly.
	 */
	private int verifyType;
	
	private int recoveryTime;
	
	
	public int getFileOperatorId() {
		return fileOperatorId;
	}

	public void setFileOperatorId(int fileOperatorId) {
		this.fileOperatorId = fileOperatorId;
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
	
	

	public String getBussid() {
		return bussid;
	}

	public void setBussid(String bussid) {
		this.bussid = bussid;
	}



	public String getBussTypeName() {
		return bussTypeName;
	}

	public void setBussTypeName(String bussTypeName) {
		this.bussTypeName = bussTypeName;
	}
	
	public int getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}

	public int getRecoveryTime() {
		return recoveryTime;
	}

	public void setRecoveryTime(int recoveryTime) {
		this.recoveryTime = recoveryTime;
	}

	/**
	 * Static accessor that always returns the constant 1L declared in this subclass.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
