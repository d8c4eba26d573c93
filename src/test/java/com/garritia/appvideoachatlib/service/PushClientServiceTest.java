/*
 * Exercises the push client through the Intercom harness. After provisioning and connecting, an
 * alarm from the stub door station must reach the app as a broadcast, and idle time must produce a
 * heartbeat that the server answers. A second test starts the service with one required setting
 * missing each time and expects it to stop itself. The harness is built before each test and
 * closed after it, so its servers do not outlive the test.
 */
package com.garritia.appvideoachatlib.service;

import static com.garritia.appvideoachatlib.Intercom.APP_CONTEXT;
import static com.garritia.appvideoachatlib.Intercom.await;
import static com.garritia.appvideoachatlib.Intercom.broadcast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.push.PushClientBuiness;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 10.2: the push channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplicationMobile.class)
public class PushClientServiceTest {
	private Intercom intercom;

	@Before
	public void start() throws Exception {
		intercom = new Intercom();
	}

	@After
	public void stop() throws Exception {
		intercom.close();
	}

	@Test
	public void registersTheNumberTakesTheServersLinesAndSendsHeartbeats() throws Exception {
		intercom.provision(0);
		intercom.connect();
		// the server hands the door station's alarm to the number the app registered
		intercom.door().alarm(Intercom.NUMBER, "火警");
		// Tag 8 is the value the alarm broadcast carries; await keeps checking until a matching
		// broadcast turns up.
		await(() -> broadcast(APP_CONTEXT, i -> i.getIntExtra("tag", -1) == 8));
		// after 15 s without traffic the client sends {} and the server answers it
		await(() -> "{}".equals(PushClientBuiness.getInstance(null).getMsg()));
	}

	@Test
	public void withoutUserRowNumberOrServerTheServiceStopsItself() {
		// With nothing provisioned there is no user row, so creating the service alone must end in
		// stopSelf.
		assertTrue(shadowOf(Robolectric.buildService(PushClientService.class).create().get()).isStoppedBySelf());
		// Each case provisions afresh and then changes one setting, so the service stops for that
		// setting alone: first an empty number, then the push server moved to the local address.
		intercom.provision(0);
		NgnConfigurationService.getInstance().putString(NgnConfigurationEntry.IDENTITY_IMPI, "", true);
		assertTrue(shadowOf(Robolectric.buildService(PushClientService.class).create().get()).isStoppedBySelf());
		intercom.provision(0);
		NgnConfigurationService.getInstance().putString(NgnConfigurationEntry.R_SET_PUSH_SERVER_IP, "127.0.0.1", true);
		assertTrue(shadowOf(Robolectric.buildService(PushClientService.class).create().get()).isStoppedBySelf());
	}
}
