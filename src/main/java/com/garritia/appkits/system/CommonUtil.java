package com.garritia.appkits.system;

public class CommonUtil {

	/**
	 * false for null, blank text and the text "null" (a null sent as a string), true otherwise.
	 */
	public static boolean isNotEmptyString(String s) {
		return !(s == null || "".equals(s.trim()) || "null".equals(s.trim()));
	}
}
