/*
 * Carries one scene record (id, gateway id, name and image id) as a mutable bean with unchecked
 * setters and a one-line toString.
 */
package com.garritia.smartcommunity.shMgr.app.pojo;

public class ShSyncScene extends BaseSyncObj
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Ids here are Integer, while the other sync beans in this package use Short. Passing a Short
	 * gatewayId in therefore needs a conversion such as intValue().
	 */
	private Integer id;
	private Integer gatewayId;
	private String sceneName;
	private Integer sceneImgId;
	
	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}
	public Integer getGatewayId()
	{
		return gatewayId;
	}
	public void setGatewayId(Integer gatewayId)
	{
		this.gatewayId = gatewayId;
	}
	public String getSceneName()
	{
		return sceneName;
	}
	public void setSceneName(String sceneName)
	{
		this.sceneName = sceneName;
	}
	public Integer getSceneImgId()
	{
		return sceneImgId;
	}
	public void setSceneImgId(Integer sceneImgId)
	{
		this.sceneImgId = sceneImgId;
	}
	
	
	public String toString()
	{
	    StringBuilder sb = new StringBuilder();
	    
	    sb.append("ShSyncScene - ");
	    sb.append("{id=").append(this.id);
	    sb.append(", gatewayId=").append(this.gatewayId);
	    sb.append(", sceneName=").append(this.sceneName);
	    sb.append(", sceneImgId=").append(this.sceneImgId);
	    sb.append("}");
	    
	    return sb.toString();
	}
}
