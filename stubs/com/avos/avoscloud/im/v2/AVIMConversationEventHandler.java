// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMConversationEventHandler (no
// registry serves it): the type that AVIMMessageManager.setConversationEventHandler takes.
package com.avos.avoscloud.im.v2;

public abstract class AVIMConversationEventHandler {
}
