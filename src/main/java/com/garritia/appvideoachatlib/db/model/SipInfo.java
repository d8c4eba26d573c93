/*
 * Plain data holder for one device's SIP registration settings: community credentials, SIP server
 * address and account, and the IP and port pairs named for a door guard and a card reader. Values
 * go in through either the all-arguments constructor or the setters and come out through the
 * matching getters, and no field is checked or converted on the way. Accessor names mirror the
 * field names exactly, so callers must use getuId/setuId and getDoorGuradPort/setDoorGuradPort as
 * spelled.
 */
package com.garritia.appvideoachatlib.db.model;

public class SipInfo {
    /**
     * Numeric key; nothing here assigns it or enforces uniqueness, so it stays 0 unless set.
     */
    private int id;
    private String uId;
    private int deviceType;
    private String communityAccount;
    private String communityPwd;
    private String sipServerIp;
    /**
     * Ports are plain ints with no range check; any value, negative or above 65535, is stored as
     * given.
     */
    private int sipServerPort;
    private String sipAccount;
    private String sipPwd;
    private String doorGuardIp;
    private int doorGuradPort;
    private String readCardIp;
    private int readCardPort;

    /**
     * Leaves every String field null and every int field 0 until the setters are called.
     */
    public SipInfo() {
        super();
    }

    /**
     * Parameters follow the field declaration order one for one, so the thirteen positional
     * arguments must be passed in that order; swapping two adjacent String arguments, such as
     * sipAccount and sipPwd, still compiles without error.
     */
    public SipInfo(int id, String uId, int deviceType, String communityAccount, String communityPwd, String sipServerIp, int sipServerPort, String sipAccount, String sipPwd, String doorGuardIp, int doorGuradPort, String readCardIp, int readCardPort) {
        this.id = id;
        this.uId = uId;
        this.deviceType = deviceType;
        this.communityAccount = communityAccount;
        this.communityPwd = communityPwd;
        this.sipServerIp = sipServerIp;
        this.sipServerPort = sipServerPort;
        this.sipAccount = sipAccount;
        this.sipPwd = sipPwd;
        this.doorGuardIp = doorGuardIp;
        this.doorGuradPort = doorGuradPort;
        this.readCardIp = readCardIp;
        this.readCardPort = readCardPort;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCommunityAccount() {
        return communityAccount;
    }

    public void setCommunityAccount(String communityAccount) {
        this.communityAccount = communityAccount;
    }

    public String getCommunityPwd() {
        return communityPwd;
    }

    public void setCommunityPwd(String communityPwd) {
        this.communityPwd = communityPwd;
    }

    public String getSipServerIp() {
        return sipServerIp;
    }

    public void setSipServerIp(String sipServerIp) {
        this.sipServerIp = sipServerIp;
    }

    public int getSipServerPort() {
        return sipServerPort;
    }

    public void setSipServerPort(int sipServerPort) {
        this.sipServerPort = sipServerPort;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getSipPwd() {
        return sipPwd;
    }

    public void setSipPwd(String sipPwd) {
        this.sipPwd = sipPwd;
    }

    public String getDoorGuardIp() {
        return doorGuardIp;
    }

    public void setDoorGuardIp(String doorGuardIp) {
        this.doorGuardIp = doorGuardIp;
    }

    public int getDoorGuradPort() {
        return doorGuradPort;
    }

    public void setDoorGuradPort(int doorGuradPort) {
        this.doorGuradPort = doorGuradPort;
    }

    public String getReadCardIp() {
        return readCardIp;
    }

    public void setReadCardIp(String readCardIp) {
        this.readCardIp = readCardIp;
    }

    public int getReadCardPort() {
        return readCardPort;
    }

    public void setReadCardPort(int readCardPort) {
        this.readCardPort = readCardPort;
    }

    /**
     * Lists all thirteen fields in declaration order, password fields included, as name=value
     * pairs inside brackets; null Strings print as null.
     */
    @Override
    public String toString() {
        return "SipInfo [id=" + id + ", uId=" + uId + ", deviceType=" + deviceType + ", communityAccount="
                + communityAccount + ", communityPwd=" + communityPwd + ", sipServerIp=" + sipServerIp
                + ", sipServerPort=" + sipServerPort + ", sipAccount=" + sipAccount + ", sipPwd=" + sipPwd
                + ", doorGuardIp=" + doorGuardIp + ", doorGuradPort=" + doorGuradPort + ", readCardIp=" + readCardIp
                + ", readCardPort=" + readCardPort + "]";
    }
}
