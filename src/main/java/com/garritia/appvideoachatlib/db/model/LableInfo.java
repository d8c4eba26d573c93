/*
 * Holds one label text with an optional id that no method reads back; nothing can change either
 * value later.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * A card id (label) of t_lable_info.
 */
public class LableInfo {
	private int id;
	private String content;

	public LableInfo(String content) {
		this.content = content;
	}

	public LableInfo(int id, String content) {
		this(content);
		this.id = id;
	}

	public String getContent() {
		return content;
	}
}
