package com.garritia.appkits.network;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls the listener once, timeOut ms after it is made, unless cancelTimer comes first.
 */
public class TimeOutTimer {
	private Timer timer = new Timer();

	public TimeOutTimer(int timeOut, final ITimeOutTimerListener listener) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				listener.onTimeOut();
			}
		}, timeOut);
	}

	public void cancelTimer() {
		timer.cancel();
	}
}
