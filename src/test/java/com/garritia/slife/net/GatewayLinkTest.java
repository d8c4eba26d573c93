/*
 * Drives the app's UDP gateway link end to end over loopback. start() points the app at a free
 * port and a random multicast group through system properties, and runs GatewayStub on a daemon
 * thread. It also registers a listener that copies every package the app decodes into the shared
 * app queue. Each test then either writes raw frames to the app's port from its own socket, or
 * makes the app send to GatewayStub. It waits through next() for a package of one command in app
 * or in gateway.received, and next() drops packages of other commands, so leftovers from earlier
 * tests do not disturb later ones.
 */
package com.garritia.slife.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garritia.slife.net.client.UdpClient;
import com.garritia.slife.net.event.UdpRecEvent;
import com.garritia.slife.net.inf.StateSyncInf;
import com.garritia.slife.net.multicast.MulticastClient;
import com.garritia.slife.net.multicast.MulticastListener;
import com.garritia.slife.net.req.APPLoginReq;
import com.garritia.slife.net.req.MulticastReq;
import com.garritia.slife.net.req.NodeDelReq;
import com.garritia.slife.net.req.StateSyncReq;
import com.garritia.slife.net.server.DataQueueManager;
import com.garritia.slife.net.timer.AckTask;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubdevices.GatewayStub;

