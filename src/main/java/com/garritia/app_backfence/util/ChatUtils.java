package com.garritia.app_backfence.util;

import com.garritia.appbackfencelib.ui.xlist.XListView;

/**
 * Helpers of the chat screens.
 */
public class ChatUtils {

	/**
	 * Ends the pull-to-refresh of the message list once a page is loaded.
	 */
	public static void stopRefresh(XListView xListView) {
		xListView.stopRefresh();
	}
}
