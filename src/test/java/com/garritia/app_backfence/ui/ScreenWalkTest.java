package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.group.CreateGroupActivity;
import com.garritia.app_backfence.ui.group.GroupAddListActivity;
import com.garritia.app_backfence.ui.mine.ForgetPwdActivity;
import com.garritia.app_backfence.ui.mine.SettingActivity;
import com.garritia.app_backfence.ui.shop.BecomeMerchantActivity;
import com.garritia.appvideoachatlib.common.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ApiServer;

/**
 * The ways in from the first screen on a phone of 360 by 740 dp, taken by touch: each control
 * touched has a size, lies whole on the screen and gets the touch, and its screen or panel opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h740dp")
public class ScreenWalkTest {
	private final AppHost host = new AppHost();

	@Test
	public void eachWayInFromTheStartIsReachedByTouch() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			host.launch();
			Activity login = host.run(10000, LoginActivity.class);
			assertOpens(login, login.findViewById(R.id.login_forpas), ForgetPwdActivity.class);
			assertOpens(login, login.findViewById(R.id.tv_register), RegisterActivity.class);
			((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
			((EditText) login.findViewById(R.id.login_password)).setText("123456");
			touch(login.findViewById(R.id.login_submit));
			MainActivity main = (MainActivity) host.run(20000, MainActivity.class);

			touch(main.findViewById(R.id.showEmotionBtn));
			assertEquals(View.VISIBLE, main.findViewById(R.id.chatEmotionLayout).getVisibility());

			ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
			int[] cells = { R.id.RelativeLayout1, R.id.RelativeLayout2, R.id.RelativeLayout5, R.id.RelativeLayout3, R.id.RelativeLayout4 };
			for (int i = 0; i < cells.length; i++) {
				touch(main.findViewById(cells[i]));
				assertEquals(i, pager.getCurrentItem());
			}

			touch(main.findViewById(cells[0]));
			touch(page(main, 0).findViewById(R.id.rl_add));
			PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_add_lay);
			assertOpens(main, items.getChildAt(1), CreateGroupActivity.class);
			touch(page(main, 0).findViewById(R.id.rl_add));
			assertOpens(main, items.getChildAt(2), GroupAddListActivity.class);

			touch(main.findViewById(cells[2]));
			View video = page(main, 2);
			touch(video.findViewById(R.id.rl_video_orientation));
			int[] turns = { R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four };
			String[] saved = { "8192", "16384", "32768", "4096" };
			for (int i = 0; i < turns.length; i++) {
				touch(video.findViewById(turns[i]));
				assertEquals(saved[i], Contants.readFileSaveVideoConfig());
			}

			touch(main.findViewById(cells[3]));
			assertOpens(main, page(main, 3).findViewById(R.id.rl_add), BecomeMerchantActivity.class);

			touch(main.findViewById(cells[4]));
			View mine = page(main, 4);
			scrollView(mine).scrollTo(0, mine.getHeight());
			host.run(300);
			assertOpens(main, mine.findViewById(R.id.rl_setting), SettingActivity.class);
		} finally {
			server.stop();
		}
	}

	/** Touches the control and checks that the given screen opens; then goes back to the one below. */
	private void assertOpens(Activity below, View control, Class<? extends Activity> screen) {
		touch(control);
		Activity opened = host.run(5000, screen);
		assertTrue(screen.getSimpleName() + " did not open", screen.isInstance(opened));
		opened.finish();
		host.back(below);
	}

	/**
	 * A finger's tap on the middle of the control, given to its window as Android does; fails when
	 * the control is 0 px, not whole on the screen, or a touch near its middle or its sides goes to
	 * another view.
	 */
	private void touch(View control) {
		String name = control.getId() == View.NO_ID ? "a row" : control.getResources().getResourceEntryName(control.getId());
		assertTrue(name + " is 0 px", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
		Rect seen = new Rect();
		boolean visible = control.getGlobalVisibleRect(seen);
		assertTrue(name + " is off the screen: " + (visible ? seen.toShortString() : "none") + " of " + control.getWidth() + "x" + control.getHeight() + " seen",
				visible && seen.width() == control.getWidth() && seen.height() == control.getHeight());
		int[] at = new int[2];
		control.getLocationInWindow(at);
		float y = at[1] + control.getHeight() / 2f;
		View window = control.getRootView();
		for (float side : new float[] { 0.125f, 0.875f }) {
			assertTrue(name + " is covered near its side", reaches(control, at[0] + control.getWidth() * side, y, MotionEvent.ACTION_CANCEL));
		}
		assertTrue(name + " did not get the touch", reaches(control, at[0] + control.getWidth() / 2f, y, MotionEvent.ACTION_UP));
		host.run(1500);
		// a device draws each frame, and a scrolling page moves on as it is drawn
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Puts a finger down at x, y of the control's window and lifts (UP) or slides it off (CANCEL); whether the control got it. */
	private static boolean reaches(View control, float x, float y, int end) {
		boolean[] reached = { false };
		control.setOnTouchListener((v, e) -> {
			reached[0] = true;
			return false;
		});
		long t = SystemClock.uptimeMillis();
		control.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		control.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, end, x, y, 0));
		control.setOnTouchListener(null);
		return reached[0];
	}

	private static View page(MainActivity main, int i) {
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":" + i).getView();
	}

	private static ScrollView scrollView(View v) {
		if (v instanceof ScrollView) {
			return (ScrollView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ScrollView s = scrollView(((ViewGroup) v).getChildAt(i));
			if (s != null) {
				return s;
			}
		}
		return null;
	}
}
