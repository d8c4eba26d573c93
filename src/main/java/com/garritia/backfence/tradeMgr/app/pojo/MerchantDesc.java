/*
 * Holds one merchant's profile, shopkeeper and payout-account details together with the result
 * code and description from OperateResult. Values are set and read through accessors with no
 * checks or derived values. The two-argument constructor gives a status-only reply whose merchant
 * fields are all null, while the no-arg one leaves everything for the setters. Accessor names
 * decide the bean property names seen by introspection-based tools, so renaming them changes the
 * mapped names.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

public class MerchantDesc extends OperateResult{
	private static final long serialVersionUID = 1L;
	
	private Integer merchantId;

	private String merchantName;
	//商家地址信息
    private String merchantAddr;
    //商家简介
    private String merchantIntro;
    //商家logo图ID
    private Integer logoImgId;
    //商家展示图ID
    private Integer titleImgId;
    //商家等级
    private Integer mLevel;
    //商家创建时间（发布时间）
    private String createTime;
    //商店掌柜
    private String shopkeeperName;
    //商店掌柜用户ID
    private Integer shopkeeperUserId;
    //电话
    private String tel;
    //商家状态
    private Integer mStatus;
    //商家推广链接地址
    private String merchantUrl;
    
    
    /**
     * The bank and payment-account fields are independent nullable strings; nothing requires any
     * of them to be set or keeps them consistent with one another.
     */
    private String bankName;
    private String subBankName;
    private String bankAccount;
    private String bankAccountName;
    private String alipayAccount;
    private String weixinAccount;
	
    /**
     * Leaves every field declared here null for population through the setters.
     */
    public MerchantDesc(){}
	
	/**
	 * Result-only form: only the inherited code and description are set, and all merchant fields
	 * stay null.
	 */
	public MerchantDesc(Integer resultCode, String resultDesc){
		super(resultCode, resultDesc);
		
	}
	
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getSubBankName() {
		return subBankName;
	}

	public void setSubBankName(String subBankName) {
		this.subBankName = subBankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getWeixinAccount() {
		return weixinAccount;
	}

	public void setWeixinAccount(String weixinAccount) {
		this.weixinAccount = weixinAccount;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	/**
	 * The parameter is named mId but the value goes to merchantId; the bean property is still
	 * merchantId because it follows the accessor names.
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

	public String getMerchantAddr() {
		return merchantAddr;
	}

	public void setMerchantAddr(String merchantAddr) {
		this.merchantAddr = merchantAddr;
	}

	public String getMerchantIntro() {
		return merchantIntro;
	}

	public void setMerchantIntro(String merchantIntro) {
		this.merchantIntro = merchantIntro;
	}

	public Integer getLogoImgId() {
		return logoImgId;
	}

	public void setLogoImgId(Integer logoImgId) {
		this.logoImgId = logoImgId;
	}

	/**
	 * The lowercase m after get makes java.beans introspection report the property as "mLevel";
	 * renaming this to getMLevel would make it "MLevel" and break mappings keyed on the current
	 * name.
	 */
	public Integer getmLevel() {
		return mLevel;
	}

	public void setmLevel(Integer mLevel) {
		this.mLevel = mLevel;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getShopkeeperName() {
		return shopkeeperName;
	}

	public void setShopkeeperName(String shopkeeperName) {
		this.shopkeeperName = shopkeeperName;
	}

	public Integer getShopkeeperUserId() {
		return shopkeeperUserId;
	}

	public void setShopkeeperUserId(Integer shopkeeperUserId) {
		this.shopkeeperUserId = shopkeeperUserId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Same naming rule as getmLevel: the property is seen as "mStatus", and a rename to getMStatus
	 * would change it.
	 */
	public Integer getmStatus() {
		return mStatus;
	}

	public void setmStatus(Integer mStatus) {
		this.mStatus = mStatus;
	}

	public Integer getTitleImgId() {
		return titleImgId;
	}

	public void setTitleImgId(Integer titleImgId) {
		this.titleImgId = titleImgId;
	}

	public String getMerchantUrl() {
		return merchantUrl;
	}

	public void setMerchantUrl(String merchantUrl) {
		this.merchantUrl = merchantUrl;
	}
	
	@Override
	public String toString(){
		
		// Lists every field in a fixed order, the account fields included, with null printed as
		// "null".
		return "MerchantDesc - {merchantId=" + merchantId + ", merchantName=" + merchantName + ", merchantAddr=" + merchantAddr 
				+ ", merchantIntro=" + merchantIntro + ", logoImgId=" + logoImgId  
				+ ", titleImgId=" + titleImgId 
				+ ", mLevel=" + mLevel + ", createTime=" + createTime 
				+ ", shopkeeperName=" + shopkeeperName + ", shopkeeperUserId=" + shopkeeperUserId
				+ ", tel=" + tel + ", mStatus=" + mStatus + ", merchantUrl=" + merchantUrl 
				+ ", bankName=" + bankName + ", subBankName=" + subBankName 
				+ ", bankAccount=" + bankAccount
				+ ", bankAccountName=" + bankAccountName
				+ ", alipayAccount=" + alipayAccount
				+ ", weixinAccount=" + weixinAccount + "}";
		}

	
    
    
}
