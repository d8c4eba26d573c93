// Stand-in for the AnyChat video SDK's com.bairuitech.anychat.AnyChatBaseEvent (no registry serves
// the SDK): the connection, login and room events.
package com.bairuitech.anychat;

public interface AnyChatBaseEvent {
	void OnAnyChatConnectMessage(boolean bSuccess);

	void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode);

	void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode);

	void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId);

	void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter);

	void OnAnyChatLinkCloseMessage(int dwErrorCode);
}
