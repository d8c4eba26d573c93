// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMConversation (no registry serves
// it): a conversation seen by one client. A message sent into it reaches, in this process, the
// handlers registered with AVIMMessageManager once for every other open client.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.UUID;

public class AVIMConversation {
	private final AVIMClient client;
	private final String conversationId;

	AVIMConversation(AVIMClient client, String conversationId) {
		this.client = client;
		this.conversationId = conversationId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void join(AVIMConversationCallback callback) {
		answer(callback, null);
	}

	public void sendMessage(AVIMTypedMessage message, AVIMConversationCallback callback) {
		if (!client.opened) {
			answer(callback, new AVException(AVException.CONNECTION_FAILED, "client is not open"));
			return;
		}
		message.conversationId = conversationId;
		message.from = client.getClientId();
		message.messageId = UUID.randomUUID().toString();
		message.timestamp = System.currentTimeMillis();
		AVIMMessageManager.deliver(message, client);
		answer(callback, null);
	}

	private void answer(final AVIMConversationCallback callback, final AVException e) {
		if (callback != null) {
			AVIMClient.post(new Runnable() {
				public void run() {
					callback.done(e);
				}
			});
		}
	}

	@Override
	public String toString() {
		return "AVIMConversation[" + conversationId + "]";
	}
}
