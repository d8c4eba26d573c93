// Stand-in for the AnyChat video SDK's com.bairuitech.anychat.AnyChatVideoCallEvent (no registry
// serves the SDK).
package com.bairuitech.anychat;

public interface AnyChatVideoCallEvent {
	void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr);
}
