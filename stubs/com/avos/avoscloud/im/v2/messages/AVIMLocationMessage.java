// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.messages.AVIMLocationMessage (no
// registry serves it): a location given by its text.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMLocationMessage extends AVIMTypedMessage {
	private String text;

	public AVIMLocationMessage() {
		super(AVIMReservedMessageType.LocationMessageType);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void writeContent(JSONObject out) throws JSONException {
		out.put("text", text);
	}

	@Override
	protected void readContent(JSONObject in) {
		text = in.optString("text", null);
	}
}
