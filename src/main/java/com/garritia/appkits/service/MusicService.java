package com.garritia.appkits.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by the video application as its sound-notice service; binding hands back this service.
 */
public class MusicService extends Service {
	private final MyBinder binder = new MyBinder();

	public class MyBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
