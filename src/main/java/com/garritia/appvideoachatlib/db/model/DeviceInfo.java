/*
 * Has the same fields, constructors and accessors as CommunityDeviceInfo, but it is a separate
 * type with no shared supertype. Moving a record between the two means copying it field by field.
 * The seven-argument constructor leaves id at 0, and the eight-argument one sets it.
 */
package com.garritia.appvideoachatlib.db.model;

public class DeviceInfo {
    private int id; // 主键
    private int FloorId; // 楼号ID
    private int DeviceId; // 设备ID
    private String DeviceName; // 设备名字
    /**
     * Being boxed Integers, these two can be null. Reading them into an int unboxes them and
     * throws if they are null.
     */
    private Integer DeviceType; // 设备类型
    private Integer DeviceStatus; // 在线状态
    private String SipUserName; // sip账号
    private String IpAdd; // 设备IP地址

    public DeviceInfo() {
    }

    /**
     * Without an id argument, id stays at 0.
     */
    public DeviceInfo(int floorId, int deviceId, String deviceName, Integer deviceType, Integer deviceStatus, String sipUserName, String ipAdd) {
        // The capitalized field and the lowercase parameter are distinct names, so this assignment
        // writes the field.
        FloorId = floorId;
        DeviceId = deviceId;
        DeviceName = deviceName;
        DeviceType = deviceType;
        DeviceStatus = deviceStatus;
        SipUserName = sipUserName;
        IpAdd = ipAdd;
    }

    public DeviceInfo(int id, int floorId, int deviceId, String deviceName, Integer deviceType, Integer deviceStatus, String sipUserName, String ipAdd) {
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
