/*
 * Logs in against a stub server, then calls the default uncaught-exception handler on the current
 * thread, as a crash would. It checks the handler's effects: the next started activity is
 * StartActivity with FLAG_ACTIVITY_NEW_TASK, this process id is marked killed, and after the main
 * looper has run the main screen is finishing.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.garritia.app_backfence.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import stubserver.ApiServer;

/** Job 1.4: the Application's handler of uncaught exceptions. */
@RunWith(RobolectricTestRunner.class)
public class CrashRestartJobsTest {

	/** A crash closes the screens ("exit"), starts the launcher screen anew and kills the process. */
	@Test
	public void aCrashRestartsTheApp() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			Activity main = new AppHost().login("13800000001", "123456");
			// The handler is called directly, so the test thread itself does not die.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

			Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
			// A screen started from outside an Activity needs FLAG_ACTIVITY_NEW_TASK.
			assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			// The screens' closing shows only after the queued main-looper work has run.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(main.isFinishing());
		} finally {
			server.stop();
		}
	}
}
