/*
 * Sends a link-check request to a gateway each time a java.util.Timer fires this task. run builds
 * a LinkCheckReq holding the stored MAC, calls encode, sets the target IP and port, and passes the
 * request to the DataQueueManager singleton's sendAck. The setters change fields that the next run
 * reads. main schedules one instance on a new Timer that it keeps in the static field.
 */
package com.garritia.slife.net.timer;

import com.garritia.slife.net.req.LinkCheckReq;
import com.garritia.slife.net.server.DataQueueManager;

import java.util.Timer;
import java.util.TimerTask;

public class AckTask extends TimerTask {

	/**
	 * Holds the Timer that main creates; it stays null until main runs.
	 */
	static Timer  timer = null;
	private String gateWayIp;
	private int gateWayPort;
	private String mac;
	public AckTask(String ip, int port, String mac) {
		this.gateWayIp = ip;
		this.gateWayPort = port;
		this.mac = mac;
	}
	@Override
	public void run() {
		// Catching every Exception keeps the Timer alive: an exception escaping run would end the
		// Timer thread and cancel all later sends.
		try {
			System.out.println("SENDED ACK TO GATEWAY");
			LinkCheckReq glr = new LinkCheckReq();
			glr.setgGwMac(mac);
			glr.encode();
			glr.setSendIp(gateWayIp);
			glr.setSendPort(gateWayPort);
			DataQueueManager.getInstance().sendAck(glr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getGateWayIp() {
		return gateWayIp;
	}
	public void setGateWayIp(String gateWayIp) {
		this.gateWayIp = gateWayIp;
	}
	public int getGateWayPort() {
		return gateWayPort;
	}
	public void setGateWayPort(int gateWayPort) {
		this.gateWayPort = gateWayPort;
	}

	public static void main(String[] args) {
		timer = new Timer();
		// The first send happens at once and then every 30 s (30*1000 ms). A daemon Timer thread
		// would let the JVM end as main returns, before any send.
		timer.schedule(new AckTask("127.0.0.1",5080,System.getProperty("slife.gateway.mac", "MACADDRESS")), 0, 30*1000);
	}
	
}
