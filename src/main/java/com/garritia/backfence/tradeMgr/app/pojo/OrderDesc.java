/*
 * Extends Order with the delivery contact's name, phone and address, the order time and a rating.
 * One object then carries both the order summary and its detail view.
 */
package com.garritia.backfence.tradeMgr.app.pojo;

/**
 * 订单详情: 订单加上收货人、下单时间和评价星级
 */
public class OrderDesc extends Order {

	private static final long serialVersionUID = 1L;

	private String orderUserName;	// 收货人
	private String orderUserPhone;	// 电话
	private String orderUserAddr;	// 地址
	/**
	 * The order time is kept as text; its format is up to whoever sets it.
	 */
	private String createTime;	// 下单时间
	/**
	 * An Integer, so it stays null when no rating was set.
	 */
	private Integer star;	// 评价星级

	public String getOrderUserName() {
		return orderUserName;
	}

	public void setOrderUserName(String orderUserName) {
		this.orderUserName = orderUserName;
	}

	public String getOrderUserPhone() {
		return orderUserPhone;
	}

	public void setOrderUserPhone(String orderUserPhone) {
		this.orderUserPhone = orderUserPhone;
	}

	public String getOrderUserAddr() {
		return orderUserAddr;
	}

	public void setOrderUserAddr(String orderUserAddr) {
		this.orderUserAddr = orderUserAddr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getStar() {
		return star;
	}

	public void setStar(Integer star) {
		this.star = star;
	}

}
