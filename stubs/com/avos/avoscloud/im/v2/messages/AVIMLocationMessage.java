// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.messages.AVIMLocationMessage (no
// registry serves it): a location given by its text.
package com.avos.avoscloud.im.v2.messages;

import android.os.Parcel;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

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
	protected void writeContent(Parcel out) {
		out.writeString(text);
	}

	@Override
	protected void readContent(Parcel in) {
		text = in.readString();
	}
}
