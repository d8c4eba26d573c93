/*
 * Holds one contact with its SIP account, name, alias and address, read-only once built. The empty
 * constructor gives an object with id 0 and all strings null, and since there are no setters those
 * values then stay as they are.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * An address-book entry of t_contact_info.
 */
public class ContactInfo {
	private int id;
	private String sipAccount;
	private String username;
	private String usernameAlias;
	private String address;

	public ContactInfo() {
	}

	public ContactInfo(int id, String sipAccount, String username, String usernameAlias, String address) {
		this.id = id;
		this.sipAccount = sipAccount;
		this.username = username;
		this.usernameAlias = usernameAlias;
		this.address = address;
	}

	public int getId() {
		return id;
	}

	public String getSipAccount() {
		return sipAccount;
	}

	public String getUsername() {
		return username;
	}

	public String getUsernameAlias() {
		return usernameAlias;
	}

	public String getAddress() {
		return address;
	}
}
