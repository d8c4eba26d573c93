/*
 * Holds one bulletin's nine values, set once by the constructor and read through getters only.
 * With no setters, an update means building a new object.
 */
package com.garritia.appbackfencelib.db.model;

/**
 * The community bulletin kept in t_community_bulletin_info.
 */
public class CommunityBulletinInfo {

	private int id;
	private String title;
	private String content;
	private String videoId;
	/**
	 * Two separate times, both kept as text and never parsed here.
	 */
	private String bulletinTime;
	private String inputTime;
	/**
	 * A primitive int, so it can never be null; a missing value has to become some int before
	 * construction.
	 */
	private int userId;
	/**
	 * The image id is text here, unlike AdvertisementInfo's int imageId.
	 */
	private String imageId;
	private String imageUrl;

	public CommunityBulletinInfo(int id, String title, String content, String videoId, String bulletinTime,
			String inputTime, int userId, String imageId, String imageUrl) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.videoId = videoId;
		this.bulletinTime = bulletinTime;
		this.inputTime = inputTime;
		this.userId = userId;
		this.imageId = imageId;
		this.imageUrl = imageUrl;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getBulletinTime() {
		return bulletinTime;
	}

	public String getInputTime() {
		return inputTime;
	}

	public int getUserId() {
		return userId;
	}

	public String getImageId() {
		return imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
