/*
 * Holds one user message: a title, its text and the time it was created, all three as Strings with
 * getters and setters.
 */
package com.garritia.backfence.infoMgr.app.pojo;

import java.io.Serializable;

/**
 * 用户消息
 */
public class UserMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msgTitle;	// 标题
	private String msgAlert;	// 内容
	/**
	 * The time is kept as text; no format is enforced here.
	 */
	private String createTime;	// 时间

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgAlert() {
		return msgAlert;
	}

	public void setMsgAlert(String msgAlert) {
		this.msgAlert = msgAlert;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
