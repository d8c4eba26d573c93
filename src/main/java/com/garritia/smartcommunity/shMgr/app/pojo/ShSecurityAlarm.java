/*
 * Holds one alarm record as plain properties with accessors that store and return values
 * unchanged, on top of OperateResult. Type and status are bare Integers with no meanings defined
 * here, so their codes must be agreed with whatever fills them.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

import java.util.Date;

/**
 * 安防报警
 */
public class ShSecurityAlarm extends OperateResult {

	private static final long serialVersionUID = 1L;

	private Integer id;	// 报警ID
	private Integer alarmType;	// 报警类型
	private Date alarmDate;	// 报警时间
	private Integer alarmUserId;	// 用户ID
	private String alarmAddr;	// 报警地址
	private Integer status;	// 状态

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(Integer alarmType) {
		this.alarmType = alarmType;
	}

	/**
	 * Returns the stored Date itself, so changing it through the result changes this record too.
	 */
	public Date getAlarmDate() {
		return alarmDate;
	}

	public void setAlarmDate(Date alarmDate) {
		this.alarmDate = alarmDate;
	}

	public Integer getAlarmUserId() {
		return alarmUserId;
	}

	public void setAlarmUserId(Integer alarmUserId) {
		this.alarmUserId = alarmUserId;
	}

	public String getAlarmAddr() {
		return alarmAddr;
	}

	public void setAlarmAddr(String alarmAddr) {
		this.alarmAddr = alarmAddr;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
