// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.callback.AVIMConversationCallback
// (no registry serves it).
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;

public abstract class AVIMConversationCallback {
	public abstract void done(AVException e);
}
