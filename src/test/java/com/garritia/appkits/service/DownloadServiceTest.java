/*
 * Serves a small byte array from a JDK HttpServer on a free local port and hands its URL to
 * DownloadService in the downloadUrl extra. It then checks that the service saves the bytes under
 * the URL's last path segment. It also checks that the service starts an ACTION_VIEW activity with
 * the Android package MIME type, pointing at that file.
 */
package com.garritia.appkits.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
		final byte[] apk = "PK-not-really-an-apk".getBytes("UTF-8");
		// Port 0 lets the system choose a free port, which is read back through getAddress when
		// the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/app/backfence-2.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream out = exchange.getResponseBody();
			out.write(apk);
			out.close();
		});
		server.start();
		try {
			Intent intent = new Intent().putExtra("downloadUrl",
					"http://localhost:" + server.getAddress().getPort() + "/app/backfence-2.apk");
			DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
			// onHandleIntent is called directly on the test thread, so the download and the
			// activity start are done when it returns.
			service.onHandleIntent(intent);

			// Robolectric records started activities instead of launching them; this takes the
			// installer intent the service started.
			Intent install = shadowOf(service).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File file = new File(install.getData().getPath());
			assertEquals("backfence-2.apk", file.getName());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		} finally {
			// Stopping with delay 0 frees the port at once, even when an assert above has failed.
			server.stop(0);
		}
	}
}
