/*
 * Android service that turns physical keypad presses into dialer broadcasts. onClick sends an
 * intent carrying the pressed key, while received data packets are only logged. It exposes no
 * binder, and its create and start callbacks defer to Service.
 */
package com.garritia.appvideoachatlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garritia.appkits.service.DataPackager;
import com.garritia.appkits.service.KeyboardService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhysicalKeyboardService extends Service implements KeyboardService.OnClickListener,KeyboardService.OnReceDataListener{
	private final static Logger logger = LoggerFactory.getLogger(PhysicalKeyboardService.class);
	private KeyboardService mKeyboardService=null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		logger.debug("onDestroy() - PhysicalKeyboardService destory...");
		if(mKeyboardService != null){
			// Drops the reference only; no method is called on the keyboard service.
			mKeyboardService = null;
		}
		super.onDestroy();
	}

	@Override
	public void onReceData(DataPackager packager) {
		logger.debug("onReceData() - packager:{}", packager);
	}

	@Override
	public void onClick(char key) {
		logger.debug("onClick() - key:{}", key);
		// The pressed key goes in the extra numappend as a char, and tag is always 0.
		Intent intent = new Intent("org.doubango.imsdroid.Screens.ScreenTabDialer_unit.startcall");  
		intent.putExtra("tag",0);
		intent.putExtra("numappend",key);
		sendBroadcast(intent); 
	}

}
