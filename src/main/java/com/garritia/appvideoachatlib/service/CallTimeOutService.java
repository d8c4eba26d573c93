/*
 * Tracks how long a call stays in one state and notifies one shared listener on timeout. initTimer
 * sets the listener and starts a repeating task that polls the state machine every second. It
 * fires onCallTimeOut() once the state has held for 130 seconds. A state change or a null machine
 * stops polling with no callback. startTimer is a separate one-shot timer that reports a state and
 * session token after a given delay, to whatever listener is set when it fires.
 */
package com.garritia.appvideoachatlib.service;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallTimeOutService {
	private static  Logger logger = LoggerFactory.getLogger(CallTimeOutService.class);
	private static CallTimeOutService instance = null;
	/**
	 * Poll period in milliseconds, and also the step added to timerCount on each poll that still
	 * sees the same state.
	 */
	private final int POLLTIME = 1000;
	/**
	 * Limit in milliseconds; with one-second steps, 130 matching polls reach it.
	 */
	private final int TIMEOUT_TIME = 130000;
	private Timer timer = null;
	/**
	 * Milliseconds spent so far in the watched state, written by the polling thread and reset to
	 * zero by releaseTimer.
	 */
	private int timerCount = 0;
	private CallTimeOutEventListener timeOutEventListener = null;
	
	public interface CallTimeOutEventListener{
		void onCallTimeOut();
		void onCallTimeOut(int status,String timeOutsessionToken);
	}

	private CallTimeOutService(){

	}

	public static CallTimeOutService getInstance(){
		if(instance == null){
			instance = new CallTimeOutService();
		}
		return instance;
	}
		
	public void initTimer(final int curState,final AnychatStateMachine anychatStateMachine,CallTimeOutEventListener listener){
		logger.debug("initTimer() - curState:{}", curState);
		this.timeOutEventListener = listener;
		// Cancels any earlier poller and zeroes the count, so each call starts a fresh 130-second
		// window.
		releaseTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				logger.debug("initTimer() - curState:{}, timerCount:{}", curState, timerCount);
				try {
					// Example: polls run at 0, 1, 2 seconds and so on; the poll k seconds in sees
					// a count of k×1000, so the callback fires on the poll at about 130 seconds.
					if(timerCount >= TIMEOUT_TIME){
						releaseTimer();
						if(timeOutEventListener != null){
							timeOutEventListener.onCallTimeOut();
						}
					}else{
						if(anychatStateMachine != null){
							if(curState == anychatStateMachine.getStatus()){
								timerCount += POLLTIME;
							}else{
								releaseTimer();
							}
						}else{
							releaseTimer();
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		},0, POLLTIME);
	}
	
	public void startTimer(final int curState,int timeOutTime,final String timeOutsessionToken){
		logger.debug("startTimer() - curState:{}", curState);
		// Kept only in a local, so releaseTimer cannot cancel it; it runs once after timeOutTime
		// milliseconds.
		Timer timerOut = new Timer();  
		timerOut.schedule(new TimerTask() {
		    @Override  
		    public void run() {  
		    	logger.debug("startTimer() - curState:{}", curState);
				if(timeOutEventListener != null){
					timeOutEventListener.onCallTimeOut(curState,timeOutsessionToken);
				}
		    }  
		},timeOutTime);
	}
	
	public void releaseTimer(){
		logger.error("releaseTimer() ");
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		timerCount = 0;
	}
	
	public CallTimeOutEventListener getTimeOutEventListener() {
		return timeOutEventListener;
	}

	public void setTimeOutEventListener(CallTimeOutEventListener timeOutEventListener) {
		this.timeOutEventListener = timeOutEventListener;
	}
	
}
