// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMTypedMessage (no registry serves
// it): a typed message with its envelope, Parcelable so that the app can store it marshalled.
package com.avos.avoscloud.im.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

public abstract class AVIMTypedMessage implements Parcelable {
	private final int messageType;
	String conversationId;
	String from;
	String messageId;
	long timestamp;

	protected AVIMTypedMessage(AVIMReservedMessageType type) {
		this.messageType = type.getType();
	}

	public int getMessageType() {
		return messageType;
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getFrom() {
		return from;
	}

	public String getMessageId() {
		return messageId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** Writes and reads what the concrete type carries besides the envelope. */
	protected abstract void writeContent(Parcel out);

	protected abstract void readContent(Parcel in);

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(messageType);
		out.writeString(conversationId);
		out.writeString(from);
		out.writeString(messageId);
		out.writeLong(timestamp);
		writeContent(out);
	}

	public static final Parcelable.Creator<AVIMTypedMessage> CREATOR = new Parcelable.Creator<AVIMTypedMessage>() {
		public AVIMTypedMessage createFromParcel(Parcel in) {
			AVIMTypedMessage msg;
			switch (AVIMReservedMessageType.getAVIMReservedMessageType(in.readInt())) {
				case TextMessageType:
					msg = new AVIMTextMessage();
					break;
				case ImageMessageType:
					msg = new AVIMImageMessage();
					break;
				case LocationMessageType:
					msg = new AVIMLocationMessage();
					break;
				default:
					throw new IllegalArgumentException("unsupported message type");
			}
			msg.conversationId = in.readString();
			msg.from = in.readString();
			msg.messageId = in.readString();
			msg.timestamp = in.readLong();
			msg.readContent(in);
			return msg;
		}

		public AVIMTypedMessage[] newArray(int size) {
			return new AVIMTypedMessage[size];
		}
	};
}
