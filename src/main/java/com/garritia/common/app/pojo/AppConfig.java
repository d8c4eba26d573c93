/*
 * Holds an app's switch configuration as two string-to-string maps, one for feature flags and one
 * for system settings, on top of the status fields inherited from OperateResult.
 */
package com.garritia.common.app.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * App 应用开关配置信息
 */
public class AppConfig extends OperateResult{
	
	private static final long serialVersionUID = 1L;
	/** 功能点配置 (Boolean) */
	protected Map<String, String> functionPoint = new HashMap<String, String>();
	/** 系统设置 (String) */
	protected Map<String, String> systemSet = new HashMap<String, String>();
	
	public void addFunctionPoint(String key, String value){
		functionPoint.put(key, value);
	}
	
	public void addSystemSet(String key, String value){
		systemSet.put(key, value);
	}
	
	public String getFunctionPointValue(String key){
		return functionPoint.get(key);
	}
	
	/**
	 * parseBoolean yields true only for "true" in any letter case; a missing key or any other text
	 * gives false, never null.
	 */
	public Boolean getFunctionPointBooleanValue(String key){
		return Boolean.parseBoolean(functionPoint.get(key));
	}
	
	
	public String getSystemSetValue(String key) {
		return systemSet.get(key);
	}

	/**
	 * Returns the live map, so any changes a caller makes show up in this object.
	 */
	public Map<String, String> getFunctionPoint() {
		return functionPoint;
	}

	public Map<String, String> getSystemSet() {
		return systemSet;
	}

	@Override
	public String toString() {
		return "AppConfig - {functionPoint="
				+ functionPoint + ", systemSet=" + systemSet + "}";
	}
}
