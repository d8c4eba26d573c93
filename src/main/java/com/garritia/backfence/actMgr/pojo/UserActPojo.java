package com.garritia.backfence.actMgr.pojo;

import com.garritia.backfence.actMgr.app.pojo.ActMember;

/**
 * 活动成员记录: ActMember 加上付款状态 payStat (转为 ActMember 的 hasCharged)
 */
public class UserActPojo extends ActMember {

	private static final long serialVersionUID = 1L;

	private Integer payStat;	// 付款状态

	public Integer getPayStat() {
		return payStat;
	}

	public void setPayStat(Integer payStat) {
		this.payStat = payStat;
	}

}
