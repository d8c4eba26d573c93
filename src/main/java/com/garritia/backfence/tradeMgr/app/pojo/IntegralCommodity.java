/*
 * Describes a product that can be redeemed with points. Besides the listing fields, it keeps a
 * cash price, a points price and a category in cstatus. It extends OperateResult but declares no
 * constructor, so only the implicit no-argument one exists. Result fields must therefore be filled
 * through the inherited setters.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 说明：积分商品实体类
 */
public class IntegralCommodity extends OperateResult{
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
	 * 现金兑价
	 */
	private double cashPrice;
	/**
	 * 积分兑价
	 */
	private Integer integralNum;
	/**
	 * 已售数量
	 */
	private Integer soldNum;	
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 类别：1表示积分专区，2表示会员日专区
	 */
	private Integer cstatus;
	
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
	public double getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}
	/**
	 * cashPrice and originalPrice are primitive doubles that read 0.0 when unset, while
	 * integralNum is an Integer that reads null. A caller checking whether a price was given must
	 * therefore test the two kinds differently.
	 */
	public double getCashPrice() {
		return cashPrice;
	}
	public void setCashPrice(double cashPrice) {
		this.cashPrice = cashPrice;
	}
	public Integer getIntegralNum() {
		return integralNum;
	}
	public void setIntegralNum(Integer integralNum) {
		this.integralNum = integralNum;
	}
	public Integer getSoldNum() {
		return soldNum;
	}
	public void setSoldNum(Integer soldNum) {
		this.soldNum = soldNum;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public Integer getCstatus() {
		return cstatus;
	}
	public void setCstatus(Integer cstatus) {
		this.cstatus = cstatus;
	}

	@Override
	public String toString() {
		// Uses a square-bracket format, so its output looks different from the brace style of the
		// other entities' toString text.
		return "IntegralCommodity [commodityId=" + commodityId + ", commodityName=" + commodityName
				+ ", commodityIntro=" + commodityIntro + ", commodityImgId=" + commodityImgId + ", originalPrice="
				+ originalPrice + ", cashPrice=" + cashPrice + ", integralNum=" + integralNum + ", soldNum=" + soldNum
				+ ", createTime=" + createTime + "]";
	}
	
	
}
