package com.garritia.appvideoachatlib.db;

/**
 * A phone number of t_phone_info. Only PhoneInfoDAO names it and it reads the number alone;
 * nothing builds one yet.
 */
public class PhoneInfo {

	private String phone;

	public String getPhone() {
		return phone;
	}
}
