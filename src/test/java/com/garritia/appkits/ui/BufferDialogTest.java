/*
 * Checks BufferDialog's timeout on the main looper. A shown dialog stays up until its timeout has
 * passed, then closes itself and reports itself once to OnTimeOutListener. Dismissing it earlier,
 * even from another thread, means no report follows.
 */
package com.garritia.appkits.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BufferDialogTest {

	@Test
	public void timesOutUnlessTheReplyDismissesItFirst() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<ProgressDialog> timedOut = new ArrayList<>();
		BufferDialog.OnTimeOutListener listener = timedOut::add;

		BufferDialog dialog = BufferDialog.createProgressDialog(activity, 5000L, android.R.string.ok, listener);
		dialog.show();
		// 4900 ms is just short of the 5000 ms timeout, so nothing has fired yet; the next 200 ms
		// cross it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertTrue(dialog.isShowing());
		assertTrue(timedOut.isEmpty());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing());
		assertEquals(1, timedOut.size());
		// The listener gets the very dialog that timed out, checked by identity.
		assertTrue(timedOut.get(0) == dialog);

		// replies arrive on MallAgent's pool thread, which dismisses the dialog from there
		final BufferDialog answered = BufferDialog.createProgressDialog(activity, 5000, android.R.string.ok, listener);
		answered.show();
		// Dismissing from a plain thread must not throw, and it must stop the pending timeout.
		Thread reply = new Thread(answered::dismiss);
		reply.start();
		reply.join();
		// Ten seconds is twice the timeout, so a callback still scheduled would have run by now
		// and raised the count to 2.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(answered.isShowing());
		assertEquals(1, timedOut.size());
	}
}
