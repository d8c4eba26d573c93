/*
 * Drives the lock service against a stub card reader on a local socket: the reader reports one
 * tag, the service reads it, and the reader's relay queue records the two frames sent back. The
 * system properties carry the reader's address and are set before the service is created, and the
 * log-in against the stub server also comes before it.
 */
package com.garritia.appvideoachatlib.service;

import static org.junit.Assert.assertEquals;

import com.garritia.app_backfence.AppHost;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubdevices.RfidReaderStub;
import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OpenLockServiceTest {

	@Test
	public void cardFromThePolledReaderPulsesTheRelay() throws Exception {
		// Port 0 is passed in, and the port actually used is read back with getPort for the
		// property below.
		RfidReaderStub reader = new RfidReaderStub(0);
		reader.tag = "E20000172211012518105B4C";
		Thread t = new Thread(reader);
		// A daemon thread cannot keep the test JVM alive if the reader loop never ends.
		t.setDaemon(true);
		t.start();
		System.setProperty("slife.rfid.reader.ip", "127.0.0.1");
		System.setProperty("slife.rfid.reader.port", String.valueOf(reader.getPort()));
		// the log-in provisions the portal's function points, the lock controller among them
		ApiServer server = ApiServer.start();
		new AppHost().login("13800000001", "123456");
		ServiceController<OpenLockService> controller = Robolectric.buildService(OpenLockService.class).create();
		try {
			// One tag read gives 1. The relay frames must then arrive in this order, each within
			// its timeout, or poll returns null and the assertion fails.
			assertEquals(1, controller.get().inventoryTag());
			assertEquals("AA0303014F", reader.relay.poll(8, TimeUnit.SECONDS));
			assertEquals("AA03030050", reader.relay.poll(5, TimeUnit.SECONDS));
		} finally {
			// Cleanup runs even when an assertion fails, so the reader and the server are closed
			// before later tests.
			controller.destroy();
			reader.close();
			server.stop();
			// the settings singleton keeps this test's application; later tests get their own
			Field instance = NgnConfigurationService.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
