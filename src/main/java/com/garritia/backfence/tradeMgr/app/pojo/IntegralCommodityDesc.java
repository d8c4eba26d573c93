/*
 * Carries one commodity record's fields alongside the result code and description inherited from
 * OperateResult, so one object can be either a status-only reply or a full commodity record.
 * Fields are plain nullable holders read and written through matching accessors, with no
 * validation and no derived values. toString lists the fields in declaration order.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

public class IntegralCommodityDesc extends OperateResult {
	private static final long serialVersionUID = 1L;
	
	private Integer commodityId;
	private String commodityName;
	private String commodityIntro;
	private Integer commodityImgId;
	/**
	 * Both prices are held as Strings, so no parsing, rounding or numeric comparison happens here;
	 * callers must format and compare them themselves.
	 */
	private String originalPrice;
	private String cashPrice;
	/**
	 * integralNum, inventoryQty and soldNum are stored independently; setting soldNum does not
	 * lower inventoryQty, and nothing here rejects negative values.
	 */
	private Integer integralNum;
	private Integer inventoryQty;
	private Integer soldNum;
	private Integer cstatus;
	/**
	 * Unlike commodityImgId, which is an Integer, this is a String, so it may hold a value that is
	 * not a single number; no conversion between the two is done.
	 */
	private String commodityShowImgId;
	
	/**
	 * Leaves every field declared here null, so the object can be filled through the setters.
	 */
	public IntegralCommodityDesc(){}
	
	/**
	 * Builds a result-only instance whose commodity fields all stay null, for returning a status
	 * code and message with no data.
	 */
	public IntegralCommodityDesc(Integer resultCode, String resultDesc){
		super(resultCode, resultDesc);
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

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getCashPrice() {
		return cashPrice;
	}

	public void setCashPrice(String cashPrice) {
		this.cashPrice = cashPrice;
	}

	public Integer getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(Integer integralNum) {
		this.integralNum = integralNum;
	}

	public Integer getInventoryQty() {
		return inventoryQty;
	}

	public void setInventoryQty(Integer inventoryQty) {
		this.inventoryQty = inventoryQty;
	}

	public Integer getSoldNum() {
		return soldNum;
	}

	public void setSoldNum(Integer soldNum) {
		this.soldNum = soldNum;
	}

	public Integer getCstatus() {
		return cstatus;
	}

	public void setCstatus(Integer cstatus) {
		this.cstatus = cstatus;
	}
	
	public String getCommodityShowImgId() {
		return commodityShowImgId;
	}

	public void setCommodityShowImgId(String commodityShowImgId) {
		this.commodityShowImgId = commodityShowImgId;
	}

	@Override
	public String toString() {
		return "IntegralCommodityDesc [commodityId=" + commodityId
				+ ", commodityName=" + commodityName + ", commodityIntro="
				+ commodityIntro + ", commodityImgId=" + commodityImgId
				+ ", originalPrice=" + originalPrice + ", cashPrice="
				+ cashPrice + ", integralNum=" + integralNum
				+ ", inventoryQty=" + inventoryQty + ", soldNum=" + soldNum
				+ ", cstatus=" + cstatus + ", commodityShowImgId="
				+ commodityShowImgId + "]";
	}
	
}
