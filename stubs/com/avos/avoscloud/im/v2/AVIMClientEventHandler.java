// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMClientEventHandler (no registry
// serves it). AVIMClient calls onConnectionPaused when the link of an open client to the IM server
// replacement breaks; there is no reconnect, so nothing calls onConnectionResume.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {
	public abstract void onConnectionPaused(AVIMClient client);

	public abstract void onConnectionResume(AVIMClient client);
}
