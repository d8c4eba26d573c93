/*
 * Describes one interest category: its id, its name and three image or file ids, all nullable and
 * set through plain setters. It implements Serializable with a fixed serialVersionUID, so
 * compatible changes to the class do not break stored or transmitted instances.
 */
package com.garritia.backfence.groupMgr.app.pojo;

import java.io.Serializable;

/**
 * 
 * 说明：兴趣实体类
 * 
 */
public class Interest implements Serializable {

	private static final long serialVersionUID = -2703212564654759077L;
	/**
	 * 兴趣ID
	 */
	private Integer interestID;
	/**
	 * 兴趣名称
	 */
	private String interestName;

	/**
	 * 兴趣活动图片id
	 */
	private Integer actImgId;

	/**
	 * 兴趣标题图片id
	 */
	private Integer titleFileId;

	/**
	 * A separate id from actImgId and titleFileId. No code here relates the three, and each stays
	 * null until its setter is called.
	 */
	private Integer fileId;

	public Integer getActImgId() {
		return actImgId;
	}

	public void setActImgId(Integer actImgId) {
		this.actImgId = actImgId;
	}

	public Integer getTitleFileId() {
		return titleFileId;
	}

	public void setTitleFileId(Integer titleFileId) {
		this.titleFileId = titleFileId;
	}

	public Integer getFileId() {
		return fileId;
	}

	public void setFileId(Integer fileId) {
		this.fileId = fileId;
	}

	/**
	 * 兴趣ID
	 * 
	 * @return
	 */
	public Integer getInterestID() {
		return interestID;
	}

	public void setInterestID(Integer interestID) {
		this.interestID = interestID;
	}

	/**
	 * 兴趣名称
	 * 
	 * @return
	 */
	public String getInterestName() {
		return interestName;
	}

	public void setInterestName(String interestName) {
		this.interestName = interestName;
	}

	@Override
	public String toString() {
		return "Interest - {interestID=" + interestID + ", interestName=" + interestName + ", fileId=" + fileId + ", titleFileId="
				+ titleFileId + "}";
	}

}
