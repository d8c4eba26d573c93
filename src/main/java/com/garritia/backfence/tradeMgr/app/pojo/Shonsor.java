/*
 * Holds one record linking sponsorship content to a merchant, with a status, a file id and a logo
 * image id, plus the inherited result code and description. It can be built empty and filled
 * through setters, or built with only a code and message. No field is validated or derived from
 * another.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

public class Shonsor extends OperateResult{
	private static final long serialVersionUID = 1L;
	
	private Integer asId;
    //赞助内容
	private String sponsorCont;
	
	private Integer merchantId;

	private String merchantName;
	
	private Integer merchantUserId;
	
	/**
	 * A bare Integer; no allowed values are checked here.
	 */
	private Integer asStatus;
	
	private Integer fileId;
	
	private Integer logoImgId;
	
	/**
	 * Leaves every field declared here null.
	 */
	public Shonsor(){}
	
	/**
	 * Result-only form with all sponsorship and merchant fields left null.
	 */
	public Shonsor(Integer resultCode, String resultDesc){
		super(resultCode, resultDesc);
		
	}
	
	public Integer getLogoImgId() {
		return logoImgId;
	}

	public void setLogoImgId(Integer logoImgId) {
		this.logoImgId = logoImgId;
	}

	public Integer getFileId() {
		return fileId;
	}

	public void setFileId(Integer fileId) {
		this.fileId = fileId;
	}

	public Integer getAsId() {
		return asId;
	}

	public void setAsId(Integer asId) {
		this.asId = asId;
	}

	public String getSponsorCont() {
		return sponsorCont;
	}

	public void setSponsorCont(String sponsorCont) {
		this.sponsorCont = sponsorCont;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	/**
	 * The parameter mId is stored as merchantId.
	 */
	public void setMerchantId(Integer mId) {
		this.merchantId = mId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public Integer getAsStatus() {
		return asStatus;
	}

	public void setAsStatus(Integer asStatus) {
		this.asStatus = asStatus;
	}

	public Integer getMerchantUserId() {
		return merchantUserId;
	}

	public void setMerchantUserId(Integer merchantUserId) {
		this.merchantUserId = merchantUserId;
	}

	

	@Override
	public String toString(){
		
		// Prints each field in a fixed order, with null shown as "null".
		return "Shonsor - {asId=" + asId + ", sponsorCont=" + sponsorCont 
				+ ", merchantId=" + merchantId
				+ ", merchantName=" + merchantName
				+ ", merchantUserId=" + merchantUserId
				+ ", asStatus=" + asStatus
				+ ", fileId=" + fileId
				+ ", logoImgId=" + logoImgId + "}";
		}

	
    
    
}
