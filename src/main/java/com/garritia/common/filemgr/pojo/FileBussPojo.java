/*
 * Mutable holder for one business-type record keyed by an int id; its getters and setters store
 * and return values unchecked, so unset ints read as 0 and the name as null.
 */
package com.garritia.common.filemgr.pojo;

public class FileBussPojo {
	
	private static final long serialVersionUID = 1L;

	private int id ;
	
	private String bussTypeName;
	
	private int verifyType;
	
	private int recoveryTime;
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
	 * Static accessor that always returns the constant 1L, never a per-instance value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
