/*
 * Carries one device action record for the sync layer as a mutable bean: setters store any value
 * without checks or cross-field rules, getters return it, and toString renders all fields for
 * logs. All fields are boxed, so each stays null until set, except learnSuccess, which starts at
 * 0.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

public class ShSyncDeviceAction extends BaseSyncObj
{
	/**
	 * Fixed version stamp for Java serialization; changing it stops copies serialized under the
	 * old value from being read back.
	 */
	private static final long serialVersionUID = -3217541180501786413L;
	
	private Short id;
	private Short gatewayId;
	private Short deviceId;
	private String actionName;
	private Short actionCode;
	/**
	 * Nothing ties this length to actionParameter. Setting one leaves the other unchanged, so
	 * callers must keep the two consistent themselves.
	 */
	private Short actionParameterLen;
	private String actionParameter;
	private Integer delayTime ;
	private String redCode;
	private Integer learnSuccess = 0;   //0 no ,  1 yes
	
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
	public Short getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Short deviceId) {
		this.deviceId = deviceId;
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public Short getActionCode() {
		return actionCode;
	}
	public void setActionCode(Short actionCode) {
		this.actionCode = actionCode;
	}
	public Short getActionParameterLen() {
		return actionParameterLen;
	}
	public void setActionParameterLen(Short actionParameterLen) {
		this.actionParameterLen = actionParameterLen;
	}
	public String getActionParameter() {
		return actionParameter;
	}
	public void setActionParameter(String actionParameter) {
		this.actionParameter = actionParameter;
	}
	public Integer getDelayTime() {
		return delayTime;
	}
	public void setDelayTime(Integer delayTime) {
		this.delayTime = delayTime;
	}


    public String getRedCode() {
        return redCode;
    }

    public void setRedCode(String redCode) {
        this.redCode = redCode;
    }

    public Integer getLearnSuccess()
    {
        return learnSuccess;
    }

    public void setLearnSuccess(Integer learnSuccess)
    {
        this.learnSuccess = learnSuccess;
    }

	/**
	 * Writes the fields in declaration order, except that learnSuccess comes before
	 * actionParameter. Null fields print as the text null, so a fresh instance gives id=null,
	 * gatewayId=null and so on, with learnSuccess=0.
	 */
	public String toString()
	{
	    StringBuffer sb = new StringBuffer();
	    
	    sb.append("ShSyncDeviceActionPojo - ");
	    sb.append("{id=").append(this.id);
	    sb.append(", gatewayId=").append(this.gatewayId);
	    sb.append(", deviceId=").append(this.deviceId);
	    sb.append(", actionName=").append(this.actionName);
	    sb.append(", actionCode=").append(this.actionCode);
	    sb.append(", actionParameterLen=").append(this.actionParameterLen);
	    sb.append(", learnSuccess=").append(this.learnSuccess);
	    sb.append(", actionParameter=").append(this.actionParameter);
	    sb.append(", delayTime=").append(this.delayTime);
        sb.append(", redCode=").append(this.redCode);
	    sb.append("}");
	    
	    return sb.toString();
	}    
}
