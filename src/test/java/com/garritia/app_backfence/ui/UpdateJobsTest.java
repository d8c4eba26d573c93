package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

/** Job 1.5: the update check the main screen makes when it opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

	/**
	 * A newer version on the server opens the update dialog; "更新" has DownloadService fetch its
	 * file from the server.
	 */
	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		byte[] apk = "backfence 2".getBytes("UTF-8");
		File file = new File("target/backfence-2.apk");
		Files.write(file.toPath(), apk);
		ApiServer server = ApiServer.start();
		try {
			publish(server, "com.garritia.app.backfence", "2", "修复了若干问题", file.getPath());
			AppHost host = new AppHost();
			host.login("13800000001", "123456");
			assertTrue(host.until(() -> dialog() != null));
			assertEquals("发现新版本", ((TextView) dialog().findViewById(R.id.sdl__title)).getText().toString());
			assertEquals("修复了若干问题", ((TextView) dialog().findViewById(R.id.sdl__message)).getText().toString());
			dialog().findViewById(R.id.sdl__positive_button).performClick();

			File got = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
					"com.garritia.app.backfence");
			assertTrue(host.until(() -> got.length() == apk.length));
			assertArrayEquals(apk, Files.readAllBytes(got.toPath()));
		} finally {
			server.stop();
		}
	}

	/** The update dialog, once shown. */
	private static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.sdl__positive_button) != null ? d : null;
	}

	/** Publishes a version of an app in the server's store, as data.properties does: code, notes, file. */
	@SuppressWarnings("unchecked")
	private static void publish(ApiServer server, String app, String... version) throws Exception {
		Field store = ApiServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Object s = store.get(server);
		Field versions = s.getClass().getDeclaredField("versions");
		versions.setAccessible(true);
		((Map<String, String[]>) versions.get(s)).put(app, version);
	}
}
