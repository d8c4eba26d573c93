/*
 * Checks that a key pressed on the hardware keypad service becomes exactly one broadcast to the
 * dialer, carrying tag 0 and the pressed character.
 */
package com.garritia.appvideoachatlib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhysicalKeyboardServiceTest {

	@Test
	public void keyIsBroadcastToTheDialer() {
		// setupService has already run the service's creation, so the click goes through its
		// normal state.
		PhysicalKeyboardService service = Robolectric.setupService(PhysicalKeyboardService.class);
		service.onClick('7');
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("org.doubango.imsdroid.Screens.ScreenTabDialer_unit.startcall", sent.get(0).getAction());
		// The defaults -1 and a space differ from the expected values, so a missing extra makes
		// the assertion fail instead of pass.
		assertEquals(0, sent.get(0).getIntExtra("tag", -1));
		assertEquals('7', sent.get(0).getCharExtra("numappend", ' '));
	}
}
