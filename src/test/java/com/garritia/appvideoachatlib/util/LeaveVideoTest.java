/*
 * Sends a leave-video to the stub door station and receives one back, using a file server in a
 * temporary folder and the Intercom harness for the push channel. To send, the test asks the
 * manager to start and waits for the upload broadcast that names the file. It then writes bytes
 * under that name, uploads them, and checks both the server's copy and the door's notice. To
 * receive, it sets the load flag and has the door leave a file. It then checks the broadcast and
 * the file and call-log rows, and downloads the video to the stored path. The harness and the file
 * server are created before each test and stopped after it.
 */
package com.garritia.appvideoachatlib.util;

import static com.garritia.appvideoachatlib.Intercom.await;
import static com.garritia.appvideoachatlib.Intercom.broadcast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.garritia.appvideoachatlib.Intercom;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.common.ftp.FtpCommond;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.FileDaoImpl;
import com.garritia.appvideoachatlib.db.model.CallLogInfo;
import com.garritia.appvideoachatlib.db.model.FileInfo;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubhosts.DoorStation;
import stubhosts.FileServer;

/** Job 10.9: a leave-video is announced on the push channel and goes through the file server, both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplicationMobile.class)
public class LeaveVideoTest {
	/**
	 * The action on which the upload steps are broadcast; both the upload tag with its file name
	 * and, later, the success text arrive on it.
	 */
	private static final String UPLOAD = "org.doubango.imsdroid.Screens.ScreenTabDialer.uploadfile";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Intercom intercom;
	private FileServer files;

	@Before
	public void start() throws Exception {
		intercom = new Intercom();
		// Port 0 is given to the file server, and its real port is passed on through provision and
		// to the door so that all three use the same server.
		files = new FileServer(0, folder.newFolder("ftp"), Intercom.USER, Intercom.PASSWORD);
	}

	@After
	public void stop() throws Exception {
		intercom.close();
		files.stop();
	}

	@Test
	public void videoIsSentToTheDoorStationAndOneFromItIsReceived() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		intercom.provision(files.getPort());
		intercom.connect();
		DoorStation door = intercom.door();
		// The door gets the file server's port and the shared login, which its own upload in the
		// receive half uses.
		door.ftpPort = files.getPort();
		door.ftpUser = Intercom.USER;
		door.ftpPassword = Intercom.PASSWORD;
		new File(Contants.SDUrl).mkdirs();

		// send: the server names the file; the screen's upload receiver stores it and reports it
		LeaveVideoAndPlayVideoManager.getInstance(app).sendVideo(Intercom.NUMBER, Intercom.DOOR, new SimpleDateFormat("HH:mm"));
		// The server picks the file name, so the test waits for the broadcast tagged upload and
		// takes its fileName extra.
		String name = await(() -> broadcast(UPLOAD, i -> "upload".equals(i.getStringExtra("tag")))).getStringExtra("fileName");
		File video = new File(Contants.SDUrl, name);
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		// UploadLeaveVideo returns 1 on success, and the copy in the server's ftp folder must
		// match byte for byte.
		assertEquals(1, new FtpCommond().UploadLeaveVideo(video, Intercom.NUMBER, Intercom.DOOR));
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(folder.getRoot(), "ftp/" + name).toPath()));
		assertTrue(Intercom.line(door, "300#").endsWith("#" + name));
		// The same action then carries the success text in its fileName extra.
		await(() -> broadcast(UPLOAD, i -> "留影发送成功".equals(i.getStringExtra("fileName"))));

		// receive: noted as file and call log, then fetched from the file server
		// the home page has loaded (the receiver waits for that before it tells the screens)
		VideoApplicationMobile.isLoadFinish = true;
		File recorded = folder.newFile("door.mp4");
		Files.write(recorded.toPath(), new byte[] { 1, 2, 3 });
		// leave returns true once the file is handed over, and 8000 comes back as the file's call
		// time string.
		assertTrue(door.leave(Intercom.NUMBER, recorded, 8000));
		Intent notice = await(() -> broadcast("org.doubango.imsdroid.Screens.Main.UIUpdate", i -> i.getIntExtra("tag", -1) == 11));
		String received = notice.getStringExtra("fileName");
		FileInfo file = new FileDaoImpl(app).queryFileInfos().get(0);
		// The received file is recorded under SDUrl with new_ before the name from the broadcast.
		// The call is logged against DOOR with call type 5.
		assertEquals(Contants.SDUrl + "/new_" + received, file.getFileUrl());
		assertEquals("8000", file.getCallTime());
		CallLogInfo log = new CallLogDaoImpl(app).queryCallLogInfosByToPhone(Intercom.DOOR).get(0);
		assertEquals(5, log.getCallType());
		// downloadLeaveVideo returns 1 and writes the door's three bytes to that stored path.
		assertEquals(1, new FtpCommond().downloadLeaveVideo(received, file.getFileUrl()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(file.getFileUrl()).toPath()));
	}
}
