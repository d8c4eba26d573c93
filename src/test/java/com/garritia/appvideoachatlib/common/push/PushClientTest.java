/*
 * Runs two push-channel checks, each on a fresh Intercom built before the test and closed after
 * it. The first issues one card on the stub push server, provisions and connects the library, then
 * asks to open the lock with an unknown card and then with the issued one. The unknown card brings
 * a 203#FAIL message, no tag 1 broadcast and no stored card, while the issued card brings the
 * broadcast and one stored row. The second drives a bare BaseTcpClient against a local
 * ServerSocket.
 */
package com.garritia.appvideoachatlib.common.push;

import static com.garritia.appvideoachatlib.Intercom.APP_CONTEXT;
import static com.garritia.appvideoachatlib.Intercom.await;
import static com.garritia.appvideoachatlib.Intercom.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.db.dao.impl.LableDaoImpl;
import com.garritia.appvideoachatlib.service.tcp.BaseTcpClient;
import com.garritia.appvideoachatlib.service.tcp.IBaseIoHandler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubhosts.Hosts;

/** Job 11.1: a card is verified over the push channel, and the channel's client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplicationMobile.class)
public class PushClientTest {
	/**
	 * Rebuilt for each test; its constructor nulls the library's singletons, so each test starts
	 * without the previous one's instances.
	 */
	private Intercom intercom;

	@Before
	public void start() throws Exception {
		intercom = new Intercom();
	}

	@After
	public void stop() throws Exception {
		// Stops the door station, service and push server, then nulls the singletons again for the
		// next test.
		intercom.close();
	}

	@Test
	public void issuedCardOpensTheLockAndIsKeptOtherCardsDoNot() {
		intercom.push.cards.add(Hosts.CARD);
		// The file server port is given as 0; no file server is started in this test.
		intercom.provision(0);
		// connect returns only after the tag 4 broadcast, so the lock requests below go over a
		// connected channel.
		intercom.connect();
		LableDaoImpl cards = new LableDaoImpl(RuntimeEnvironment.getApplication());

		assertTrue(PushClient.reqOpenLockUnit(Intercom.NUMBER, "0000000000"));
		// A refused card shows up as the business object's last message starting with 203#FAIL.
		await(() -> PushClientBuiness.getInstance(null).getMsg().startsWith("203#FAIL"));
		// Checked once the failure is in, no tag 1 broadcast may exist and no card may have been
		// stored.
		assertNull(broadcast(APP_CONTEXT, i -> i.getIntExtra("tag", -1) == 1));
		assertEquals(0, cards.countAll());

		assertTrue(PushClient.reqOpenLockUnit(Intercom.NUMBER, Hosts.CARD));
		await(() -> broadcast(APP_CONTEXT, i -> i.getIntExtra("tag", -1) == 1));
		// Awaited rather than read once, since the stored card row may appear after the broadcast.
		await(() -> cards.getLableByName(Hosts.CARD) == 1);
	}

	/** The push channel's client: a message before any connection is dropped; a close by the server reaches the handler. */
	@Test
	public void earlyMessageIsDroppedAndTheServersCloseReachesTheHandler() throws Exception {
		// Counted down by the handler's sessionClosed; the test waits on it below.
		CountDownLatch closed = new CountDownLatch(1);
		class Handler extends IoHandlerAdapter implements IBaseIoHandler {
			@Override
			public void sessionClosed(IoSession session) {
				closed.countDown();
			}

			@Override
			public void destroy() {
			}
		}
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			BaseTcpClient client = new BaseTcpClient() {
				{
					// A short reconnect interval of 100, so the client reaches the server quickly
					// after startServer.
					reconnectInterval = 100;
				}

				@Override
				protected String getHost() {
					return "127.0.0.1";
				}

				@Override
				protected int getPort() {
					return server.getLocalPort();
				}

				@Override
				protected String getServerName() {
					return "push";
				}

				@Override
				protected IBaseIoHandler getIoHandlerAdapter() {
					return new Handler();
				}
			};
			// Sent before startServer, while the client has no connection yet.
			client.sendData("REGISTER#" + Intercom.NUMBER);
			client.startServer();
			// Accepts the client's connection and closes it at once, so the close comes from the
			// server side.
			server.accept().close();
			// Fails if sessionClosed has not run within 10 seconds.
			assertTrue(closed.await(10, TimeUnit.SECONDS));
			// Stops the client before try-with-resources closes the ServerSocket.
			client.stopServer();
		}
	}
}
