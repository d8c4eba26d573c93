package com.garritia.app_backfence.util;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * The form in which t_msg_info keeps a message (its object column).
 */
public class MsgsTable {

	public static byte[] marshallMsg(AVIMTypedMessage msg) {
		return ParcelableUtil.marshall(msg);
	}
}
