/*
 * Holds one community gate device record: id, floor id, name, type, IP address, status, SIP
 * account and a permission mask string. Through OperateResult it also carries a result code and
 * description, so the same object can carry device data or an error result. The two-argument
 * constructor fills only the result fields. toString prints every device field but no result
 * field.
 */
package com.garritia.smartcommunity.houseMgr.app.pojo;

import com.garritia.common.app.pojo.OperateResult;

/**
 * 小区门口设备信息
 *
 */
public class CommunityDevice extends OperateResult {
	private static final long serialVersionUID = 1L;
	private Integer communityDeviceId; // 设备ID
	private Integer buildFloorId;   // 楼层ID
	private String deviceName; // 设备名称
	private Integer deviceType; // 设备类型
	private String deviceIpAddr;  // 设备IP地址
	/**
	 * An Integer, so null is possible alongside 0 (normal) and 1 (abnormal); no code here checks
	 * the value.
	 */
	private Integer deviceStatus;  // 设备状态  0：正常  1：异常
	private String sipUserName;  // 设备SIP用户注册账号
	/**
	 * Kept as a String; this class never parses or checks it.
	 */
	private String permissionMask;

	/**
	 * 获取 permissionMask
	 * @return 返回 permissionMask
	 */
	public String getPermissionMask() {
		return permissionMask;
	}

	/**
	 * 设置 permissionMask
	 * @param _permissionMask  对permissionMask 进行赋值
	 */
	public void setPermissionMask(String _permissionMask) {
		this.permissionMask = _permissionMask;
	}
	public Integer getDeviceStatus() {
		return deviceStatus;
	}
	public void setDeviceStatus(Integer deviceStatus) {
		this.deviceStatus = deviceStatus;
	}
	public Integer getCommunityDeviceId() {
		return communityDeviceId;
	}
	public void setCommunityDeviceId(Integer communityDeviceId) {
		this.communityDeviceId = communityDeviceId;
	}
	public Integer getBuildFloorId() {
		return buildFloorId;
	}
	public void setBuildFloorId(Integer buildFloorId) {
		this.buildFloorId = buildFloorId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public Integer getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}
	public String getDeviceIpAddr() {
		return deviceIpAddr;
	}
	public void setDeviceIpAddr(String deviceIpAddr) {
		this.deviceIpAddr = deviceIpAddr;
	}
	public String getSipUserName() {
		return sipUserName;
	}
	public void setSipUserName(String sipUserName) {
		this.sipUserName = sipUserName;
	}
	/**
     * 无参的构造方法
     */
    public CommunityDevice() {
    	
    }

    /**
     * 带参的构造方法，常用作初始化异常返回结果对象
     * 
     * @param resultCode
     * @param resultDesc
     */
    public CommunityDevice(int resultCode, String resultDesc) {
        // Only the result code and description are set; every device field stays null, and
        // toString would print each as null.
        this.setResultCode(resultCode);
        this.setResultDesc(resultDesc);
    }
	@Override
	public String toString() {
		// Null fields print as the text null through string concatenation.
		return "CommunityDevice - {communityDeviceId=" + communityDeviceId + ", buildFloorId=" + buildFloorId
				+ ", deviceName=" + deviceName + ", deviceType=" + deviceType + ", deviceIpAddr=" + deviceIpAddr
				+ ", deviceStatus=" + deviceStatus + ", sipUserName=" + sipUserName+ ", permissionMask=" + permissionMask + "}";
	}
	
   
}
