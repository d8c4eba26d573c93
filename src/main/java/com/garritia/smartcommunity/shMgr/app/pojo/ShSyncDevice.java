/*
 * Carries one smart-home device for syncing. It holds ids for the device, gateway, node and area,
 * plus type, alias, icon and on-screen position. Brand and model appear both as names and as ids,
 * alongside several Integer flags. The update-or-delete operation type comes from BaseSyncObj.
 * Getters and setters only copy values, and toString prints each field of this class but neither
 * opType nor the result fields.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

/**
 * 供智能家居同步设备（及其属性设置）用
 *
 */
public class ShSyncDevice extends BaseSyncObj {
	private static final long serialVersionUID = 6413244734338526158L;
	
	/**
	 * Short wrappers hold values from -32768 to 32767 and may be null; auto-unboxing a null Short
	 * throws NullPointerException, so check for null before using one as a number.
	 */
	private Short id;
	private Short gatewayId;
	private Short deviceType;
	private String deviceAlias;
	private Short deviceIconId;
	private Short nodeId;
	/**
	 * A single Short; this class does not split it into separate key and value parts.
	 */
	private Short nodeKeyAndValue;
	private Short areaId;
	/**
	 * areaX and areaY are signed Shorts, so negative coordinates are accepted.
	 */
	private Short areaX;
	private Short areaY;
	/**
	 * way, isAddScreen and isReal are Integers with no range checks here and may be null.
	 */
	private Integer way;
	private Integer isAddScreen;
	private Integer isReal;
	/**
	 * The brand and model names travel with brandId and modelId; nothing here keeps the names and
	 * ids consistent.
	 */
	private String brand;
	private String model;
	private Integer brandId;
	private Integer modelId;

	public Short getId() {
		return id;
	}
	public void setId(Short id) {
		this.id = id;
	}
	public Short getGatewayId() {
		return gatewayId;
	}
	public void setGatewayId(Short gatewayId) {
		this.gatewayId = gatewayId;
	}
	public Short getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(Short deviceType) {
		this.deviceType = deviceType;
	}
	public String getDeviceAlias() {
		return deviceAlias;
	}
	public void setDeviceAlias(String deviceAlias) {
		this.deviceAlias = deviceAlias;
	}
	public Short getDeviceIconId() {
		return deviceIconId;
	}
	public void setDeviceIconId(Short deviceIconId) {
		this.deviceIconId = deviceIconId;
	}
	public Short getNodeId() {
		return nodeId;
	}
	public void setNodeId(Short nodeId) {
		this.nodeId = nodeId;
	}
	public Short getNodeKeyAndValue() {
		return nodeKeyAndValue;
	}
	public void setNodeKeyAndValue(Short nodeKeyAndValue) {
		this.nodeKeyAndValue = nodeKeyAndValue;
	}
	public Short getAreaId() {
		return areaId;
	}
	public void setAreaId(Short areaId) {
		this.areaId = areaId;
	}
	public Short getAreaX() {
		return areaX;
	}
	public void setAreaX(Short areaX) {
		this.areaX = areaX;
	}
	public Short getAreaY() {
		return areaY;
	}
	public void setAreaY(Short areaY) {
		this.areaY = areaY;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public Integer getIsAddScreen() {
		return isAddScreen;
	}
	public void setIsAddScreen(Integer isAddScreen) {
		this.isAddScreen = isAddScreen;
	}
	public Integer getWay() {
		return way;
	}
	public void setWay(Integer way) {
		this.way = way;
	}
	public Integer getIsReal() {
		return isReal;
	}
	public void setIsReal(Integer isReal) {
		this.isReal = isReal;
	}
	public Integer getBrandId() {
		return brandId;
	}
	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}
	public Integer getModelId() {
		return modelId;
	}
	public void setModelId(Integer modelId) {
		this.modelId = modelId;
	}
	@Override
	public String toString() {
		// The output is labelled ShSyncDevicePojo. opType is not included, so log lines do not
		// show whether the sync is an update or a delete.
		return "ShSyncDevicePojo - {id=" + id + ", gatewayId=" + gatewayId + ", deviceType=" + deviceType
				+ ", deviceAlias=" + deviceAlias + ", deviceIconId=" + deviceIconId + ", nodeId=" + nodeId
				+ ", nodeKeyAndValue=" + nodeKeyAndValue + ", areaId=" + areaId + ", areaX=" + areaX + ", areaY="
				+ areaY + ", way=" + way + ", isAddScreen=" + isAddScreen + ", isReal=" + isReal + ", brand=" + brand 
				+ ", model=" + model + ", brandId=" + brandId + ", modelId=" + modelId +"}";
	}
}
