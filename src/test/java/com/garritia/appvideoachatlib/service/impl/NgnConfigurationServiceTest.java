/*
 * Checks the settings singleton: getters return the caller's default for keys that were never set,
 * and values that are put and then committed read back unchanged. The last step writes with the
 * three-argument put and reads the shared preferences file directly, which shows that this form
 * stores the value at once without a separate commit.
 */
package com.garritia.appvideoachatlib.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplicationMobile.class)
public class NgnConfigurationServiceTest {

	@Test
	public void unsetKeysGiveTheCallersDefaultAndCommittedValuesAreKept() {
		INgnConfigurationService config = NgnConfigurationService.getInstance();
		// Each expected value here is the fallback passed in, so these lines pass only while the
		// keys hold nothing.
		assertEquals(10, config.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_SIZE, 10));
		assertEquals("00:00", config.getString(NgnConfigurationEntry.L_SET_DISTURB_START_TIME, "00:00"));
		assertFalse(config.getBoolean(NgnConfigurationEntry.L_SET_IS_OPEN_DISTURB, false));

		config.putString(NgnConfigurationEntry.NETWORK_WEB_IP, "localhost");
		config.putInt(NgnConfigurationEntry.R_SET_PUSH_SERVER_PORT, 15082);
		config.putBoolean(NgnConfigurationEntry.FP_AUTO_PREFIX, false);
		assertTrue(config.commit());
		// The fallbacks here differ from the stored values, so a read that fell back to its
		// default would fail.
		assertEquals("localhost", config.getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example"));
		assertEquals(15082, config.getInt(NgnConfigurationEntry.R_SET_PUSH_SERVER_PORT, 5082));
		assertFalse(config.getBoolean(NgnConfigurationEntry.FP_AUTO_PREFIX, true));
		// With true as the third argument the put is written on its own and returns its result, as
		// the direct file read below confirms.
		assertTrue(config.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, 8906, true));

		// the same file AnyChatApiManager reads directly
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(8906, app.getSharedPreferences(NgnConfigurationEntry.SHARED_PREF_NAME, Context.MODE_PRIVATE)
				.getInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, 5060));
	}
}
