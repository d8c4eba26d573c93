/*
 * Holds one row of activity accounting: id, amount, description and the creating user. Every field
 * is a wrapper type and reads as null until its setter is called. The amount is a whole number,
 * and nothing limits its sign or size.
 */
package com.garritia.backfence.actMgr.pojo;

import java.io.Serializable;

/**
 * 活动账目表记录
 */
public class ActivitiesAccountingPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer accountingAmount;	// 金额
	private String accountingDesc;	// 账目说明
	private Integer createUserId;	// 记账人

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAccountingAmount() {
		return accountingAmount;
	}

	public void setAccountingAmount(Integer accountingAmount) {
		this.accountingAmount = accountingAmount;
	}

	public String getAccountingDesc() {
		return accountingDesc;
	}

	public void setAccountingDesc(String accountingDesc) {
		this.accountingDesc = accountingDesc;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

}
