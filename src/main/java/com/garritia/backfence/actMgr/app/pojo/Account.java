/*
 * Holds one activity accounting entry: id, amount, description and the user who recorded it. All
 * four are wrapper types, so each reads as null until set, and nothing checks the amount's sign or
 * range.
 */
package com.garritia.backfence.actMgr.app.pojo;

import java.io.Serializable;

/**
 * 活动账目: 由 ActivitiesAccountingPojo 转换而来 (见 ActPojoConverUtil)
 */
public class Account implements Serializable {

	/**
	 * Kept fixed so serialized entries stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private Integer accountID;	// 账目ID
	private Integer accountAmount;	// 金额
	private String accountItem;	// 账目说明
	private Integer userID;	// 记账人

	public Integer getAccountID() {
		return accountID;
	}

	public void setAccountID(Integer accountID) {
		this.accountID = accountID;
	}

	public Integer getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(Integer accountAmount) {
		this.accountAmount = accountAmount;
	}

	public String getAccountItem() {
		return accountItem;
	}

	public void setAccountItem(String accountItem) {
		this.accountItem = accountItem;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

}
