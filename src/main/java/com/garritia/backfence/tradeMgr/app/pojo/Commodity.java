/*
 * Holds a product entry for listing: id, name, introduction, image id, original and current price,
 * offer text, sold and review counts, creation time, status and hot flag. It extends
 * OperateResult, so it can carry a result code too. Prices are primitive doubles while the counts
 * are Integers, so an unset price reads as 0.0 but an unset count reads as null. CommodityDesc has
 * a field set that overlaps this one but stores its prices as Strings.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 说明：商品实体类
 */
public class Commodity extends OperateResult {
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
	private double originalPrice;
	/**
	 * 现价
	 */
	private double discountPrice;
	/**
	 * 优惠介绍
	 */
	private String preferentialIntro;
	/**
	 * 已售数量
	 */
	private Integer soldNum;
	
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 商品状态
	 */
	private Integer cstatus;
	/**
	 * 评价数量
	 */
	private Integer evaluateNum;
	
	/**
	 * 热门标识
	 */
	private Integer hotFlag;
	
	public Integer getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(Integer hotFlag) {
		this.hotFlag = hotFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(Integer commodityId) {
		this.commodityId = commodityId;
	}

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

	/**
	 * A double cannot be null, so a price that was never set looks the same as a real price of
	 * 0.0. Binary floating point also stores values such as 0.1 inexactly, so sums of prices can
	 * pick up small rounding errors.
	 */
	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getPreferentialIntro() {
		return preferentialIntro;
	}

	public void setPreferentialIntro(String preferentialIntro) {
		this.preferentialIntro = preferentialIntro;
	}

	public Integer getSoldNum() {
		return soldNum;
	}

	public void setSoldNum(Integer soldNum) {
		this.soldNum = soldNum;
	}

	/**
	 * Named cstatus with accessor getCstatus, unlike cStatus and getcStatus in CommodityDesc, so
	 * code moving values between the two classes must map this field by hand.
	 */
	public Integer getCstatus() {
		return cstatus;
	}

	public void setCstatus(Integer cstatus) {
		this.cstatus = cstatus;
	}
	
	public Integer getEvaluateNum() {
		return evaluateNum;
	}

	public void setEvaluateNum(Integer evaluateNum) {
		this.evaluateNum = evaluateNum;
	}

	@Override
	public String toString() {
		return "Commodity - {commodityId=" + commodityId + ", commodityName=" + commodityName + ", commodityIntro="
				+ commodityIntro + ", commodityImgId=" + commodityImgId + ", originalPrice=" + originalPrice
				+ ", discountPrice=" + discountPrice + ", preferentialIntro=" + preferentialIntro + ", soldNum="
				+ soldNum + ", createTime=" + createTime + ", cstatus=" + cstatus + ", evaluateNum=" + evaluateNum + "}";
	}

}
