/*
 * Logs in and walks all five bottom-bar cells. Each click must hide the home overlay, move the
 * ViewPager to that cell's index, show the matching fragment and show that cell's strip. Then a
 * rightward swipe must move back one page with the strip following. The page's home button brings
 * the overlay back, and clicking the current tab's cell hides it again.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.activity.ActivityMainFragment;
import com.garritia.app_backfence.ui.group.GroupMainFragment;
import com.garritia.app_backfence.ui.mine.MineMainFragment;
import com.garritia.app_backfence.ui.shop.ShopMainFragment;
import com.garritia.app_backfence.ui.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

	/** 3.1: each bottom-bar cell hides the home overlay and shows its tab; a swipe moves the bar along. */
	@Test
	public void bottomBarAndSwipeShowEachTab() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			// Right after login the home overlay covers the tabs.
			assertEquals(View.VISIBLE, main.findViewById(R.id.rl_homepage).getVisibility());
			// the server recommends no event: no banner
			assertEquals(View.GONE, main.findViewById(R.id.rl_homepage_adv).getVisibility());
			ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
			// The cells are listed in page order, not id order: RelativeLayout5 is third because
			// page 2 is the video tab. cells, strips and tabs share one index.
			int[] cells = { R.id.RelativeLayout1, R.id.RelativeLayout2, R.id.RelativeLayout5, R.id.RelativeLayout3, R.id.RelativeLayout4 };
			int[] strips = { R.id.textView1, R.id.textView2, R.id.textView5, R.id.textView3, R.id.textView4 };
			Class<?>[] tabs = { GroupMainFragment.class, ActivityMainFragment.class, VideoFragment.class, ShopMainFragment.class,
					MineMainFragment.class };
			for (int i = 0; i < cells.length; i++) {
				main.findViewById(cells[i]).performClick();
				// 300 ms lets the page change and its layout settle before checking.
				host.run(300);
				host.show();
				assertEquals(View.GONE, main.findViewById(R.id.rl_homepage).getVisibility());
				assertEquals(i, pager.getCurrentItem());
				// This is the tag a FragmentPagerAdapter gives the page at that position of this
				// pager.
				Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":" + i);
				assertTrue(tabs[i].isInstance(f));
				// isShown needs the fragment's view and all its parents to be visible.
				assertTrue(f.getView().isShown());
				assertEquals(View.VISIBLE, main.findViewById(strips[i]).getVisibility());
			}
			// a finger moving to the right goes back one page, and the bar follows
			long t = SystemClock.uptimeMillis();
			// The finger goes down at x 100 and moves 100 px every 10 ms up to 600, a 500 px drag
			// to the right in 50 ms, which the pager takes as a move to the previous page.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
			for (int i = 1; i <= 5; i++) {
				pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 100, 500, 0));
			}
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 600, 500, 0));
			host.run(300);
			// The loop ended on page 4; one page back is 3.
			assertEquals(3, pager.getCurrentItem());
			// The strips of other pages are INVISIBLE, not GONE.
			assertEquals(View.VISIBLE, main.findViewById(R.id.textView3).getVisibility());
			assertEquals(View.INVISIBLE, main.findViewById(R.id.textView4).getVisibility());
			// the tab's home icon shows the home page again, and the same tab opens once more
			pager.findViewById(R.id.ll_home_page).performClick();
			assertEquals(View.VISIBLE, main.findViewById(R.id.rl_homepage).getVisibility());
			// Clicking the cell of the page already shown still hides the overlay.
			main.findViewById(R.id.RelativeLayout3).performClick();
			host.run(300);
			assertEquals(View.GONE, main.findViewById(R.id.rl_homepage).getVisibility());
		} finally {
			server.stop();
		}
	}
}
