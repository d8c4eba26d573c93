// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMMessageManager (no registry
// serves it): the registered message handlers, which hear each message the IM server replacement
// hands to an open client (on the main looper, as the SDK calls them).
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.ServerLink;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVIMMessageManager {
	private static final Map<AVIMTypedMessageHandler<?>, Class<? extends AVIMTypedMessage>> handlers =
			new LinkedHashMap<AVIMTypedMessageHandler<?>, Class<? extends AVIMTypedMessage>>();
	static AVIMConversationEventHandler conversationEventHandler;

	public static synchronized void registerMessageHandler(Class<? extends AVIMTypedMessage> clazz,
			AVIMTypedMessageHandler<?> handler) {
		handlers.put(handler, clazz);
	}

	public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
		conversationEventHandler = handler;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static synchronized void deliver(final AVIMTypedMessage message, final AVIMClient client) {
		final AVIMConversation conv = client.getConversation(message.getConversationId());
		for (Map.Entry<AVIMTypedMessageHandler<?>, Class<? extends AVIMTypedMessage>> e : handlers.entrySet()) {
			if (e.getValue().isInstance(message)) {
				final AVIMTypedMessageHandler handler = e.getKey();
				ServerLink.post(new Runnable() {
					public void run() {
						handler.onMessage(message, conv, client);
					}
				});
			}
		}
	}
}
