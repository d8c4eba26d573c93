package com.garritia.app_backfence;

import java.io.Closeable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubhosts.Hosts;
import stubserver.ApiServer;

/**
 * The start command (README): starts the server replacements, then the app as Android does (the
 * manifest's Application, then its launcher Activity), and follows each screen the app opens by
 * itself, printing it and saving a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start();
		Closeable hosts = Hosts.start(Hosts.FILE_USER, Hosts.FILE_PASSWORD);
		try {
			AppHost host = new AppHost();
			String user = System.getProperty("start.user");
			if (user == null) {
				host.launch();
			} else {
				host.login(user, System.getProperty("start.password"));
			}
			host.run(Long.getLong("start.seconds", 15) * 1000);
			host.show();
		} finally {
			server.stop();
			hosts.close();
		}
	}
}
