/*
 * Holds one report entry's text and image file id. Either can be null, so an entry may have text
 * only, an image only, or both.
 */
package com.garritia.backfence.actMgr.app.pojo;

import java.io.Serializable;

/**
 * 活动报告中的一个条目: 文字和图片
 */
public class ReportActInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;	// 文字
	private Integer reportImgId;	// 图片文件ID

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getReportImgId() {
		return reportImgId;
	}

	public void setReportImgId(Integer reportImgId) {
		this.reportImgId = reportImgId;
	}

}
