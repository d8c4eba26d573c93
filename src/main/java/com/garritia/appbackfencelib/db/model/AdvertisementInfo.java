/*
 * Holds one advertisement's five values, all set once by the constructor. There are no setters, so
 * a changed advertisement needs a new object.
 */
package com.garritia.appbackfencelib.db.model;

/**
 * The advertisement kept in t_advertisement_info.
 */
public class AdvertisementInfo {

	private int id;
	/**
	 * The time is plain text, never parsed here.
	 */
	private String time;
	private String content;
	private String imageUrl;
	private int imageId;

	public AdvertisementInfo(int id, String time, String content, String imageUrl, int imageId) {
		this.id = id;
		this.time = time;
		this.content = content;
		this.imageUrl = imageUrl;
		this.imageId = imageId;
	}

	public int getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageId() {
		return imageId;
	}
}
