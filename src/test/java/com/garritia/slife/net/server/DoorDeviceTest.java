package com.garritia.slife.net.server;

import static org.junit.Assert.assertEquals;

import com.garritia.slife.net.event.KeyboardOnClickEvent;
import com.garritia.slife.net.event.RfidRecEvent;
import com.garritia.slife.net.inf.RfidCardInf;

import java.net.DatagramSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubdevices.KeypadStub;
import stubdevices.RfidReaderStub;

/** RFID reader and keypad stand-ins on loopback. */
public class DoorDeviceTest {

	@Test
	public void polledReaderReportsTheCardAndTheRelayPulses() throws Exception {
		RfidReaderStub reader = new RfidReaderStub(0);
		reader.tag = "E20000172211012518105B4C";
		Thread t = new Thread(reader);
		t.setDaemon(true);
		t.start();
		System.setProperty("slife.rfid.reader.ip", "127.0.0.1");
		System.setProperty("slife.rfid.reader.port", String.valueOf(reader.getPort()));
		final BlockingQueue<String> cards = new LinkedBlockingQueue<String>();
		RfidUdpServer server = new RfidUdpServer(0, new RfidRecEvent() {
			@Override
			public void ActionEvent(RfidCardInf cardInf) {
				cards.add(cardInf.getTag());
			}
		});
		server.start();
		try {
			assertEquals(reader.tag, cards.poll(5, TimeUnit.SECONDS));
			server.openLock();
			assertEquals("AA0303014F", reader.relay.poll(5, TimeUnit.SECONDS));
			assertEquals("AA03030050", reader.relay.poll(5, TimeUnit.SECONDS));
		} finally {
			server.stop();
			server.destory();
			reader.close();
		}
	}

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
			bad[4]++;
			KeypadStub.send(port, bad);
			KeypadStub.send(port, KeypadStub.keyFrame('5'));
			assertEquals("5", keys.poll(5, TimeUnit.SECONDS));
		} finally {
			server.stop();
			server.destory();
		}
	}
}
