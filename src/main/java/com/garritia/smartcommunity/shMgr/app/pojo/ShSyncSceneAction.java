/*
 * Holds one action that a scene performs on a device, for the sync layer. It records the gateway,
 * scene and device, the action code and its parameter, two delay fields, a red code and a device
 * name. Setters store any value, null included, without checks, and toString lists every field.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

public class ShSyncSceneAction extends BaseSyncObj
{
	private static final long serialVersionUID = 1L;
	
	private Short id;
    private Short gatewayId;
    /**
     * sceneId is a Short, while ShSyncScene keeps its id as an Integer, so matching the two needs
     * a conversion.
     */
    private Short sceneId;
    private Short deviceId;
    private String actionName;
    private Short actionCode;
    /**
     * Kept apart from actionParameter; nothing here computes either value from the other or checks
     * one against the other.
     */
    private Short actionParameterLen;
    private String actionParameter;
    /**
     * delayTime and delayTimeMill are separate fields. Setting one does not update the other, so
     * readers must know which one a caller filled.
     */
    private Integer delayTime ;
    private String deviceName;
    private String redCode;
    private Integer delayTimeMill;

	public Short getId()
	{
		return id;
	}

	public void setId(Short id)
	{
		this.id = id;
	}

	public Short getGatewayId()
	{
		return gatewayId;
	}

	public void setGatewayId(Short gatewayId)
	{
		this.gatewayId = gatewayId;
	}

	public Short getSceneId()
	{
		return sceneId;
	}

	public void setSceneId(Short sceneId)
	{
		this.sceneId = sceneId;
	}

	public Short getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(Short deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getActionName()
	{
		return actionName;
	}

	public void setActionName(String actionName)
	{
		this.actionName = actionName;
	}

	public Short getActionCode()
	{
		return actionCode;
	}

	public void setActionCode(Short actionCode)
	{
		this.actionCode = actionCode;
	}

	public Short getActionParameterLen()
	{
		return actionParameterLen;
	}

	public void setActionParameterLen(Short actionParameterLen)
	{
		this.actionParameterLen = actionParameterLen;
	}

	public String getActionParameter()
	{
		return actionParameter;
	}

	public void setActionParameter(String actionParameter)
	{
		this.actionParameter = actionParameter;
	}

	public Integer getDelayTime()
	{
		return delayTime;
	}

	public void setDelayTime(Integer delayTime)
	{
		this.delayTime = delayTime;
	}

    public String getRedCode() {
        return redCode;
    }

    public void setRedCode(String redCode) {
        this.redCode = redCode;
    }
    
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getDelayTimeMill()
    {
        return delayTimeMill;
    }

    public void setDelayTimeMill(Integer delayTimeMill)
    {
        this.delayTimeMill = delayTimeMill;
    }

    /**
     * Writes the fields in declaration order, except that redCode comes before deviceName. Nulls
     * print as null, so an instance with only sceneId 5 set gives sceneId=5 and null everywhere
     * else.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ShSyncSceneAction - {");
        builder.append("id=").append(id);
        builder.append(", gatewayId=").append(gatewayId);
        builder.append(", sceneId=").append(sceneId);
        builder.append(", deviceId=").append(deviceId);
        builder.append(", actionName=").append(actionName);
        builder.append(", actionCode=").append(actionCode);
        builder.append(", actionParameterLen=").append(actionParameterLen);
        builder.append(", actionParameter=").append(actionParameter);
        builder.append(", delayTime=").append(delayTime);
        builder.append(", redCode=").append(redCode);
        builder.append(", deviceName=").append(deviceName);
        builder.append(", delayTimeMill=").append(delayTimeMill);
        builder.append("}");
        return builder.toString();
    }
}
