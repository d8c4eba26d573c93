/*
 * Logs in and checks the notices popup. It must show two notices with previous and next arrows,
 * each arrow hidden at its end. Closing the popup must leave the user with 5 points on the server.
 * Opening MainActivity again the same day must not create a new popup.
 */
package com.garritia.app_backfence.ui;

import static com.garritia.app_backfence.AppHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.userMgr.app.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeSignInTest {

	/** 3.3: today's notices pop up once, with previous/next; closing the popup signs in (5 points). */
	@Test
	public void noticesPopUpOnceADayAndClosingSignsIn() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			// The popup is read only after a second of run time following login.
			host.run(1000);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			View v = popup.getContentView();
			TextView title = (TextView) v.findViewById(R.id.tv_content_text);
			assertEquals("停水通知", title.getText().toString());
			// On the first notice there is no previous, and with two notices the next click
			// reaches the last one, where there is no next.
			assertEquals(View.INVISIBLE, v.findViewById(R.id.tv_up).getVisibility());
			v.findViewById(R.id.tv_down).performClick();
			assertEquals("亲子运动会", title.getText().toString());
			assertTrue(((TextView) v.findViewById(R.id.tv_size_text)).getText().toString().contains("中心广场"));
			assertEquals(View.INVISIBLE, v.findViewById(R.id.tv_down).getVisibility());
			v.findViewById(R.id.tv_up).performClick();
			assertEquals("停水通知", title.getText().toString());

			v.findViewById(R.id.iv_exit).performClick();
			assertFalse(popup.isShowing());
			MallAgent agent = MallAgent.getInstance();
			User me = null;
			// Asks the server up to 20 times, 200 ms apart (about 4 s), stopping as soon as the
			// points are no longer 0.
			for (int i = 0; i < 20 && (me == null || me.getUserIntegral() == 0); i++) {
				host.run(200);
				// Reads user 1 straight from the server, not from the screen.
				me = call(l -> agent.queryUserInfoByUserId("1", l));
			}
			// Exactly 5 points: one sign-in. If every try still read 0, this fails with 0.
			assertEquals(5, (int) me.getUserIntegral());

			// the notices were stored today: the main screen's next start shows none
			host.open(new Intent(main, MainActivity.class));
			host.run(1000);
			// The latest popup is still the first one, so the second start opened none.
			assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		} finally {
			server.stop();
		}
	}
}
