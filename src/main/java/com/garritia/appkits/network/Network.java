/*
 * Answers whether the device is online right now, judged by the connectivity service's active
 * network.
 */
package com.garritia.appkits.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

	/**
	 * true when the device has a connected network.
	 */
	public static boolean isAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
