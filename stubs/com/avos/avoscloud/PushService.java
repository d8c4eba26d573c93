// Stand-in for the LeanCloud SDK's com.avos.avoscloud.PushService (no registry serves it): keeps the
// notification settings and the channels this device subscribed to.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushService {
	private static Logger logger = LoggerFactory.getLogger(PushService.class);
	static Class<? extends Activity> defaultCallback;
	static int notificationIcon;
	static final Map<String, Class<? extends Activity>> channels = new HashMap<String, Class<? extends Activity>>();

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultCallback = cls;
	}

	public static void setNotificationIcon(int icon) {
		notificationIcon = icon;
	}

	public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		logger.debug("subscribe() - channel:{}", channel);
		channels.put(channel, cls);
	}
}
