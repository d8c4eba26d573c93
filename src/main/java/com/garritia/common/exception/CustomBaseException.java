/*
 * A checked exception that carries an Integer result code with its message, so a handler can map
 * it to an operation result. RESULT_CODE_FAIL reuses OperateResult's failure code.
 */
package com.garritia.common.exception;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 带结果码的异常基类
 */
public class CustomBaseException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 失败 */
	public static final Integer RESULT_CODE_FAIL = OperateResult.RESULT_CODE_FAIL;

	private Integer code;

	public CustomBaseException(Integer code, String message) {
		super(message);
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}
