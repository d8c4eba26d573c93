/*
 * Records one sponsorship that links a group (mId) and an activity (actId) with the sponsored
 * content, a goods count, a status, the operating user, and creation and audit times. Extending
 * OperateResult lets the same object also report a result code and text. Its times are
 * java.util.Date objects rather than the Strings the other entities here use. Every field is null
 * until its setter runs.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

import java.util.Date;

/**
 * 
* 说明：   实体类--活动群赞助
 */
public class ActSponsor extends OperateResult {
	private static final long serialVersionUID = 1L;
	// 活动群赞助Id
	private Integer asId;  
	// 群组Id
	private Integer mId;  
	// 活动Id
	private Integer actId;  
	// 赞助内容
	private String sponsorCont; 
	// 商品数量
	private Integer goodsNum;  
	// 状态
	private Integer asStatus;  
	// 操作人
	private Integer sUserId;  
	// 创建时间
	private Date createTime;  
	// 审核时间
	private Date auditTime;  
	// 备注
	private String remark;

	/**
	 * 活动群赞助Id
	 * 
	 * @return
	 */
	public Integer getAsId() {
		return asId;
	}

	public void setAsId(Integer asId) {
		this.asId = asId;
	}

	/**
	 * 群组Id
	 * 
	 * @return
	 */
	public Integer getmId() {
		return mId;
	}

	public void setmId(Integer mId) {
		this.mId = mId;
	}

	/**
	 * 活动Id
	 * 
	 * @return
	 */
	public Integer getActId() {
		return actId;
	}

	public void setActId(Integer actId) {
		this.actId = actId;
	}

	/**
	 * 赞助内容
	 * 
	 * @return
	 */
	public String getSponsorCont() {
		return sponsorCont;
	}

	public void setSponsorCont(String sponsorCont) {
		this.sponsorCont = sponsorCont;
	}

	/**
	 * 商品数量
	 * 
	 * @return
	 */
	public Integer getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(Integer goodsNum) {
		this.goodsNum = goodsNum;
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public Integer getAsStatus() {
		return asStatus;
	}

	/**
	 * The status is an unconstrained Integer; no code here checks which values are allowed.
	 */
	public void setAsStatus(Integer asStatus) {
		this.asStatus = asStatus;
	}

	/**
	 * 操作人
	 * 
	 * @return
	 */
	public Integer getsUserId() {
		return sUserId;
	}

	public void setsUserId(Integer sUserId) {
		this.sUserId = sUserId;
	}

	/**
	 * 创建时间
	 * 
	 * @return
	 */
	public Date getCreateTime() {
		// Returns the stored Date itself, not a copy, so calling setTime on the result also
		// changes this record's creation time.
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 审核时间
	 * 
	 * @return
	 */
	public Date getAuditTime() {
		// Shares its Date the same way as createTime, and it stays null until an audit time is
		// set.
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	/**
	 * 备注
	 * 
	 * @return
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		return "ActSponsorPojo - {asId=" + asId + ", mId=" + mId + ", actId=" + actId + ", sponsorCont=" + sponsorCont
				+ ", goodsNum=" + goodsNum + ", asStatus=" + asStatus + ", sUserId=" + sUserId + ", createTime="
				+ createTime + ", auditTime=" + auditTime + ", remark=" + remark + "}";
	}
}
