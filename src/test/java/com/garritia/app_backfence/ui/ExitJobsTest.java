/*
 * Confirms "exit" in Settings and checks that the main and Settings screens both finish and no new
 * screen comes to the front.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

/** Job 2.6: leaving the app from Settings. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobsTest {

	/** After the confirmation every screen closes and none opens. */
	@Test
	public void exitApp() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			Activity settings = host.settings(main);
			settings.findViewById(R.id.rl_exit).performClick();
			assertEquals("是否要退出程序？", AppHost.dialogMessage());
			// The positive button is the confirmation.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			// After two more seconds Settings is still the screen returned, so nothing new was
			// started.
			assertSame(settings, host.run(2000));
			assertTrue(main.isFinishing() && settings.isFinishing());
		} finally {
			server.stop();
		}
	}
}
