/*
 * Represents one notice, with title, content, image id, link, release and effect times, and a
 * numeric status. Because it extends OperateResult, it can also return an operation result to a
 * caller. The two-argument constructor passes the result code and description to the parent and
 * leaves every notice field null. The no-argument constructor leaves all fields to the setters.
 */
package com.garritia.backfence.infoMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 
 * 说明：公告实体类
 * 
 */
public class Notice extends OperateResult {
	private static final long serialVersionUID = 1L;

	/**
	 * 公告ID
	 */
	private Integer noticeID;
	/**
	 * 发布时间
	 */
	private String releaseTime;
	/**
	 * 生效时间
	 */
	private String effectTime;
	/**
	 * 公告标题
	 */
	private String noticeTitle;
	/**
	 * 公告内容
	 */
	private String noticeContext;
	/**
	 * 公告图片ID
	 */
	private Integer noticeImgID;
	/**
	 * 公告URL
	 */
	private String noticeURL;
	/**
	 * 状态：1发布2失效
	 */
	private Integer status;

	public Notice() {
	}

	/**
	 * Builds a reply that carries only a result. For example, after new Notice(code, desc),
	 * getNoticeID() and every other notice getter return null.
	 */
	public Notice(Integer resultCode, String resultDesc) {
		super(resultCode, resultDesc);
	}

	/**
	 * 公告ID
	 * 
	 * @return
	 */
	public Integer getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(Integer noticeID) {
		this.noticeID = noticeID;
	}

	/**
	 * 发布时间
	 * 
	 * @return
	 */
	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	/**
	 * 生效时间
	 */
	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	/**
	 * 公告标题
	 */
	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	/**
	 * 公告内容
	 */
	public String getNoticeContext() {
		return noticeContext;
	}

	public void setNoticeContext(String noticeContext) {
		this.noticeContext = noticeContext;
	}

	/**
	 * 公告图片ID
	 */
	public Integer getNoticeImgID() {
		return noticeImgID;
	}

	public void setNoticeImgID(Integer noticeImgID) {
		this.noticeImgID = noticeImgID;
	}

	/**
	 * 公告URL
	 */
	public String getNoticeURL() {
		return noticeURL;
	}

	public void setNoticeURL(String noticeURL) {
		this.noticeURL = noticeURL;
	}

	/**
	 * 状态：1发布2失效
	 */
	public Integer getStatus() {
		// This is an Integer wrapper, so it is null until set. Comparing it with == against
		// another Integer compares references, so use equals, or unbox it after a null check.
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "Notice - {noticeID=" + noticeID + ", releaseTime=" + releaseTime + ", effectTime=" + effectTime
				+ ", noticeTitle=" + noticeTitle + ", noticeContext=" + noticeContext + ", noticeImgID=" + noticeImgID
				+ ", noticeURL=" + noticeURL + ", status=" + status + "}";
	}

}
