/*
 * Holds one system setting as id, key, value and type. It is built with all four at once and can
 * be changed field by field through its setters.
 */
package com.garritia.appportallib.aidl;

import java.io.Serializable;

/**
 * 系统配置 (本地表 t_systemconfig_info)
 */
public class SystemConfigInfo implements Serializable {

	/**
	 * A fixed value, so Java serialization accepts streams written before compatible changes to
	 * the fields.
	 */
	private static final long serialVersionUID = 1L;

	private int sId;
	private String sKey;
	private String sValue;
	private int sType;

	public SystemConfigInfo(int sId, String sKey, String sValue, int sType) {
		this.sId = sId;
		this.sKey = sKey;
		this.sValue = sValue;
		this.sType = sType;
	}

	public int getsId() {
		return sId;
	}

	public void setsId(int sId) {
		this.sId = sId;
	}

	public String getsKey() {
		return sKey;
	}

	public void setsKey(String sKey) {
		this.sKey = sKey;
	}

	public String getsValue() {
		return sValue;
	}

	public void setsValue(String sValue) {
		this.sValue = sValue;
	}

	public int getsType() {
		return sType;
	}

	public void setsType(int sType) {
		this.sType = sType;
	}

}
