/*
 * Holds the settings of one gateway for the sync layer: addresses, ports, a password, an alias,
 * the owning home id and three mode values. Callers fill it through setters and read it through
 * getters. The class does no validation and sets no defaults, so every field starts as null.
 * toString renders all fields on one line.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

public class ShSyncGateway extends BaseSyncObj
{
    /**
     * Serialization version stamp; changing it makes previously serialized gateway objects
     * unreadable.
     */
    private static final long serialVersionUID = -5311769468930169960L;
    
    private Short id;
    private String gatewayIp;
    private String gatewayMac;
    private String serverIp;
    /**
     * Ports are kept as Short, so a stored value must lie between -32768 and 32767; 8080 fits. The
     * setter does no range check beyond the type itself.
     */
    private Short serverPort;
    private String cloudServerIp;
    private Short cloudServerPort;
    /**
     * Stored and returned as plain text, exactly as it was set.
     */
    private String authenPwd;
    private String gatewayAlias;
    /**
     * Unlike the Short ids above, this is an Integer, so it can hold values beyond the Short
     * range.
     */
    private Integer homeId;

    /**
     * The three mode fields are independent Shorts, and no permitted values are enforced here; any
     * Short, or null, is accepted.
     */
    private Short securityModel;
    private Short userModel;
    private Short seasonModel;
    
    public Short getId() {
        return id;
    }
    public void setId(Short id) {
        this.id = id;
    }
    public String getGatewayIp() {
        return gatewayIp;
    }
    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }
    public String getGatewayMac() {
        return gatewayMac;
    }
    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }
    public String getServerIp() {
        return serverIp;
    }
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
    public Short getServerPort() {
        return serverPort;
    }
    public void setServerPort(Short serverPort) {
        this.serverPort = serverPort;
    }
    public String getCloudServerIp() {
        return cloudServerIp;
    }
    public void setCloudServerIp(String cloudServerIp) {
        this.cloudServerIp = cloudServerIp;
    }
    public Short getCloudServerPort() {
        return cloudServerPort;
    }
    public void setCloudServerPort(Short cloudServerPort) {
        this.cloudServerPort = cloudServerPort;
    }
    public String getAuthenPwd() {
        return authenPwd;
    }
    public void setAuthenPwd(String authenPwd) {
        this.authenPwd = authenPwd;
    }
    public String getGatewayAlias() {
        return gatewayAlias;
    }
    public void setGatewayAlias(String gatewayAlias) {
        this.gatewayAlias = gatewayAlias;
    }
    public Integer getHomeId() {
        return homeId;
    }
    public void setHomeId(Integer homeId) {
        this.homeId = homeId;
    }
    public Short getSecurityModel() {
        return securityModel;
    }
    public void setSecurityModel(Short securityModel) {
        this.securityModel = securityModel;
    }
    public Short getUserModel() {
        return userModel;
    }
    public void setUserModel(Short userModel) {
        this.userModel = userModel;
    }
    public Short getSeasonModel() {
        return seasonModel;
    }
    public void setSeasonModel(Short seasonModel) {
        this.seasonModel = seasonModel;
    }

    /**
     * Lists every field in declaration order, authenPwd included, so the returned text contains
     * the password value whenever one is set. Unset fields show as null.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("ShSyncGateway - ");
        sb.append("{id=").append(this.id);
        sb.append(", gatewayIp=").append(this.gatewayIp);
        sb.append(", gatewayMac=").append(this.gatewayMac);
        sb.append(", serverIp=").append(this.serverIp);
        sb.append(", serverPort=").append(this.serverPort);
        sb.append(", cloudServerIp=").append(this.cloudServerIp);
        sb.append(", cloudServerPort=").append(this.cloudServerPort);
        sb.append(", authenPwd=").append(this.authenPwd);
        sb.append(", gatewayAlias=").append(this.gatewayAlias);
        sb.append(", homeId=").append(this.homeId);
        sb.append(", securityModel=").append(this.securityModel);
        sb.append(", userModel=").append(this.userModel);
        sb.append(", seasonModel=").append(this.seasonModel);
        sb.append("}");
        
        return sb.toString();
    }
}
