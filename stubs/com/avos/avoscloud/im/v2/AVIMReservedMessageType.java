// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMReservedMessageType (no registry
// serves it), with the SDK's type numbers.
package com.avos.avoscloud.im.v2;

public enum AVIMReservedMessageType {
	UnsupportedMessageType(0), TextMessageType(-1), ImageMessageType(-2), AudioMessageType(-3),
	LocationMessageType(-5);

	private final int type;

	AVIMReservedMessageType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static AVIMReservedMessageType getAVIMReservedMessageType(int type) {
		for (AVIMReservedMessageType t : values()) {
			if (t.type == type) {
				return t;
			}
		}
		return UnsupportedMessageType;
	}
}
