/*
 * Holds one activity report as a title, an intro, a title-image file id and a list of entries, on
 * top of what OperateResult carries. Each field reads as null until it is set.
 */
package com.garritia.backfence.actMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

/**
 * 活动报告: 标题、简介、题图和报告条目
 */
public class ReportAct extends OperateResult {

	private static final long serialVersionUID = 1L;

	private String reportTitle;	// 报告标题
	private String reportIntro;	// 报告简介
	private Integer reportImgId;	// 题图文件ID
	private List<ReportActInfo> reportActInfos;	// 报告条目

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getReportIntro() {
		return reportIntro;
	}

	public void setReportIntro(String reportIntro) {
		this.reportIntro = reportIntro;
	}

	public Integer getReportImgId() {
		return reportImgId;
	}

	public void setReportImgId(Integer reportImgId) {
		this.reportImgId = reportImgId;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this report;
	 * the setter likewise keeps the caller's list.
	 */
	public List<ReportActInfo> getReportActInfos() {
		return reportActInfos;
	}

	public void setReportActInfos(List<ReportActInfo> reportActInfos) {
		this.reportActInfos = reportActInfos;
	}

}
