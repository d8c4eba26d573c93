package com.garritia.appkits.system;

import java.util.UUID;

public class StringUtils {

	/**
	 * true for null and "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * true for null, "" and whitespace only.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * true when s holds one or more digits and nothing else.
	 */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/**
	 * equals that takes nulls: two nulls are equal.
	 */
	public static boolean strEquals(String a, String b) {
		return (a == null) ? b == null : a.equals(b);
	}

	/**
	 * A new token (32 hex characters) that tells one call session from another.
	 */
	public static String generateSessionToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
