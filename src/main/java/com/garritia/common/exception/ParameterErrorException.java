/*
 * Exception for bad parameters: the no-argument form uses the inherited RESULT_CODE_FAIL code and
 * a fixed message.
 */
package com.garritia.common.exception;

public class ParameterErrorException extends CustomBaseException{

	private static final long serialVersionUID = 1L;

	public ParameterErrorException(){
		super(RESULT_CODE_FAIL, "参数错误");
	}
	/**
	 * Passes the caller's code and message straight to the base class without checks.
	 */
	public ParameterErrorException(Integer code ,String message){
		super(code, message);
	}
}