/** The app side on a free loopback port, the gateway stand-in on another; multicast on lo. */
public class GatewayLinkTest {
	private static final String MAC = "0000000000001812";
	/**
	 * Filled by the listener registered in start() and shared by every test, so tests match on
	 * command and, where it matters, on MAC.
	 */
	private static final BlockingQueue<BaseGatewayDataPackage> app = new LinkedBlockingQueue<BaseGatewayDataPackage>();
	private static GatewayStub gateway;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system pick an unused port; the socket is closed at once so the
		// app can take that number, and toApp() reads it back from slife.app.port.
		DatagramSocket free = new DatagramSocket(0);
		System.setProperty("slife.app.port", String.valueOf(free.getLocalPort()));
		free.close();
		System.setProperty("slife.app.ip", "127.0.0.1");
		System.setProperty("slife.multicast.if", "127.0.0.1");
		System.setProperty("slife.multicast.addr", "239.255.18." + (1 + new Random().nextInt(250)));
		// Port 0 here too, so tests ask getPort() for the real one; the daemon thread keeps
		// GatewayStub from holding the JVM open after the tests.
		gateway = new GatewayStub(0);
		daemon(gateway);
		NetContants.NET_TYPE = true;
		// Called only after every property above is set.
		DataQueueManager.getInstance().initAppUdpSocket("127.0.0.1");
		DataQueueManager.getInstance().addUdpRecEventListening(new UdpRecEvent() {
			@Override
			public int getId() {
				return 1;
			}

			@Override
			public void ActionEvent(BaseGatewayDataPackage pack) {
				app.add(pack);
			}
		});
	}

	@AfterClass
	public static void stop() {
		gateway.close();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** the next package with this command within the time, or null */
	private static <T extends BaseGatewayDataPackage> T next(BlockingQueue<T> q, short cmd, long ms) throws InterruptedException {
		// The deadline is fixed once, so skipped packages use up the same budget: each poll waits
		// only for what is left, and once that is zero or below, poll returns null at once if
		// nothing is queued.
		long end = System.currentTimeMillis() + ms;
		for (T p; (p = q.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			// A package of any other command has already been taken off the queue here and is
			// dropped.
			if (p.getbMsgCmd() == cmd) {
				return p;
			}
		}
		return null;
	}

	private static <T extends BaseGatewayDataPackage> T next(BlockingQueue<T> q, short cmd) throws InterruptedException {
		// Eight seconds; a miss fails right here with the command number in the message, instead
		// of as a null pointer later.
		T p = next(q, cmd, 8000);
		assertNotNull("no command " + cmd, p);
		return p;
	}

	/** the frame, as a gateway sends it to the app's port from this socket */
	private static void toApp(DatagramSocket from, BaseGatewayDataPackage pack) throws Exception {
		// encode() builds the bytes that getDataPack() then returns; sending from the given socket
		// means any reply comes back to it.
		pack.encode();
		from.send(new DatagramPacket(pack.getDataPack(), pack.getDataPack().length, InetAddress.getLoopbackAddress(),
				Integer.getInteger("slife.app.port")));
	}

	@Test
	public void gatewayRequestIsAcked() throws Exception {
		try (DatagramSocket gw = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// Bounds the receive() below, which would otherwise block for good if no ack came.
			gw.setSoTimeout(8000);
			NodeDelReq req = new NodeDelReq();
			// A MAC of its own, not shared with the other tests.
			req.setgGwMac("0000000000001813");
			req.setNodeId((short) 3);
			toApp(gw, req);
			DatagramPacket ack = new DatagramPacket(new byte[1024], 1024);
			gw.receive(ack);
			// The reply is trimmed to its received length before DataPackage decodes it, so the
			// unused rest of the 1024-byte buffer is not read as frame data.
			assertEquals(BaseGatewayDataPackage.cAckZigbeeNodeDel,
					new DataPackage(Arrays.copyOf(ack.getData(), ack.getLength())).getbMsgCmd());
		}
	}

	@Test
	public void gatewayMessageIdsGoOnPast32767() throws Exception {
		String mac = "0000000000001814";
		// Seeds the count for this MAC so that the next two frames cross the top of the short
		// range.
		DataQueueManager.getInstance().curRecNum.put(mac, (short) 32766); // this gateway's messages so far
		try (DatagramSocket gw = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			for (int id : new int[] { 32767, 32768 }) {
				StateSyncInf inf = new StateSyncInf();
				inf.setgGwMac(mac);
				// For 32768 the cast wraps to -32768; the assert compares the same cast, so it
				// checks that a frame with the wrapped id still reaches the listener with that id.
				inf.setgMsgId((short) id);
				toApp(gw, inf);
				assertEquals((short) id, next(app, BaseGatewayDataPackage.cInfStatusSync).getgMsgId());
			}
		}
	}

	@Test
	public void framesSentTogetherArriveTogether() throws Exception {
		String mac = "0000000000001815";
		try (DatagramSocket gw = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			for (int id = 1; id <= 5; id++) {
				StateSyncInf inf = new StateSyncInf();
				inf.setgGwMac(mac);
				inf.setgMsgId((short) id);
				// All five go out back to back, with no wait between them.
				toApp(gw, inf);
			}
			// One 2-second deadline covers all five next() calls together.
			long end = System.currentTimeMillis() + 2000;
			int got = 0;
			for (BaseGatewayDataPackage p; got < 5 && (p = next(app, BaseGatewayDataPackage.cInfStatusSync, end - System.currentTimeMillis())) != null;) {
				// Only frames of this MAC count; status syncs left by other tests are consumed and
				// ignored.
				got += mac.equals(p.getgGwMac()) ? 1 : 0;
			}
			assertEquals(5, got);
		}
	}

	@Test
	public void udpClientSendsTheFrameToTheGateway() throws Exception {
		APPLoginReq req = new APPLoginReq();
		req.setgGwMac(MAC);
		req.encode();
		// Sets where UdpClient sends, GatewayStub's real port; encode() came first so
		// getDataPack() holds the bytes compared below.
		req.setSendPort(gateway.getPort());
		new UdpClient().sendDataPackToGateway(req);
		assertArrayEquals(req.getDataPack(), next(gateway.received, BaseGatewayDataPackage.cReqAppLogin).getDataPack());
	}

	@Test
	public void requestIsAckedAndTheInfoQueued() throws Exception {
		StateSyncReq req = new StateSyncReq();
		req.setgGwMac(MAC);
		req.setSendPort(gateway.getPort());
		// encoded before sendMsg encodes it again, as UdpSocket's main does: the frame keeps its one cell
		req.encode();
		// sendMsg returns the message id it put in the frame, which the copy GatewayStub received
		// must carry.
		short id = DataQueueManager.getInstance().sendMsg(req);
		DataPackage sent = next(gateway.received, BaseGatewayDataPackage.cReqStatusSync);
		assertEquals(id, sent.getgMsgId());
		assertEquals(1, sent.getCellQueue().size());
		// The ack is awaited before the info, so an info that arrived first would be dropped by
		// this next() call.
		assertEquals(MAC, next(app, BaseGatewayDataPackage.cAckStatusSync).getgGwMac());
		StateSyncInf inf = new StateSyncInf(next(app, BaseGatewayDataPackage.cInfStatusSync));
		assertEquals(1, inf.getNodeStateDataList().get(0).getnOnlineState());
	}

	@Test
	public void gatewayAnswersTheMulticast() throws Exception {
		// Run on a daemon thread so it does not outlive the tests.
		daemon(new MulticastListener());
		MulticastReq req = new MulticastReq();
		req.setgGwMac(MAC);
		req.encode();
		BaseGatewayDataPackage ack = null;
		// At most 16 sends with 500 ms waits, about 8 s in all, so one lost datagram or an early
		// send does not fail the test.
		for (int i = 0; i < 16 && ack == null; i++) {
			new MulticastClient().send(req);
			ack = next(app, BaseGatewayDataPackage.cAckMulticast, 500);
		}
		assertNotNull("no multicast ack", ack);
		// The ack carries the MAC the gateway answers with, not the MAC put in the request.
		assertEquals("00002089848FD97F", ack.getgGwMac());
	}

	@Test
	public void linkIsCheckedOnEachTick() throws Exception {
		Timer timer = new Timer(true);
		// First run at once, then every 300 ms, aimed at GatewayStub's port; the Timer's thread is
		// a daemon.
		timer.schedule(new AckTask("127.0.0.1", gateway.getPort(), MAC), 0, 300);
		try {
			// Two link checks show the task runs on more than one tick.
			next(gateway.received, BaseGatewayDataPackage.cReqLinkCheck);
			next(gateway.received, BaseGatewayDataPackage.cReqLinkCheck);
			assertEquals(MAC, next(app, BaseGatewayDataPackage.cAckLinkCheck).getgGwMac());
		} finally {
			// Cancelled even when an assert fails, so ticks do not go on reaching GatewayStub
			// during later tests.
			timer.cancel();
		}
	}
}
