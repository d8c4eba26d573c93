/*
 * Tests a string for null or zero length; a string of only spaces counts as non-empty.
 */
package com.garritia.appvideoachatlib.util;

public class NgnStringUtils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
