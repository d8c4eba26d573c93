/*
 * Starts KeyboardUdpServer on a free port with a listener that queues each key it reports. The
 * test sends a corrupted key frame and then a sound one, and only the sound key must arrive: the
 * first key taken from the queue has to be "5".
 */
package com.garritia.slife.net.server;

import static org.junit.Assert.assertEquals;

import com.garritia.slife.net.event.KeyboardOnClickEvent;

import java.net.DatagramSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubdevices.KeypadStub;

/** The keypad stand-in on loopback. */
public class KeyboardUdpServerTest {

	@Test
	public void keyFrameReachesTheListenerAndABadOneDoesNot() throws Exception {
		DatagramSocket free = new DatagramSocket(0);
		int port = free.getLocalPort();
		free.close();
		final BlockingQueue<String> keys = new LinkedBlockingQueue<String>();
		KeyboardUdpServer server = new KeyboardUdpServer(port, new KeyboardOnClickEvent() {
			@Override
			public void ActionEvent(String character) {
				keys.add(character);
			}
		});
		server.start();
		try {
			byte[] bad = KeypadStub.keyFrame('9');
			// Changing one byte spoils the frame for '9', so the server must not report it.
			bad[4]++;
			KeypadStub.send(port, bad);
			KeypadStub.send(port, KeypadStub.keyFrame('5'));
			assertEquals("5", keys.poll(5, TimeUnit.SECONDS));
		} finally {
			// Both stop and destory run even when the assert fails.
			server.stop();
			server.destory();
		}
	}
}
