/*
 * Carries one building record, linked upward to its community through communityId and referenced
 * by BuildUnit's buildId; fields are nullable and set through plain accessors with no checks.
 */
package com.garritia.smartcommunity.houseMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 楼栋
 */
public class Build extends OperateResult {

	private static final long serialVersionUID = 1L;

	private Integer buildId;	// 楼栋ID
	private Integer communityId;	// 小区ID
	private String buildName;	// 楼栋名称

	public Integer getBuildId() {
		return buildId;
	}

	public void setBuildId(Integer buildId) {
		this.buildId = buildId;
	}

	public Integer getCommunityId() {
		return communityId;
	}

	public void setCommunityId(Integer communityId) {
		this.communityId = communityId;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

}
