package com.garritia.appkits.network;

/**
 * Told by NetWorkConnectionReceiver whenever connectivity changes.
 */
public interface INetWorkStatusListener {

	void onConnect();

	void onUnconnect();
}
