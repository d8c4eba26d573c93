package com.garritia.appvideoachatlib.service;

import static com.garritia.appvideoachatlib.Intercom.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.model.CallLogInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubhosts.DoorStation;

/** Job 10.3: a door station's call comes in over the push channel, rings, is answered, hung up and logged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplicationMobile.class)
public class AnychatStateMachineMobileTest {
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
	public void incomingCallIsAnsweredHungUpOrCancelledAndLogged() throws Exception {
		intercom.provision(0);
		VideoApplicationMobile app = (VideoApplicationMobile) RuntimeEnvironment.getApplication();
		// what the app's AppContext joins on start and on the connected broadcast (its screens come later)
		AnychatStateMachineMobile machine = AnychatStateMachineMobile.getInstance();
		machine.init(app);
		app.anychatStateMachine = machine;
		app.networkBaseEventListener = machine;
		app.anychatBaseListener = machine;
		app.setPushBaseEventListener(machine);
		machine.setLoginInfo(1, Intercom.USER, Intercom.PASSWORD, Intercom.NUMBER, "小李");
		intercom.connect();
		machine.online();

		DoorStation door = intercom.door();
		door.call(Intercom.NUMBER);
		assertNotNull(Intercom.line(door, "600#{\"cmd\":250"));
		await(() -> machine.getStatus() == 300 && machine.getAnychatServerStatus() == 1);
		machine.pickUp();
		assertNotNull(Intercom.line(door, "600#{\"cmd\":240"));
		assertEquals(400, machine.getStatus());
		door.hangUp();
		await(() -> machine.getStatus() == 0);

		door.call(Intercom.NUMBER);
		assertNotNull(Intercom.line(door, "600#{\"cmd\":250"));
		door.cancel();
		await(() -> machine.getStatus() == 0);

		List<CallLogInfo> log = new CallLogDaoImpl(app).queryCallLogInfosByToPhone(Intercom.DOOR);
		assertEquals(2, log.size());
		assertEquals(3, log.get(0).getCallType());
	}
}
