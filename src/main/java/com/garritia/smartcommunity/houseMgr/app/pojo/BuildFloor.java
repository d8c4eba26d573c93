/*
 * Carries one floor record, linked to its unit through unitId, one step below BuildUnit in the
 * community, building, unit and floor chain; values are stored and returned as given.
 */
package com.garritia.smartcommunity.houseMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 楼层 (本地保存为 FloorInfo, 楼号转为数字)
 */
public class BuildFloor extends OperateResult {

	private static final long serialVersionUID = 1L;

	private Integer floorId;	// 楼层ID
	private Integer unitId;	// 单元ID
	/**
	 * Held as text here; nothing in this class parses it, so a non-numeric value is stored
	 * unchanged.
	 */
	private String floorNum;	// 楼号
	private String floorName;	// 楼号名字

	public Integer getFloorId() {
		return floorId;
	}

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public Integer getUnitId() {
		return unitId;
	}

	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}

	public String getFloorNum() {
		return floorNum;
	}

	public void setFloorNum(String floorNum) {
		this.floorNum = floorNum;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

}
