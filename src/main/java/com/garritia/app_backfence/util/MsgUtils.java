package com.garritia.app_backfence.util;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.garritia.app_backfence.base.IMEventHandler;

/**
 * Questions the chat list asks of a message.
 */
public class MsgUtils {

	/**
	 * Whether the signed-in IM client sent it.
	 */
	public static boolean fromMe(AVIMTypedMessage msg) {
		String selfId = IMEventHandler.getInstance().getSelfId();
		return selfId != null && selfId.equals(msg.getFrom());
	}

	/**
	 * The image's file on this device: the file itself for an image sent from here, else the file
	 * named by the message id.
	 */
	public static String getFilePath(AVIMImageMessage msg) {
		String url = msg.getFileUrl();
		if (url != null && url.startsWith("file://")) {
			return url.substring("file://".length());
		}
		return PathUtils.getChatFilePath(msg.getMessageId());
	}
}
