/*
 * Receives AnyChat session events; AnyChatBaseEventListener forwards connect, disconnect, login
 * and room-entry results here.
 */
package com.garritia.appvideoachatlib.impl;

public interface AnychatBaseListener {

	public void anyChatConnect();
	
	public void anyChatUnConnect();
	
	public void loginEvent(int userid ,int errCode);
	
	public void enterRoomEvent(int roomid ,int errCode);
	
	public void leaveRoom();
	
	public void logout();
	
}
