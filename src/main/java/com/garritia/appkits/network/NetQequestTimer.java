package com.garritia.appkits.network;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one network request task at once on its own thread, off the UI thread. cancel() stops
 * the thread.
 */
public class NetQequestTimer extends Timer {

	public NetQequestTimer(TimerTask task) {
		schedule(task, 0);
	}
}
