/*
 * Drives the app's call screens from a logged-in home against stub servers and a stub door station
 * for the home's unit. The setup starts the API server, then the hosts with the file server's
 * credentials, logs in, lets the main screen run for two seconds, and only then opens the door
 * station link. Each test acts on views and then checks what the door station received or what the
 * screen shows. Between steps it calls host.run with a time span so that replies can arrive. The
 * teardown closes the door, the API server and the hosts.
 */
package com.garritia.appvideoachatlib.ui.video;

import static com.garritia.app_backfence.AppHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.model.CallLogInfo;
import com.garritia.appvideoachatlib.service.PhysicalKeyboardService;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubhosts.DoorStation;
import stubhosts.Hosts;
import stubserver.ApiServer;

/** The library's call screens in the app, for the user whose home is 1002011001, with the door station of its unit 1002010000. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreensTest {
	/**
	 * NUMBER is the home's own number and UNIT the door station's: dialling UNIT calls the door,
	 * and the door calls the home by NUMBER.
	 */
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
		// The recordings and the video config are written under this folder, which must exist
		// before any screen writes there.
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
		// The click opens the video tab, and run(1000) lets it appear before its views are looked
		// up.
		main.findViewById(R.id.RelativeLayout5).performClick();
		host.run(1000);
		// With an empty number the call button only shows a toast, and the code *#4# opens the
		// system settings instead of dialling.
		main.findViewById(R.id.btn_call).performClick();
		assertEquals("号码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.et_phone)).setText("*#4#");
		main.findViewById(R.id.btn_call).performClick();
		assertEquals("android.settings.SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		((EditText) main.findViewById(R.id.et_phone)).setText(UNIT);
		main.findViewById(R.id.btn_call).performClick();
		// The dial must reach the door as a command 200 line whose para field begins with the own
		// number followed by a bar.
		assertTrue(Intercom.line(door, "600#{\"cmd\":200").contains("\"para\":\"" + NUMBER + "|"));
		Activity call = host.run(VideoActivity.class);
		assertEquals(UNIT, text(call, R.id.videophone));
		// The door answers, and after 2.5 seconds the call timer has started, so its text begins
		// with 00:0.
		door.answer();
		host.run(2500);
		assertTrue(text(call, R.id.videogesprekTime).startsWith("00:0"));

		call.findViewById(R.id.openlock).performClick();
		// Unlocking sends the door a 301 line that ends with the own number followed by the unit.
		assertTrue(door.await("301#").endsWith("#" + NUMBER + "#" + UNIT));
		call.findViewById(R.id.record_video).performClick();
		assertEquals("开始录影", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, call.findViewById(R.id.iv_red).getVisibility());
		call.findViewById(R.id.rl_video_orientation).performClick();
		call.findViewById(R.id.btn_two).performClick();
		// Picking the second orientation option writes 16384 to the saved video config that
		// readFileSaveVideoConfig returns.
		assertEquals("16384", Contants.readFileSaveVideoConfig());

		// Hanging up sends command 220. After two seconds the screen shows the end text and is
		// finishing.
		call.findViewById(R.id.endCall).performClick();
		assertNotNull(Intercom.line(door, "600#{\"cmd\":220"));
		host.run(2000);
		assertEquals("通话结束", text(call, R.id.videogesprekTime));
		assertTrue(call.isFinishing());

		// 1.8: "*#0#" asks before it exits; "No" stays, "Yes" finishes the screens and ends the process
		((EditText) main.findViewById(R.id.et_phone)).setText("*#0#");
		main.findViewById(R.id.btn_call).performClick();
		// The first tap on call shows the exit question. No closes it, which leaves no dialog
		// message, and a second tap shows the question again.
		assertEquals("Are you sure you want to exit?", AppHost.dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(200);
		assertEquals("", AppHost.dialogMessage());
		main.findViewById(R.id.btn_call).performClick();
		// This security manager lets every check pass but turns System.exit into a
		// SecurityException, so Yes cannot end the test JVM. It is removed in finally so that
		// later tests run without it.
		SecurityManager exit = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(exit);
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.run(500);
		} finally {
			System.setSecurityManager(null);
		}
		// Once the exit has been caught, the test checks only that the main screen is finishing.
		assertTrue(main.isFinishing());
	}

	/**
	 * 10.9: 留影 on the video tab records a video for the dialled number on ScreenLeaveVideo; sent,
	 * it goes to the file server and the push server tells the number of it.
	 */
	@Test
	public void videoLeftForTheDialledNumberIsUploadedAndAnnounced() throws Exception {
		Activity main = host.run(0);
		main.findViewById(R.id.RelativeLayout5).performClick();
		host.run(1000);
		((EditText) main.findViewById(R.id.et_phone)).setText(UNIT);
		main.findViewById(R.id.btn_leave_video).performClick();
		Activity screen = host.run(ScreenLeaveVideo.class);
		// The camera preview is the first child of the video frame. Its fake holder's callbacks
		// are fired by hand so the screen behaves as if the surface had been created.
		SurfaceView surface = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.fl_video_note)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The private field mf is read by reflection, and the bytes written there become the
		// recording that is sent.
		File recording = ReflectionHelpers.getField(screen, "mf"); // what the camera records
		byte[] video = { 0, 0, 0, 24, 'f', 't', 'y', 'p' };
		Files.write(recording.toPath(), video);
		screen.findViewById(R.id.btn_stop_record_video).performClick();
		screen.findViewById(R.id.button_send_video).performClick();

		// The door's 300 line ends with the uploaded file's name after the last hash. The file
		// stored under that name in target/ftp must match the bytes written.
		String notice = Intercom.line(door, "300#");
		String name = notice.substring(notice.lastIndexOf('#') + 1);
		assertArrayEquals(video, Files.readAllBytes(new File("target/ftp", name).toPath()));
		// until keeps polling for the success toast, because the upload reply arrives after the
		// click has returned.
		assertTrue(host.until(() -> "留影发送成功".equals(ShadowToast.getTextOfLatestToast())));
		// The sent video is logged against UNIT with call type 5.
		CallLogInfo log = new CallLogDaoImpl(screen).queryCallLogInfosByToPhone(UNIT).get(0);
		assertEquals(5, log.getCallType());
	}

	/**
	 * 10.8: a door call answered on VideoActivityMie, and one declined from the keypad on
	 * VideoActivityUnit, which shows the home's building and unit and the result of each unlock.
	 */
	@Test
	public void doorCallsAreAnsweredOnMieAndDeclinedFromTheUnitKeypad() throws Exception {
		// Each door call is awaited as a command 250 line before its screen opens; startCall on
		// the Mie screen then sends command 240.
		door.call(NUMBER);
		assertNotNull(door.await("600#{\"cmd\":250"));
		host.run(2000);
		Activity mie = host.open(new Intent(RuntimeEnvironment.getApplication(), VideoActivityMie.class));
		mie.findViewById(R.id.startCall).performClick();
		assertNotNull(Intercom.line(door, "600#{\"cmd\":240"));
		// After the door hangs up, two seconds pass before the end text is checked.
		door.hangUp();
		host.run(2000);
		assertEquals("通话结束", text(mie, R.id.videogesprekTime));

		door.call(NUMBER);
		assertNotNull(door.await("600#{\"cmd\":250"));
		host.run(2000);
		Activity unit = host.open(new Intent(RuntimeEnvironment.getApplication(), VideoActivityUnit.class));
		// The unit screen shows building 02 and unit 01 for this home.
		assertEquals("02", text(unit, R.id.tv_unit_building));
		assertEquals("01", text(unit, R.id.tv_unit_unit));
		// the open-lock popup tells each unlock's own result, also when it is shown again
		VideoApplicationMobile.getOpenShowListener().OnShowPop(true);
		VideoApplicationMobile.getOpenShowListener().OnShowPop(false);
		assertEquals(" | 开锁失败", AppHost.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
		// The keypad key '-', sent through the keyboard service, declines the call with command
		// 401 and closes the unit screen.
		Robolectric.setupService(PhysicalKeyboardService.class).onClick('-');
		assertNotNull(Intercom.line(door, "600#{\"cmd\":401"));
		host.run(2000);
		assertTrue(unit.isFinishing());
	}
}
