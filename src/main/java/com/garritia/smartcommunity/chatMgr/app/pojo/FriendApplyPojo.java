/*
 * Serializable holder for one friend application: who sent it, who receives it, when it was sent,
 * its message and a status code. The getters and setters only read and write the fields, with no
 * checks.
 */
package com.garritia.smartcommunity.chatMgr.app.pojo;

import java.io.Serializable;

public class FriendApplyPojo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String applyDate; //申请日期
	private String applyMsg; //申请消息
	/**
	 * Nothing here enforces the 0/1/2 range; a new instance starts at 0, the unhandled state.
	 */
	private int status; //0表示被申请人未处理，1表示被申请人同意，2被申请人拒绝
	
	private FriendInfo from;
	private FriendInfo to;
	
	public FriendInfo getFrom() {
		return from;
	}
	public void setFrom(FriendInfo from) {
		this.from = from;
	}
	public FriendInfo getTo() {
		return to;
	}
	public void setTo(FriendInfo to) {
		this.to = to;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getApplyMsg() {
		return applyMsg;
	}
	public void setApplyMsg(String applyMsg) {
		this.applyMsg = applyMsg;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
