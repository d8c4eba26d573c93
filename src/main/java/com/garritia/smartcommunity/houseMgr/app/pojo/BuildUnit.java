/*
 * Carries one unit record, tied to its building by buildId and referenced in turn by BuildFloor's
 * unitId; the accessors store and return values unchanged and every field starts null.
 */
package com.garritia.smartcommunity.houseMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 单元
 */
public class BuildUnit extends OperateResult {

	private static final long serialVersionUID = 1L;

	private Integer unitId;	// 单元ID
	private Integer buildId;	// 楼栋ID
	private String unitName;	// 单元名称

	public Integer getUnitId() {
		return unitId;
	}

	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}

	public Integer getBuildId() {
		return buildId;
	}

	public void setBuildId(Integer buildId) {
		this.buildId = buildId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

}
