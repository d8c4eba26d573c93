/*
 * Describes an order: its number, status, amount, merchant name, the ordering user's nickname and
 * its line items. Extending OperateResult lets an order go back as an operation result. OrderDesc
 * extends it with delivery details.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

/**
 * 订单.
 * 订单状态: 1待支付 2已支付 3待确认 4已取消 5已拒绝 6待交付 7待评价 8已完成
 */
public class Order extends OperateResult {

	private static final long serialVersionUID = 1L;

	private String orderId;	// 订单编号
	/**
	 * A primitive int, so an order whose status was never set reads 0, which is none of the listed
	 * statuses 1 to 8.
	 */
	private int orderStatus;	// 订单状态
	/**
	 * The amount is kept as text, so no arithmetic is done here.
	 */
	private String orderAmount;	// 订单金额
	private String merchantName;	// 商户名称
	private String userNickName;	// 下单用户昵称
	/**
	 * Stored and returned as the same reference, with no copy, so it stays null until setDtlList
	 * is called.
	 */
	private List<OrderDtl> dtlList;	// 订单明细

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public List<OrderDtl> getDtlList() {
		return dtlList;
	}

	public void setDtlList(List<OrderDtl> dtlList) {
		this.dtlList = dtlList;
	}

}
