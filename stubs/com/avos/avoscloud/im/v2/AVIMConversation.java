// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMConversation (no registry serves
// it): a conversation seen by one client. A message sent into it goes through the client's link to
// the IM server replacement, which keeps it and hands it to the other open clients of the
// conversation's members; history queries page through what the server keeps.
package com.avos.avoscloud.im.v2;

import android.util.Base64;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.ServerLink;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AVIMConversation {
	private static Logger logger = LoggerFactory.getLogger(AVIMConversation.class);
	private final AVIMClient client;
	private final String conversationId;

	AVIMConversation(AVIMClient client, String conversationId) {
		this.client = client;
		this.conversationId = conversationId;
	}

	public String getConversationId() {
		return conversationId;
	}

	/** Membership is the server's (a group's members, a community's users), so joining only answers. */
	public void join(final AVIMConversationCallback callback) {
		ServerLink.post(new Runnable() {
			public void run() {
				callback.done(null);
			}
		});
	}

	public void sendMessage(final AVIMTypedMessage message, final AVIMConversationCallback callback) {
		message.conversationId = conversationId;
		message.from = client.getClientId();
		JSONObject body = null;
		try {
			JSONObject m = message.toJson();
			String url = message instanceof AVIMImageMessage ? ((AVIMImageMessage) message).getFileUrl() : null;
			if (url != null && url.startsWith("file://")) {
				m.put("data", Base64.encodeToString(Files.readAllBytes(new File(url.substring(7)).toPath()), Base64.NO_WRAP));
			}
			body = new JSONObject().put("op", "send").put("msg", m);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		request(body, new ServerLink.Answer() {
			public void done(JSONObject reply, AVException e) {
				if (e == null) {
					message.messageId = reply.optString("id");
					message.timestamp = reply.optLong("ts");
				}
				if (callback != null) {
					callback.done(e);
				}
			}
		});
	}

	/**
	 * Up to limit messages sent before the one given by msgId and timestamp, oldest first; with no
	 * msgId and timestamp 0, the newest ones.
	 */
	public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
		JSONObject body = null;
		try {
			body = new JSONObject().put("op", "query").put("conv", conversationId).put("id", msgId).put("ts", timestamp).put("limit", limit);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		}
		request(body, new ServerLink.Answer() {
			public void done(JSONObject reply, AVException e) {
				List<AVIMTypedMessage> page = new ArrayList<AVIMTypedMessage>();
				JSONArray msgs = e == null ? reply.optJSONArray("msgs") : null;
				try {
					for (int i = 0; msgs != null && i < msgs.length(); i++) {
						page.add(AVIMTypedMessage.fromJson(msgs.getJSONObject(i)));
					}
				} catch (JSONException x) {
					e = new AVException(AVException.CONNECTION_FAILED, x.getMessage());
				}
				callback.done(page, e);
			}
		});
	}

	/** A request over the client's link; without one (not open), or without a body, it fails at once. */
	private void request(JSONObject body, final ServerLink.Answer answer) {
		ServerLink link = client.link;
		if (link != null && body != null) {
			link.request(body, answer);
			return;
		}
		final AVException e = new AVException(AVException.CONNECTION_FAILED, link == null ? "client is not open" : "message not sent");
		ServerLink.post(new Runnable() {
			public void run() {
				answer.done(null, e);
			}
		});
	}

	@Override
	public String toString() {
		return "AVIMConversation[" + conversationId + "]";
	}
}
