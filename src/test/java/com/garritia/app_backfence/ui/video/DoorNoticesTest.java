package com.garritia.app_backfence.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.LocationInfoDAOImpl;
import com.garritia.appvideoachatlib.db.model.LocationInfo;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubhosts.DoorStation;
import stubhosts.Hosts;
import stubserver.ApiServer;

/** What a door station sends the app besides calls, for the user whose home is 1002011001 (unit 1002010000). */
@RunWith(RobolectricTestRunner.class)
public class DoorNoticesTest {
	private static final String NUMBER = "1002011001", UNIT = "1002010000";
	private ApiServer server;
	private Closeable hosts;
	private DoorStation door;

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
		hosts = Hosts.start(Hosts.FILE_USER, Hosts.FILE_PASSWORD);
		AppHost host = new AppHost();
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

	/** 10.10: the door opened, an alarm, and a door request from too far off the home's stored location are told on screen. */
	@Test
	public void doorAlarmAndLocationNoticesAreShown() throws Exception {
		door.open(NUMBER);
		Intercom.await(() -> "门锁已开".equals(ShadowToast.getTextOfLatestToast()));
		door.alarm(NUMBER, "烟雾报警");
		Intercom.await(() -> "收到报警信息".equals(ShadowToast.getTextOfLatestToast()));
		new LocationInfoDAOImpl(RuntimeEnvironment.getApplication()).insertLocationInfo(new LocationInfo(29.56, 106.55, "重庆"));
		door.open(NUMBER, "106.60", "29.56");
		Intercom.await(() -> ShadowToast.getTextOfLatestToast().matches("位置验证失败，距离5[45]\\d\\d\\.\\d+米"));
	}

	/** 10.9: a door station's leave-video reaches the app once its home page has loaded: noted in the call log and announced. */
	@Test
	public void leaveVideoFromTheDoorIsNotedAndAnnounced() throws Exception {
		File video = File.createTempFile("door", ".mp4");
		Files.write(video.toPath(), new byte[] { 1, 2, 3 });
		assertTrue(door.leave(NUMBER, video, 8000));
		Intercom.await(() -> Intercom.broadcast("org.doubango.imsdroid.Screens.Main.UIUpdate", i -> i.getIntExtra("tag", -1) == 11));
		assertEquals(5, new CallLogDaoImpl(RuntimeEnvironment.getApplication()).queryCallLogInfosByToPhone(UNIT).get(0).getCallType());
	}
}
