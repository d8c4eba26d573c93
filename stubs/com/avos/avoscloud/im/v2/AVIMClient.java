// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMClient (no registry serves it):
// one client a client id, held in process; open and close always succeed. Answers come on the
// main looper, as the SDK gives them.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {
	private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
	static AVIMClientEventHandler clientEventHandler;
	private final String clientId;
	private final Map<String, AVIMConversation> conversations = new HashMap<String, AVIMConversation>();
	volatile boolean opened;

	private AVIMClient(String clientId) {
		this.clientId = clientId;
	}

	public static synchronized AVIMClient getInstance(String clientId) {
		AVIMClient client = clients.get(clientId);
		if (client == null) {
			client = new AVIMClient(clientId);
			clients.put(clientId, client);
		}
		return client;
	}

	static synchronized List<AVIMClient> openClients() {
		List<AVIMClient> open = new ArrayList<AVIMClient>();
		for (AVIMClient client : clients.values()) {
			if (client.opened) {
				open.add(client);
			}
		}
		return open;
	}

	public static void setClientEventHandler(AVIMClientEventHandler handler) {
		clientEventHandler = handler;
	}

	public String getClientId() {
		return clientId;
	}

	public void open(AVIMClientCallback callback) {
		opened = true;
		answer(callback);
	}

	public void close(AVIMClientCallback callback) {
		opened = false;
		answer(callback);
	}

	private void answer(final AVIMClientCallback callback) {
		if (callback != null) {
			post(new Runnable() {
				public void run() {
					callback.done(AVIMClient.this, null);
				}
			});
		}
	}

	public synchronized AVIMConversation getConversation(String conversationId) {
		AVIMConversation conv = conversations.get(conversationId);
		if (conv == null) {
			conv = new AVIMConversation(this, conversationId);
			conversations.put(conversationId, conv);
		}
		return conv;
	}

	public AVIMConversationQuery getQuery() {
		return new AVIMConversationQuery();
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
