// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVInstallation (no registry serves it): this
// device's push installation, its values kept in process; a save always succeeds.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVInstallation {
	private static AVInstallation current;
	private final String installationId = UUID.randomUUID().toString().replace("-", "");
	private final Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized AVInstallation getCurrentInstallation() {
		if (current == null) {
			current = new AVInstallation();
		}
		return current;
	}

	public String getInstallationId() {
		return installationId;
	}

	public synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	public void saveInBackground() {
		saveInBackground(null);
	}

	public void saveInBackground(final SaveCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.done(null);
				}
			});
		}
	}

	@Override
	public synchronized String toString() {
		return "AVInstallation" + values;
	}
}
