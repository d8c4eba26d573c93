// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMConversation (no registry serves
// it): a conversation seen by one client. A message sent into it reaches, in this process, the
// handlers registered with AVIMMessageManager once for every other open client, and the
// conversation's history (kept in process, as the server keeps it) answers queries page by page.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMConversation {
	private static final Map<String, List<AVIMTypedMessage>> history = new HashMap<String, List<AVIMTypedMessage>>();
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
		synchronized (history) {
			messages().add(message);
		}
		AVIMMessageManager.deliver(message, client);
		answer(callback, null);
	}

	/**
	 * Up to limit messages sent before the one given by msgId and timestamp, oldest first; with no
	 * msgId and timestamp 0, the newest ones.
	 */
	public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
		final AVException e = client.opened ? null : new AVException(AVException.CONNECTION_FAILED, "client is not open");
		final List<AVIMTypedMessage> page = new ArrayList<AVIMTypedMessage>();
		synchronized (history) {
			List<AVIMTypedMessage> all = messages();
			int end = all.size();
			if (msgId != null || timestamp > 0) {
				end = 0;
				while (end < all.size() && all.get(end).timestamp <= timestamp && !all.get(end).messageId.equals(msgId)) {
					end++;
				}
			}
			if (e == null) {
				page.addAll(all.subList(Math.max(0, end - limit), end));
			}
		}
		AVIMClient.post(new Runnable() {
			public void run() {
				callback.done(page, e);
			}
		});
	}

	private List<AVIMTypedMessage> messages() {
		List<AVIMTypedMessage> messages = history.get(conversationId);
		if (messages == null) {
			messages = new ArrayList<AVIMTypedMessage>();
			history.put(conversationId, messages);
		}
		return messages;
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
