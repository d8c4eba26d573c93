// Stand-in for the LeanCloud SDK's com.avos.avoscloud.PushService (no registry serves it): keeps the
// notification settings and subscribes this device's channels at the push server replacement
// (through a ServerLink of its own). A push with an "action" reaches the app's receivers as that
// broadcast, its data under the extra com.avos.avoscloud.Data, as the SDK hands custom pushes on.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushService {
	private static Logger logger = LoggerFactory.getLogger(PushService.class);
	static Class<? extends Activity> defaultCallback;
	static int notificationIcon;
	static final Map<String, Class<? extends Activity>> channels = new HashMap<String, Class<? extends Activity>>();
	private static ServerLink link;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultCallback = cls;
	}

	public static void setNotificationIcon(int icon) {
		notificationIcon = icon;
	}

	public static synchronized void subscribe(Context context, final String channel, Class<? extends Activity> cls) {
		logger.debug("subscribe() - channel:{}", channel);
		channels.put(channel, cls);
		final Context app = context.getApplicationContext();
		new Thread("push-subscribe") {
			public void run() {
				try {
					link(app).request(new JSONObject().put("op", "subscribe").put("channel", channel), new ServerLink.Answer() {
						public void done(JSONObject reply, AVException e) {
							logger.debug("subscribe() - channel:{}, e:{}", channel, e);
						}
					});
				} catch (Exception e) {
					logger.error("subscribe() - channel:{}: {}", channel, e.getMessage());
				}
			}
		}.start();
	}

	private static synchronized ServerLink link(final Context app) throws Exception {
		if (link == null) {
			link = new ServerLink(new ServerLink.Listener() {
				public void onEvent(JSONObject event) throws JSONException {
					JSONObject data = event.getJSONObject("data");
					if (!data.has("action")) {
						logger.warn("push without action: {}", data);
						return;
					}
					final Intent intent = new Intent(data.getString("action")).setPackage(app.getPackageName())
							.putExtra("com.avos.avoscloud.Data", data.toString());
					ServerLink.post(new Runnable() {
						public void run() {
							app.sendBroadcast(intent);
						}
					});
				}

				public void onClosed(ServerLink closed) {
					synchronized (PushService.class) {
						if (link == closed) {
							link = null;
						}
					}
				}
			});
		}
		return link;
	}
}
