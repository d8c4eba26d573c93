// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVException (no registry serves it).
package com.avos.avoscloud;

public class AVException extends Exception {
	public static final int CONNECTION_FAILED = 100;
	public static final int OPERATION_FORBIDDEN = 119;
	private final int code;

	public AVException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
