package com.garritia.app_backfence.util;

import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;

/**
 * The conversation events handler that IMEventHandler registers. The app reacts to no
 * conversation event (members joining or leaving), so it handles none.
 */
public class ConvManager {
	private static final AVIMConversationEventHandler convHandler = new AVIMConversationEventHandler() {
	};

	public static AVIMConversationEventHandler getConvHandler() {
		return convHandler;
	}
}
