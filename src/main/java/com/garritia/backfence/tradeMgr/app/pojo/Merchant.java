/*
 * Describes a merchant as an id plus two image ids, one for the logo and one for the title image.
 * Extending OperateResult lets a merchant go back as an operation result.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 商户列表中的一个商户
 */
public class Merchant extends OperateResult {

	private static final long serialVersionUID = 1L;

	private Integer id;	// 商户ID
	/**
	 * Ids only; no image data is held here.
	 */
	private Integer logoImgId;	// Logo图片ID
	private Integer titleImgId;	// 题图ID

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getLogoImgId() {
		return logoImgId;
	}

	public void setLogoImgId(Integer logoImgId) {
		this.logoImgId = logoImgId;
	}

	public Integer getTitleImgId() {
		return titleImgId;
	}

	public void setTitleImgId(Integer titleImgId) {
		this.titleImgId = titleImgId;
	}

}
