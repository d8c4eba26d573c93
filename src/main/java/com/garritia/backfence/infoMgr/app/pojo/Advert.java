/*
 * Carries one advertisement: its id, image id, tag, target link and update time, with plain
 * getters and setters and a toString that lists all five fields. It implements Serializable with
 * serialVersionUID fixed at 1L.
 */
package com.garritia.backfence.infoMgr.app.pojo;

import java.io.Serializable;

/**
 * 
 * 说明：广告实体类
 * 
 */
public class Advert implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 广告ID
	 */
	private Integer advertID;

	/**
	 * 广告图片id
	 */
	private Integer advertImgID;

	/**
	 * 广告标签
	 */
	private String advertTag;
	/**
	 * 广告链接
	 */
	private String advertUrl;
	/**
	 * 广告更新时间
	 */
	private String advertTime;

	public Integer getAdvertID() {
		return advertID;
	}

	public void setAdvertID(Integer advertID) {
		this.advertID = advertID;
	}

	public Integer getAdvertImgID() {
		return advertImgID;
	}

	public void setAdvertImgID(Integer advertImgID) {
		this.advertImgID = advertImgID;
	}

	public String getAdvertTag() {
		return advertTag;
	}

	public void setAdvertTag(String advertTag) {
		this.advertTag = advertTag;
	}

	public String getAdvertUrl() {
		return advertUrl;
	}

	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl;
	}

	/**
	 * advertTime is a String with no parsing or format check, so any ordering by time depends on
	 * the text the caller stored.
	 */
	public String getAdvertTime() {
		return advertTime;
	}

	public void setAdvertTime(String advertTime) {
		this.advertTime = advertTime;
	}

	@Override
	public String toString() {
		return "Advert - {advertID=" + advertID + ", advertImgID=" + advertImgID + ", advertTag=" + advertTag + ", advertUrl="
				+ advertUrl + ", advertTime=" + advertTime + "}";
	}

}
