/*
 * When run on a thread, sends one datagram from its own short-lived socket. run calls init, then
 * sendData, waits 800 ms and closes the socket in finally. init must come before sendData, since
 * the socket field stays null until init sets it.
 */
package com.garritia.slife.net.client;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Random;

class UDPClientService implements Runnable {
	
	private DatagramSocket datagramSocket = null;
	private Random random = new Random();
	private DatagramPacket packet;
	
	public UDPClientService(DatagramPacket packet) {
		this.packet=packet;
	}

	@Override
	public void run() {
		try {
			this.init();
			this.sendData(this.packet);
			Thread.sleep(800);
		} catch (Exception e) {
			try {
				throw e;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			if (datagramSocket != null) {
				datagramSocket.close();
			}
		}
	}

	public void sendData(DatagramPacket packet) throws Exception {
		try {
			datagramSocket.send(packet);
		} catch (Exception e) {
			throw e;
		}
	}

	public void init() throws SocketException {
		try {
			// nextInt(9999) gives 0 to 9998, and 0 lets the system pick the port; a failed bind
			// falls back to any free port.
			datagramSocket = new DatagramSocket(random.nextInt(9999));
			datagramSocket.setSoTimeout(800);
		} catch (Exception e) {
			if (datagramSocket != null) {
				datagramSocket.close();
			}
			e.printStackTrace();
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(800);
		}
	}
	
}
