/*
 * Logs resident user 1 in against a stub API server and checks that the Mine tab shows the local
 * user and hides the shop row, and that the update check answers with a toast. The static mine and
 * text helpers are reused by the message, settings and user-info tests in this package.
 */
package com.garritia.app_backfence.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MineMainFragmentTest {

	/** 9.1: the Mine tab shows the local user (no shop row for a resident); "check update" says it is the latest. */
	@Test
	public void mineTabShowsTheUserAndChecksForUpdates() throws Exception {
		// Started inside the test and stopped in finally, so a failing assert does not leave it
		// running.
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			View mine = mine(main, host);
			assertEquals("小李", text(mine, R.id.tv_nickname));
			assertEquals("羽毛球  读书  ", text(mine, R.id.tv_interest));
			assertEquals("积分：0", text(mine, R.id.tv_integral));
			assertEquals(View.GONE, mine.findViewById(R.id.rl_shop).getVisibility());

			mine.findViewById(R.id.rl_check_update).performClick();
			// Waits for any toast, then checks its text separately, so a wrong message fails as a
			// mismatch and not as a timeout.
			assertTrue(host.until(() -> ShadowToast.getTextOfLatestToast() != null));
			assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	/** Opens the Mine tab as a user would and returns its view. */
	static View mine(MainActivity main, AppHost host) {
		// RelativeLayout4 is the tab button that shows the Mine page; run(300) lets the pager
		// attach the fragment before it is looked up.
		main.findViewById(R.id.RelativeLayout4).performClick();
		host.run(300);
		// "android:switcher:<pager id>:<position>" is how FragmentPagerAdapter tags its fragments,
		// here position 4 of main_viewPager.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":4").getView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
