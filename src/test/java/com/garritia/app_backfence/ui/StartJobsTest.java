/*
 * Tests three start-up flows under Robolectric: where the splash screen goes once a user has
 * logged in, how the three guide pages lead on to the splash, and the banner shown while offline.
 * Each test drives screens through one AppHost and builds its Intents against the Robolectric
 * application. The first test starts the stub ApiServer and stops it in a finally block, so a
 * failed assertion does not leave it running. The banner test swaps the shadow
 * ConnectivityManager's active network, broadcasts CONNECTIVITY_ACTION and idles the main looper
 * each time, so receivers have run before anything is checked.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.mine.ForgetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** Jobs 1.2 (splash with a stored user), 1.3 (guide pages) and 1.7 (network state banner). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * The Robolectric application that every Intent, broadcast and popup lookup in these tests
	 * goes through.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test instance for each test method, so no test inherits another's screens.
	 */
	private final AppHost host = new AppHost();

	/** After a log-in, a new start goes from the splash screen straight to the main screen. */
	@Test
	public void withAStoredUserTheSplashOpensTheMainScreen() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			// Logging in before launch gives the splash a stored user to find when it decides
			// where to go.
			host.login("13800000001", "123456");
			host.launch();
			// The instanceof check proves the splash reached the main screen rather than the login
			// screen.
			assertTrue(host.run(20000, MainActivity.class) instanceof MainActivity);
		} finally {
			server.stop();
		}
	}

	/** The enter image shows on the last of the three pages only and leads on to the splash screen. */
	@Test
	public void guidePagesLeadToTheSplashScreen() {
		Activity guide = host.open(new Intent(app, GuideActivity.class));
		// The content frame's first child is the guide layout, and its child order is relied on:
		// the pager is at index 0 and the enter image at index 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		ViewPager pager = (ViewPager) root.getChildAt(0);
		View enter = root.getChildAt(1);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, enter.getVisibility());
		// Pages are numbered from 0, so item 2 is the last of the three.
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		// Tapping enter must finish the guide as well as start the splash, so back cannot return
		// to it.
		assertTrue(guide.isFinishing());
		assertTrue(host.run(StartActivity.class) instanceof StartActivity);
	}

	/** Offline, a screen shows the "network unavailable" banner and refuses to send; back online, it goes. */
	@Test
	public void aBannerShowsWhileOffline() {
		// The forget-password screen is reached through the login screen's link, the way a user
		// would get there.
		host.open(new Intent(app, LoginActivity.class)).findViewById(R.id.login_forpas).performClick();
		Activity forget = host.run(ForgetPwdActivity.class);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so it can be put back at the end, which brings the device online again.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network is how offline is simulated here.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper lets the broadcast's receivers run before the popup is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow banner = shadowOf(app).getLatestPopupWindow();
		assertTrue(banner.isShowing());
		assertEquals("当前网络不可用，请检查网络设置",
				((TextView) banner.getContentView().findViewById(R.id.tv_not_network_text)).getText().toString());
		// Asking for a code while offline must not send; the screen answers with a dialog instead.
		forget.findViewById(R.id.iv_get_authcode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络无连接，请检查网络", AppHost.dialogMessage());

		shadowOf(cm).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The same banner object is checked, so it must be dismissed, not just covered by a new
		// popup.
		assertFalse(banner.isShowing());
	}
}
