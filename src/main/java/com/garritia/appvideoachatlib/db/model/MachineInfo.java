/*
 * Describes one machine entry: building, unit and machine numbers stored as strings, an extension
 * count, a display name and a machineId. There is no no-arg constructor, so every instance is
 * built through one of the two constructors, and the five-argument one leaves machineId at 0.
 */
package com.garritia.appvideoachatlib.db.model;

/**
 * 机器信息实体类
 */
public class MachineInfo {
	private int machineId; // 机器的id,主键id
	private String ridgepoleNumber; // 栋号
	private String unitNumber; // 单元号/期号
	/**
	 * Stored as a String, so a value such as "0101" keeps its leading zero, which an int field
	 * would drop.
	 */
	private String machineNumber; // 楼号，用来拨号的
	/**
	 * A plain int with no range check; negative values are accepted.
	 */
	private int videoNumber;	// 机器（分机）数量
	private String machineName; // 机器名称，用来显示的

	public int getMachineId() {
		return machineId;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}

	public String getRidgepoleNumber() {
		return ridgepoleNumber;
	}

	public void setRidgepoleNumber(String ridgepoleNumber) {
		this.ridgepoleNumber = ridgepoleNumber;
	}

	public String getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public String getMachineNumber() {
		return machineNumber;
	}

	public void setMachineNumber(String machineNumber) {
		this.machineNumber = machineNumber;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public int getVideoNumber() {
		return videoNumber;
	}

	public void setVideoNumber(int videoNumber) {
		this.videoNumber = videoNumber;
	}

	/**
	 * Sets every field, including machineId.
	 */
	public MachineInfo(int machineId, String ridgepoleNumber, String unitNumber, String machineNumber, int videoNumber, String machineName) {
		super();
		this.machineId = machineId;
		this.ridgepoleNumber = ridgepoleNumber;
		this.unitNumber = unitNumber;
		this.machineNumber = machineNumber;
		this.videoNumber = videoNumber;
		this.machineName = machineName;
	}

	/**
	 * Omits machineId, so it keeps its default of 0.
	 */
	public MachineInfo(String ridgepoleNumber, String unitNumber, String machineNumber, int videoNumber, String machineName) {
		super();
		this.ridgepoleNumber = ridgepoleNumber;
		this.unitNumber = unitNumber;
		this.machineNumber = machineNumber;
		this.videoNumber = videoNumber;
		this.machineName = machineName;
	}

	/**
	 * Prints machineName before videoNumber, which is the reverse of both the field order and the
	 * constructor order.
	 */
	@Override
	public String toString() {
		return "MachineInfo [machineId=" + machineId + ", ridgepoleNumber=" + ridgepoleNumber + ", unitNumber=" + unitNumber + ", machineNumber=" + machineNumber + ", machineName=" + machineName + ", videoNumber=" + videoNumber + "]";
	}
}
