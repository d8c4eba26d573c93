package com.garritia.appkits.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; on each change tells its listener
 * whether the network is now available.
 */
public class NetWorkConnectionReceiver extends BroadcastReceiver {
	private INetWorkStatusListener listener = null;

	public void setNetWorkStatusListener(INetWorkStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		if (Network.isAvailable(context)) {
			listener.onConnect();
		} else {
			listener.onUnconnect();
		}
	}
}
