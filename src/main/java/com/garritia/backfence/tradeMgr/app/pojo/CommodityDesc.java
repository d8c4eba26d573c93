/*
 * Holds the detail view of one product: the identity, text and sold-count fields of a listing,
 * plus a purchase limit, stock, status, description and carousel image ids, review count and hot
 * flag. It extends OperateResult, and its two-argument constructor passes a result code and
 * description to the parent, so the object can also serve as a result-only reply. Prices are kept
 * as Strings, not numbers, so this class neither checks nor computes them. Any parsing or
 * formatting happens in the code that sets or reads them.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 
 * 说明：商品详情实体类
 * 
 */
public class CommodityDesc extends OperateResult {
	private static final long serialVersionUID = 1L;
	/**
	 * 商品编号
	 */
	private Integer commodityId;
	/**
	 * 商品名字
	 */
	private String commodityName;
	/**
	 * 商品介绍
	 */
	private String commodityIntro;
	/**
	 * 商品图片id
	 */
	private Integer commodityImgId;
	/**
	 * 原价
	 */
	private String originalPrice;
	/**
	 * 现价
	 */
	private String discountPrice;
	/**
	 * 优惠介绍
	 */
	private String preferentialIntro;
	/**
	 * 限购数量
	 */
	private Integer quotaNum;
	/**
	 * 库存数量
	 */
	private Integer inventoryQty;
	/**
	 * 已售数量
	 */
	private Integer soldNum;
	/**
	 * 商品状态
	 */
	private Integer cStatus;
	/**
	 * 描述图片id
	 */
	private String descImgIds;
	/**
	 * 轮播图展示图片id
	 */
	private String showImgIds;
	/**
	 * 评价数量
	 */
	private Integer evaluateNum;
	/**
	 * 热门标识
	 */
	private Integer hotFlag;
	
	/**
	 * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
	 * explicit empty constructor keeps new CommodityDesc() available.
	 */
	public CommodityDesc(){}
	/**
	 * Sets only the inherited result; every product field stays null.
	 */
	public CommodityDesc(Integer resultCode, String resultDesc){
		super(resultCode, resultDesc);
	}

	public Integer getEvaluateNum() {
		return evaluateNum;
	}

	public void setEvaluateNum(Integer evaluateNum) {
		this.evaluateNum = evaluateNum;
	}

	/**
	 * 商品编号
	 * 
	 * @return
	 */
	public Integer getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(Integer commodityId) {
		this.commodityId = commodityId;
	}

	/**
	 * 商品名字
	 * 
	 * @return
	 */
	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	/**
	 * 商品介绍
	 * 
	 * @return
	 */
	public String getCommodityIntro() {
		return commodityIntro;
	}

	public void setCommodityIntro(String commodityIntro) {
		this.commodityIntro = commodityIntro;
	}

	/**
	 * 商品图片id
	 * 
	 * @return
	 */
	public Integer getCommodityImgId() {
		return commodityImgId;
	}

	public void setCommodityImgId(Integer commodityImgId) {
		this.commodityImgId = commodityImgId;
	}

	/**
	 * 原价
	 * 
	 * @return
	 */
	public String getOriginalPrice() {
		// Stored as text, so setOriginalPrice accepts any string, including non-numeric ones.
		// Comparisons between prices are string comparisons unless the caller parses them first.
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * 现价
	 * 
	 * @return
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * 优惠介绍
	 * 
	 * @return
	 */
	public String getPreferentialIntro() {
		return preferentialIntro;
	}

	public void setPreferentialIntro(String preferentialIntro) {
		this.preferentialIntro = preferentialIntro;
	}

	/**
	 * 限购数量
	 * 
	 * @return
	 */
	public Integer getQuotaNum() {
		return quotaNum;
	}

	/**
	 * quotaNum and inventoryQty are independent Integers. Nothing here checks that the limit fits
	 * within the stock or that either value is non-negative.
	 */
	public void setQuotaNum(Integer quotaNum) {
		this.quotaNum = quotaNum;
	}

	/**
	 * 库存数量
	 * 
	 * @return
	 */
	public Integer getInventoryQty() {
		return inventoryQty;
	}

	public void setInventoryQty(Integer inventoryQty) {
		this.inventoryQty = inventoryQty;
	}

	/**
	 * 已售数量
	 * 
	 * @return
	 */
	public Integer getSoldNum() {
		return soldNum;
	}

	public void setSoldNum(Integer soldNum) {
		this.soldNum = soldNum;
	}

	/**
	 * 商品状态
	 * 
	 * @return
	 */
	public Integer getcStatus() {
		return cStatus;
	}

	public void setcStatus(Integer cStatus) {
		this.cStatus = cStatus;
	}

	/**
	 * 描述图片id
	 * 
	 * @return
	 */
	public String getDescImgIds() {
		// This is a single String, not a list, so if it holds several ids, their separator and
		// order are set by the code that writes it, not by this class.
		return descImgIds;
	}

	public void setDescImgIds(String descImgIds) {
		this.descImgIds = descImgIds;
	}

	/**
	 * 轮播图展示图片id
	 * 
	 * @return
	 */
	public String getShowImgIds() {
		return showImgIds;
	}

	public void setShowImgIds(String showImgIds) {
		this.showImgIds = showImgIds;
	}
	
	public Integer getHotFlag() {
		return hotFlag;
	}
	public void setHotFlag(Integer hotFlag) {
		this.hotFlag = hotFlag;
	}
	@Override
	public String toString() {
		return "CommodityDesc - {commodityId=" + commodityId + ", commodityName=" + commodityName + ", commodityIntro=" + commodityIntro
				+ ", commodityImgId=" + commodityImgId + ", originalPrice=" + originalPrice + ", discountPrice=" + discountPrice
				+ ", preferentialIntro=" + preferentialIntro + ", quotaNum=" + quotaNum + ", inventoryQty=" + inventoryQty
				+ ", soldNum=" + soldNum + ", cStatus=" + cStatus + ", descImgIds=" + descImgIds + ", showImgIds="
				+ showImgIds + ", evaluateNum=" + evaluateNum + ", hotFlag=" + hotFlag + "}";
	}
}
