/*
 * Holds the platform-neutral fields of a push message: text, sender, action type, target id,
 * message type, display type, icon id and whether to keep a local copy. Every field is a boxed
 * type that starts as null, so an unset value can be told apart from 0 or false, and the fields
 * are protected so subclasses and the same package can reach them directly. Unlike the other cloud
 * objects here, it does not extend BaseJSON.
 */
package com.garritia.common.cloudMgr.pojo;

/**
 * 推送消息内容对象
 */
public class CloudPushPlatforms {
	/** 消息内容	  */
	protected String alert;
	
	/** 消息来源用户id */
	protected String fromUserId;
	
	/** 消息类型	*/
	protected String actionType;

	/** 消息对象主键id */
	protected String tarId;

	/** 消息对象类型	 */
	protected Integer msgType;
	
	/** 消息显示类型	  */
	protected Integer msgDisplayType;
	
	/** 消息图标id	  */
	protected Integer msgIconId;
	
	/** 是否存储本地消息 */
	protected Boolean saveLocalMsg;
	
	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getTarId() {
		return tarId;
	}
	
	public void setTarId(String tarId) {
		this.tarId = tarId;
	}

	public Integer getMsgType() {
		return msgType;
	}

	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}

	public Integer getMsgDisplayType() {
		return msgDisplayType;
	}

	public void setMsgDisplayType(Integer msgDisplayType) {
		this.msgDisplayType = msgDisplayType;
	}

	public Integer getMsgIconId() {
		return msgIconId;
	}

	public void setMsgIconId(Integer msgIconId) {
		this.msgIconId = msgIconId;
	}

	public Boolean getSaveLocalMsg() {
		return saveLocalMsg;
	}

	/**
	 * The parameter is named isSaveLocalMsg and toString uses that label too, but the stored field
	 * is saveLocalMsg.
	 */
	public void setSaveLocalMsg(Boolean isSaveLocalMsg) {
		this.saveLocalMsg = isSaveLocalMsg;
	}

	@Override
	public String toString() {
		return "CloudPushPlatforms - {alert=" + alert + ", fromUserId="
				+ fromUserId + ", actionType=" + actionType + ", tarId=" + tarId
				+ ", msgType=" + msgType + ", msgDisplayType=" + msgDisplayType
				+ ", msgIconId=" + msgIconId + ", isSaveLocalMsg="
				+ saveLocalMsg + "}";
	}

}
