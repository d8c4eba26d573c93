package com.garritia.appkits.common;

public class CommonRegex {

	/**
	 * true for an intercom user number: 10 digits (2 of site, 2 of building, 2 of unit, 4 of
	 * room, e.g. "1002011008").
	 */
	public static boolean matchToPhone(String number) {
		return number != null && number.matches("\\d{10}");
	}
}
