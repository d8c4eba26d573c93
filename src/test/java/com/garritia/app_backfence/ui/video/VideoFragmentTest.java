package com.garritia.app_backfence.ui.video;

import static com.garritia.app_backfence.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.LoginActivity;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;

import java.io.Closeable;
import java.io.File;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubhosts.DoorStation;
import stubhosts.Hosts;
import stubserver.ApiServer;

/** The video tab and the push channel from the app's start, for the user whose home is 1002011001 (unit 1002010000). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoFragmentTest {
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
	}

	@After
	public void stop() throws Exception {
		door.close();
		server.stop();
		hosts.close();
	}

	/** 10.7, 10.5: the video tab shows the weather of the located city; its lock button asks the unit to open. */
	@Test
	public void videoTabShowsTheWeatherAndOpensTheUnitDoor() throws Exception {
		Activity main = host.run(0);
		main.findViewById(R.id.RelativeLayout5).performClick();
		host.run(3000);
		assertEquals("21℃", text(main, R.id.tv_weather));
		assertEquals("重庆", text(main, R.id.tv_city));
		// the weekday as a Chinese device words it, and that day's weather of the stand-in's week (Sunday first)
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertTrue(text(main, R.id.tv_date).endsWith(" 周" + "日一二三四五六".charAt(today)));
		assertEquals(new String[] { "多云转晴", "晴", "晴转多云", "小雨", "中雨", "阴", "多云" }[today], text(main, R.id.tv_weather_content));
		main.findViewById(R.id.iv_openlock).performClick();
		assertTrue(door.await("301#").endsWith("#" + NUMBER + "#" + UNIT));
	}

	/** 10.3, 3.4: a door station's call wakes the app on the video tab; answered, hung up, logged; a cancelled one. */
	@Test
	public void doorCallIsAnsweredHungUpOrCancelledWithItsReason() throws Exception {
		door.call(NUMBER);
		Activity call = host.run(5000);
		assertEquals(1, call.getIntent().getIntExtra("inComing", -1));
		assertEquals("等待接听", text(call, R.id.videogesprekTime));
		call.findViewById(com.garritia.anychatsdklib.R.id.startCall).performClick();
		assertNotNull(Intercom.line(door, "600#{\"cmd\":240"));
		// 10.6: the local video turned a quarter, kept for the next calls
		new File(Contants.SDUrl).mkdirs();
		call.findViewById(com.garritia.anychatsdklib.R.id.rl_video_orientation).performClick();
		call.findViewById(com.garritia.anychatsdklib.R.id.btn_one).performClick();
		assertEquals("8192", Contants.readFileSaveVideoConfig());
		door.hangUp();
		host.run(2000);
		assertEquals("通话结束", text(call, R.id.videogesprekTime));
		assertEquals(3, new CallLogDaoImpl(call).queryCallLogInfosByToPhone(UNIT).get(0).getCallType());

		door.call(NUMBER);
		assertNotNull(door.await("600#{\"cmd\":250"));
		call = host.run(3000);
		door.cancel();
		host.run(2000);
		assertEquals("通话取消", text(call, R.id.videogesprekTime));
	}

	/** 1.6: the number signing in elsewhere logs the app out to the login screen. */
	@Test
	public void theNumberRegisteredElsewhereLogsTheAppOut() throws Exception {
		new DoorStation(Hosts.HOST, Hosts.PUSH_PORT, NUMBER, 8).close();
		assertTrue(host.run(LoginActivity.class) instanceof LoginActivity);
	}
}
