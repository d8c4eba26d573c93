// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.messages.AVIMTextMessage (no
// registry serves it): a text with its attributes.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text and attributes go under the keys text and attrs here, whereas the LeanCloud SDK writes them
 * under _lctext and _lcattrs.
 */
public class AVIMTextMessage extends AVIMTypedMessage {
	private String text;
	private Map<String, Object> attrs;

	public AVIMTextMessage() {
		super(AVIMReservedMessageType.TextMessageType);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Map<String, Object> getAttrs() {
		return attrs;
	}

	public void setAttrs(Map<String, Object> attrs) {
		this.attrs = attrs;
	}

	@Override
	protected void writeContent(JSONObject out) throws JSONException {
		out.put("text", text);
		out.put("attrs", attrs == null ? null : new JSONObject(attrs));
	}

	@Override
	protected void readContent(JSONObject in) throws JSONException {
		text = in.optString("text", null);
		JSONObject a = in.optJSONObject("attrs");
		if (a != null) {
			attrs = new HashMap<String, Object>();
			for (Iterator<String> keys = a.keys(); keys.hasNext();) {
				String key = keys.next();
				attrs.put(key, a.get(key));
			}
		}
	}
}
