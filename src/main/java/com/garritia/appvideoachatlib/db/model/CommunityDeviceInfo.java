/*
 * Holds one device record that belongs to a floor: floor and device ids, name, type, online
 * status, SIP account and IP address. The two constructors differ only in whether they set id, and
 * the seven-argument form leaves it at 0. The fields have capitalized names, so the constructors
 * and setters assign them without "this.".
 */
package com.garritia.appvideoachatlib.db.model;

public class CommunityDeviceInfo {
    private int id; // 主键
    private int FloorId; // 楼号ID
    private int DeviceId; // 设备ID
    private String DeviceName; // 设备名字
    /**
     * Type and status are boxed Integers, so unlike the int ids they can be null. Unboxing a null
     * one into an int throws a NullPointerException.
     */
    private Integer DeviceType; // 设备类型
    private Integer DeviceStatus; // 在线状态
    private String SipUserName; // sip账号
    private String IpAdd; // 设备IP地址

    public CommunityDeviceInfo() {
    }

    /**
     * This form omits id, so id keeps its default of 0.
     */
    public CommunityDeviceInfo(int floorId, int deviceId, String deviceName, Integer deviceType, Integer deviceStatus, String sipUserName, String ipAdd) {
        // Java names are case-sensitive, so FloorId here is the field and floorId is the
        // parameter. No "this." is needed to tell them apart.
        FloorId = floorId;
        DeviceId = deviceId;
        DeviceName = deviceName;
        DeviceType = deviceType;
        DeviceStatus = deviceStatus;
        SipUserName = sipUserName;
        IpAdd = ipAdd;
    }

    public CommunityDeviceInfo(int id, int floorId, int deviceId, String deviceName, Integer deviceType, Integer deviceStatus, String sipUserName, String ipAdd) {
        super();
        this.id = id;
        FloorId = floorId;
        DeviceId = deviceId;
        DeviceName = deviceName;
        DeviceType = deviceType;
        DeviceStatus = deviceStatus;
        SipUserName = sipUserName;
        IpAdd = ipAdd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFloorId() {
        return FloorId;
    }

    public void setFloorId(int floorId) {
        FloorId = floorId;
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public Integer getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(Integer deviceType) {
        DeviceType = deviceType;
    }

    public Integer getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        DeviceStatus = deviceStatus;
    }

    public String getSipUserName() {
        return SipUserName;
    }

    public void setSipUserName(String sipUserName) {
        SipUserName = sipUserName;
    }

    public String getIpAdd() {
        return IpAdd;
    }

    public void setIpAdd(String ipAdd) {
        IpAdd = ipAdd;
    }

}
