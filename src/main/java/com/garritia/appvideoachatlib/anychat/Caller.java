/*
 * Mutable record of one call: the SIP names and user ids of both ends, the AnyChat room number and
 * the current InviteState. Every field starts as null until a setter fills it. AnyChatApiManager
 * keeps the call in progress through setCurCaller.
 */
package com.garritia.appvideoachatlib.anychat;

public class Caller {
	private String fromSipName; 		// 来源的sip的名称
	private String toSipName;			// 目的sip的名称 
	
	private Integer fromUserId;			// 来源的用户Id
	private Integer toUserId;			// 目的ID
	
	private Integer roomId; 			// anychat的房间号
	
	/**
	 * Starts as null, not IDLE, so readers must handle a missing state.
	 */
	private InviteState curState;		// 当前的状态
	
	
	public String getFromSipName() {
		return fromSipName;
	}
	public void setFromSipName(String fromSipName) {
		this.fromSipName = fromSipName;
	}
	public String getToSipName() {
		return toSipName;
	}
	public void setToSipName(String toSipName) {
		this.toSipName = toSipName;
	}
	public Integer getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(Integer fromUserId) {
		this.fromUserId = fromUserId;
	}
	public Integer getToUserId() {
		return toUserId;
	}
	public void setToUserId(Integer toUserId) {
		this.toUserId = toUserId;
	}
	public Integer getRoomId() {
		return roomId;
	}
	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}
	public InviteState getCurState() {
		return curState;
	}
	public void setCurState(InviteState curState) {
		this.curState = curState;
	}
	
	
}
