/*
 * Describes one order line: a commodity's name, introduction and image id, plus its original and
 * discount prices. Order holds these lines in its dtlList. Extending OperateResult lets a line
 * also go back as an operation result.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 订单明细: 一件商品
 */
public class OrderDtl extends OperateResult {

	private static final long serialVersionUID = 1L;

	private String commodityName;	// 商品名称
	private String commodityIntro;	// 商品介绍
	private Integer commodityImgId;	// 商品图片ID
	/**
	 * Both prices are Strings, so comparing or summing them means parsing first. Nothing here
	 * checks that the discount price is below the original.
	 */
	private String originalPrice;	// 原价
	private String discountPrice;	// 折扣价

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getCommodityIntro() {
		return commodityIntro;
	}

	public void setCommodityIntro(String commodityIntro) {
		this.commodityIntro = commodityIntro;
	}

	public Integer getCommodityImgId() {
		return commodityImgId;
	}

	public void setCommodityImgId(Integer commodityImgId) {
		this.commodityImgId = commodityImgId;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

}
