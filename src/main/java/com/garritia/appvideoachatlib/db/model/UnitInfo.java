/*
 * Holds one unit row, unchanged after construction. The shorter constructor leaves id at 0, and
 * the longer one delegates to it and then sets id, which has no getter.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * A unit (单元) of a building, t_unit_info.
 */
public class UnitInfo {
	private int id; // 主键
	private int BuildId;
	private int UnitId;
	private String UnitName;

	public UnitInfo(int buildId, int unitId, String unitName) {
		BuildId = buildId;
		UnitId = unitId;
		UnitName = unitName;
	}

	public UnitInfo(int id, int buildId, int unitId, String unitName) {
		this(buildId, unitId, unitName);
		this.id = id;
	}

	public int getBuildId() {
		return BuildId;
	}

	public int getUnitId() {
		return UnitId;
	}

	public String getUnitName() {
		return UnitName;
	}
}
