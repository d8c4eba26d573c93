package com.garritia.appkits.network;

public interface ITimeOutTimerListener {

	/**
	 * Runs on the timer's own thread.
	 */
	void onTimeOut();
}
