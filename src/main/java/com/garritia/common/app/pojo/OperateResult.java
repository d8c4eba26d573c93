/*
 * Carries an operation's outcome as a numeric result code, a description and a map of extra string
 * values; a new instance starts with code 0, description "SUCCESS" and an empty map. Subclasses
 * reuse it and add their own payload.
 */
package com.garritia.common.app.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * User 操作的返回类.
 * 用于对用户操作的状态封装
 */
public class OperateResult implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final String RESULT_DEFAULT_DESC="系统繁忙请稍后再试";
	
	/** 成功 */
	public static final Integer RESULT_CODE_SUCCEED = 0 ;
	/** 失败 */
	public static final Integer RESULT_CODE_FAIL = 1 ;

	private int resultCode = RESULT_CODE_SUCCEED ;
	private String resultDesc = "SUCCESS";
	private Map<String,String> values = new HashMap<String, String>();
	
	
	public OperateResult() {}
	
	public OperateResult(Integer resultCode, String resultDesc) {
		this();
		this.setResultCode(resultCode);
		this.setResultDesc(resultDesc);
	}
	
	public void addValues(String key, String val){
		values.put(key, val);
	}
	
	/**
	 * Stores the number as text through string concatenation, so 5 becomes "5" and a null Integer
	 * becomes "null".
	 */
	public void addValues(String key, Integer val){
		values.put(key, ""+val);
	}

	public Integer getResultCode() {
		return resultCode;
	}
	/**
	 * resultCode is a primitive int, so passing null throws NullPointerException on unboxing.
	 */
	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultDesc() {
		return resultDesc;
	}
	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public Map<String, String> getValues() {
		return values;
	}

	public void setValues(Map<String, String> values) {
		this.values = values;
	}

	
	@Override
	public String toString() {
		// The values map is left out of the output.
		return "UserOperateResult - {resultCode=" + resultCode
				+ ", resultDesc=" + resultDesc + "}";
	}
	
}
