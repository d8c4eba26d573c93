package com.garritia.anychatsdklib.common;

public class BaseMethod {

	/** The talk time shown during a call: seconds as hh:mm:ss. */
	public static String getTimeShowStr(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
