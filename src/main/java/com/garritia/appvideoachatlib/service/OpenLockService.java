/*
 * Android service that opens an electric lock when an RFID tag is read over UDP. inventoryTag
 * starts an RfidUdpServer on port 8000, whose MyRfidRecEvent callback calls openLock for each
 * non-empty tag. openLock acts only when the FP_ELECTRIC_LOCK_CONTROLLER setting is true and the
 * server exists. None of the lifecycle callbacks start the server; onDestroy stops and releases
 * it.
 */
package com.garritia.appvideoachatlib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.slife.net.event.RfidRecEvent;
import com.garritia.slife.net.inf.RfidCardInf;
import com.garritia.slife.net.server.RfidUdpServer;

import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenLockService extends Service {
	private static final Logger logger = LoggerFactory.getLogger(OpenLockService.class);
	private BroadcastReceiver broadcastReceiver;
	private final INgnConfigurationService mConfigurationService = NgnConfigurationService.getInstance();
	private RfidUdpServer rfidUdpServer = null;
	private static final int RFIDUDP_SERVER_POART = 8000;
	String action = "org.doubango.imsdroid.Screens.OpenLockService.openLock";
	
	
	@Override
	public IBinder onBind(Intent arg0) {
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
	

	/**
	 * Returns 1 once the server is created and started, or 0 if that throws SocketException.
	 */
	public int inventoryTag() {
		int result = 0;
		try {
			rfidUdpServer = new RfidUdpServer(RFIDUDP_SERVER_POART, new MyRfidRecEvent());
			rfidUdpServer.start();
			result = 1;
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 开门
	 */
	public void openLock(){
		logger.debug("openLock()");
		// Defaults to false, so the lock is not driven unless the setting has been stored as true.
		boolean fpElectricLockController = mConfigurationService.getBoolean(NgnConfigurationEntry.FP_ELECTRIC_LOCK_CONTROLLER, false);
		if(fpElectricLockController){
			if(rfidUdpServer != null){
				rfidUdpServer.openLock();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(broadcastReceiver != null){
    		unregisterReceiver(broadcastReceiver);
    		broadcastReceiver = null;
    	}
		 
		// Stops, then destroys, then clears the field, so a later openLock does nothing.
		if(rfidUdpServer != null){
			rfidUdpServer.stop();
			rfidUdpServer.destory();
			rfidUdpServer = null;
		}
		logger.debug("onDestroy()");
	}
	
	class MyRfidRecEvent extends RfidRecEvent {
		private static final long serialVersionUID = 1L;

		@Override
		public void ActionEvent(RfidCardInf inf) {
			String sUii = inf.getTag();
			// Null or empty tags are ignored.
			if(sUii != null && !sUii.equals("")){
				logger.debug("ActionEvent() - sUii: {}",sUii);
				int i = 1;
				if(i > 0){
					openLock();
				}
			}
		}

	}
}
