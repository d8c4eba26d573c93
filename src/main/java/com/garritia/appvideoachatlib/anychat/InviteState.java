package com.garritia.appvideoachatlib.anychat;

/**
 * 呼叫过程中的状态
 */
public enum  InviteState {
	IDLE, 			// 空闲 
	OUTGOING,		// 向外呼叫 
	INCOMING,		// 来电
	PROGRESS, 		// 呼叫中
	RINGING,		// 振铃 
	/**
	 * Covers both the answered call and being inside the video session.
	 */
	CONNED,			// 接通 和 进入视频会话
	TERMINATED,		// 终止 
	EARLY_IN_ROOM	// 提前进入视频会话
}
