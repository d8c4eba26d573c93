// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMClientEventHandler (no registry
// serves it). The in-process IM has no connection to lose, so nothing calls these yet.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {
	public abstract void onConnectionPaused(AVIMClient client);

	public abstract void onConnectionResume(AVIMClient client);
}
