/*
 * Describes a commodity category with its name, image id, shelf status and commodity count.
 * Because it extends OperateResult, a category can be returned directly as an operation result
 * that carries these fields.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 商品分类
 */
public class CommodityType extends OperateResult {

	private static final long serialVersionUID = 1L;

	private Integer id;	// 分类ID
	private String ctName;	// 分类名称
	private Integer ctImgId;	// 图片ID
	/**
	 * Only 1 and 2 are named. Being an Integer, it is null until set, and other values are not
	 * rejected.
	 */
	private Integer ctStatus;	// 状态: 1上架 2下架
	private Integer commodityNum;	// 商品数

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCtName() {
		return ctName;
	}

	public void setCtName(String ctName) {
		this.ctName = ctName;
	}

	public Integer getCtImgId() {
		return ctImgId;
	}

	public void setCtImgId(Integer ctImgId) {
		this.ctImgId = ctImgId;
	}

	public Integer getCtStatus() {
		return ctStatus;
	}

	public void setCtStatus(Integer ctStatus) {
		this.ctStatus = ctStatus;
	}

	public Integer getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(Integer commodityNum) {
		this.commodityNum = commodityNum;
	}

}
