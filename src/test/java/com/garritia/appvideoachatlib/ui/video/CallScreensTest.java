package com.garritia.appvideoachatlib.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.service.PhysicalKeyboardService;

import java.io.Closeable;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubhosts.DoorStation;
import stubhosts.Hosts;
import stubserver.ApiServer;

/** The library's call screens in the app, for the user whose home is 1002011001, with the door station of its unit 1002010000. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
	private static final String NUMBER = "1002011001", UNIT = "1002010000";
	private ApiServer server;
	private Closeable hosts;
	private DoorStation door;
	private final AppHost host = new AppHost();

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
		hosts = Hosts.start(Hosts.FILE_USER, Hosts.FILE_PASSWORD);
		assertTrue(host.login("13800000001", "123456") instanceof MainActivity);
		host.run(2000);
		door = new DoorStation(Hosts.HOST, Hosts.PUSH_PORT, UNIT, 7);
		new File(Contants.SDUrl).mkdirs();
	}

	@After
	public void stop() throws Exception {
		door.close();
		server.stop();
		hosts.close();
	}

	/**
	 * 10.4, 10.8, 10.6: a number dialled on the video tab calls the door station (the room is the
	 * own number); VideoActivity shows the call, opens the door, records, rotates the local video
	 * and hangs up.
	 */
	@Test
	public void dialledNumberCallsTheDoorStationOnTheCallScreen() throws Exception {
		Activity main = host.run(0);
		main.findViewById(R.id.RelativeLayout5).performClick();
		host.run(1000);
		main.findViewById(R.id.btn_call).performClick();
		assertEquals("号码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.et_phone)).setText("*#4#");
		main.findViewById(R.id.btn_call).performClick();
		assertEquals("android.settings.SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		((EditText) main.findViewById(R.id.et_phone)).setText(UNIT);
		main.findViewById(R.id.btn_call).performClick();
		assertTrue(Intercom.line(door, "600#{\"cmd\":200").contains("\"para\":\"" + NUMBER + "|"));
		Activity call = host.run(3000, VideoActivity.class);
		assertEquals(UNIT, text(call, R.id.videophone));
		door.answer();
		host.run(2500);
		assertTrue(text(call, R.id.videogesprekTime).startsWith("00:0"));

		call.findViewById(R.id.openlock).performClick();
		assertTrue(door.await("301#").endsWith("#" + NUMBER + "#" + UNIT));
		call.findViewById(R.id.record_video).performClick();
		assertEquals("开始录影", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, call.findViewById(R.id.iv_red).getVisibility());
		call.findViewById(R.id.rl_video_orientation).performClick();
		call.findViewById(R.id.btn_two).performClick();
		assertEquals("16384", Contants.readFileSaveVideoConfig());

		call.findViewById(R.id.endCall).performClick();
		assertNotNull(Intercom.line(door, "600#{\"cmd\":220"));
		host.run(2000);
		assertEquals("通话结束", text(call, R.id.videogesprekTime));
		assertTrue(call.isFinishing());
	}

	/**
	 * 10.8: a door call answered on VideoActivityMie, and one declined from the keypad on
	 * VideoActivityUnit, which shows the home's building and unit.
	 */
	@Test
	public void doorCallsAreAnsweredOnMieAndDeclinedFromTheUnitKeypad() throws Exception {
		door.call(NUMBER);
		assertNotNull(door.await("600#{\"cmd\":250"));
		host.run(2000);
		Activity mie = host.open(new Intent(RuntimeEnvironment.getApplication(), VideoActivityMie.class));
		mie.findViewById(R.id.startCall).performClick();
		assertNotNull(Intercom.line(door, "600#{\"cmd\":240"));
		door.hangUp();
		host.run(2000);
		assertEquals("通话结束", text(mie, R.id.videogesprekTime));

		door.call(NUMBER);
		assertNotNull(door.await("600#{\"cmd\":250"));
		host.run(2000);
		Activity unit = host.open(new Intent(RuntimeEnvironment.getApplication(), VideoActivityUnit.class));
		assertEquals("02", text(unit, R.id.tv_unit_building));
		assertEquals("01", text(unit, R.id.tv_unit_unit));
		Robolectric.setupService(PhysicalKeyboardService.class).onClick('-');
		assertNotNull(Intercom.line(door, "600#{\"cmd\":401"));
		host.run(2000);
		assertTrue(unit.isFinishing());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
