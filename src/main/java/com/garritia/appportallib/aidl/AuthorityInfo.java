/*
 * Holds one authority entry as id, key, value and type. The only constructor needs all four, and
 * each field also has a setter, so an instance stays changeable after it is built.
 */
package com.garritia.appportallib.aidl;

import java.io.Serializable;

/**
 * 权限 (本地表 t_authority_info)
 */
public class AuthorityInfo implements Serializable {

	/**
	 * Kept fixed so serialized instances still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int aId;
	private String aKey;
	private String aValue;
	private int aType;

	public AuthorityInfo(int aId, String aKey, String aValue, int aType) {
		this.aId = aId;
		this.aKey = aKey;
		this.aValue = aValue;
		this.aType = aType;
	}

	public int getaId() {
		return aId;
	}

	public void setaId(int aId) {
		this.aId = aId;
	}

	public String getaKey() {
		return aKey;
	}

	public void setaKey(String aKey) {
		this.aKey = aKey;
	}

	public String getaValue() {
		return aValue;
	}

	public void setaValue(String aValue) {
		this.aValue = aValue;
	}

	public int getaType() {
		return aType;
	}

	public void setaType(int aType) {
		this.aType = aType;
	}

}
