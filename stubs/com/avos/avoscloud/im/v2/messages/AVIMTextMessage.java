// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.messages.AVIMTextMessage (no
// registry serves it): a text with its attributes.
package com.avos.avoscloud.im.v2.messages;

import android.os.Parcel;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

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
	protected void writeContent(Parcel out) {
		out.writeString(text);
		out.writeMap(attrs);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void readContent(Parcel in) {
		text = in.readString();
		attrs = in.readHashMap(getClass().getClassLoader());
	}
}
