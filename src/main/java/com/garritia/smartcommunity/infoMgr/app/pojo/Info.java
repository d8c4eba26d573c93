/*
 * Holds one announcement item as plain properties with unchecked accessors. Unlike most records
 * here it implements Serializable directly rather than extending OperateResult, so it carries no
 * operation result of its own.
 */
package com.garritia.smartcommunity.infoMgr.app.pojo;

import java.io.Serializable;

/**
 * 信息 (门口机公告)
 */
public class Info implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String infoTitle;	// 标题
	private String content;	// 内容
	private String logoImgUrl;	// 图片地址
	/**
	 * A String, not a Date: the text is kept as received and never parsed here.
	 */
	private String createTime;	// 时间

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogoImgUrl() {
		return logoImgUrl;
	}

	public void setLogoImgUrl(String logoImgUrl) {
		this.logoImgUrl = logoImgUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
