// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMTypedMessage (no registry serves
// it): a typed message with its envelope, Parcelable so that the app can store it marshalled. It
// travels to and from the IM server replacement, and into the parcel, as one JSON object.
package com.avos.avoscloud.im.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages are written as one JSON object whose type number goes under the key type, beside the
 * envelope keys conv, from, id and ts and the subclass's own keys; the LeanCloud SDK puts the type
 * number under _lctype instead.
 */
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
	protected abstract void writeContent(JSONObject out) throws JSONException;

	protected abstract void readContent(JSONObject in) throws JSONException;

	JSONObject toJson() {
		try {
			JSONObject o = new JSONObject().put("type", messageType).put("conv", conversationId).put("from", from)
					.put("id", messageId).put("ts", timestamp);
			writeContent(o);
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static AVIMTypedMessage fromJson(JSONObject o) throws JSONException {
		AVIMTypedMessage msg;
		switch (AVIMReservedMessageType.getAVIMReservedMessageType(o.getInt("type"))) {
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
		msg.conversationId = o.optString("conv", null);
		msg.from = o.optString("from", null);
		msg.messageId = o.optString("id", null);
		msg.timestamp = o.optLong("ts");
		msg.readContent(o);
		return msg;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(toJson().toString());
	}

	public static final Parcelable.Creator<AVIMTypedMessage> CREATOR = new Parcelable.Creator<AVIMTypedMessage>() {
		public AVIMTypedMessage createFromParcel(Parcel in) {
			try {
				return fromJson(new JSONObject(in.readString()));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		public AVIMTypedMessage[] newArray(int size) {
			return new AVIMTypedMessage[size];
		}
	};
}
