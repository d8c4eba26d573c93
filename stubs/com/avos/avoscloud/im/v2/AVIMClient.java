// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMClient (no registry serves it):
// one client a client id in this process; open connects it to the IM server replacement
// (com.avos.avoscloud.ServerLink) as that id, close leaves it. A lost link pauses the connection
// (AVIMClientEventHandler.onConnectionPaused). Answers come on the main looper, as the SDK gives them.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.ServerLink;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMClient {
	private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
	static AVIMClientEventHandler clientEventHandler;
	private final String clientId;
	private final Map<String, AVIMConversation> conversations = new HashMap<String, AVIMConversation>();
	/** The link of the open client; null when not open. */
	volatile ServerLink link;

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

	public static void setClientEventHandler(AVIMClientEventHandler handler) {
		clientEventHandler = handler;
	}

	public String getClientId() {
		return clientId;
	}

	public void open(final AVIMClientCallback callback) {
		if (link != null) {
			answer(callback, null);
			return;
		}
		new Thread("avim-open") {
			public void run() {
				try {
					final ServerLink l = new ServerLink(new ServerLink.Listener() {
						public void onEvent(JSONObject event) throws JSONException {
							AVIMMessageManager.deliver(AVIMTypedMessage.fromJson(event.getJSONObject("msg")), AVIMClient.this);
						}

						public void onClosed(ServerLink closed) {
							if (link == closed) {
								link = null;
								ServerLink.post(new Runnable() {
									public void run() {
										if (clientEventHandler != null) {
											clientEventHandler.onConnectionPaused(AVIMClient.this);
										}
									}
								});
							}
						}
					});
					l.request(new JSONObject().put("op", "open").put("client", clientId), new ServerLink.Answer() {
						public void done(JSONObject reply, AVException e) {
							if (e != null || (link != null && link != l)) {
								l.close(); // refused, or another open of this client won
							} else {
								link = l;
							}
							if (callback != null) {
								callback.done(AVIMClient.this, e);
							}
						}
					});
				} catch (Exception e) {
					answer(callback, new AVException(AVException.CONNECTION_FAILED, e.getMessage()));
				}
			}
		}.start();
	}

	public void close(AVIMClientCallback callback) {
		ServerLink l = link;
		link = null;
		if (l != null) {
			l.close();
		}
		answer(callback, null);
	}

	private void answer(final AVIMClientCallback callback, final AVException e) {
		if (callback != null) {
			ServerLink.post(new Runnable() {
				public void run() {
					callback.done(AVIMClient.this, e);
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
}
