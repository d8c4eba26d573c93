/*
 * Checks that the back key on the main screen sends the user home without finishing the main
 * screen, against a stub server started and stopped around the test.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.garritia.app_backfence.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** Job 1.9: the back key on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyJobsTest {

	/** Back shows the home screen and leaves the main screen running. */
	@Test
	public void backGoesHomeAndTheMainScreenStays() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			Activity main = new AppHost().login("13800000001", "123456");
			// Only the key-down event is sent; the assertions below expect the home Intent from
			// that alone.
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

			Intent home = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, home.getAction());
			assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
			assertFalse(main.isFinishing());
		} finally {
			// Stopped in finally so that a failed assertion still frees the server for the next
			// test.
			server.stop();
		}
	}
}
