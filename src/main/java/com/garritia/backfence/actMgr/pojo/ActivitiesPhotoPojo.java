/*
 * Holds one uploaded activity photo record: the activity it belongs to, the uploader, a mood text,
 * the upload time and the images as one string. All fields read as null until set.
 */
package com.garritia.backfence.actMgr.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动照片表记录
 */
public class ActivitiesPhotoPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer activitiesId;	// 活动ID
	private Integer userId;	// 上传人
	private String moodDesc;	// 心情
	private Date uploadTime;	// 上传时间
	private String photoImages;	// 图片

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getActivitiesId() {
		return activitiesId;
	}

	public void setActivitiesId(Integer activitiesId) {
		this.activitiesId = activitiesId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getMoodDesc() {
		return moodDesc;
	}

	public void setMoodDesc(String moodDesc) {
		this.moodDesc = moodDesc;
	}

	/**
	 * Returns the stored Date itself, so a caller changing it also changes this record;
	 * setUploadTime likewise keeps the passed object.
	 */
	public Date getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getPhotoImages() {
		return photoImages;
	}

	public void setPhotoImages(String photoImages) {
		this.photoImages = photoImages;
	}

}
