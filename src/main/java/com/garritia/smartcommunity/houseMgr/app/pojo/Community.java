/*
 * Carries the top record of the housing chain, whose communityId is what Build refers to; both
 * properties are nullable and have plain accessors with no validation.
 */
package com.garritia.smartcommunity.houseMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 小区
 */
public class Community extends OperateResult {

	private static final long serialVersionUID = 1L;

	private Integer communityId;	// 小区ID
	private String communityName;	// 小区名称

	public Integer getCommunityId() {
		return communityId;
	}

	public void setCommunityId(Integer communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

}
