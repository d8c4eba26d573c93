/*
 * Holds one key/value string pair that ShowFpInfoAdapter shows as a row; isFpValue returns the
 * value string, not a boolean.
 */
package com.garritia.appvideoachatlib.ui.adapter;

public class Fp {
	private String fpKey;
	private String fpValue;

	public Fp(String key, String value) {
		this.fpKey = key;
		this.fpValue = value;
	}

	public String getFpKey() {
		return fpKey;
	}

	public void setFpKey(String fpKey) {
		this.fpKey = fpKey;
	}

	public String isFpValue() {
		return fpValue;
	}

	public void setFpValue(String fpValue) {
		this.fpValue = fpValue;
	}
}
