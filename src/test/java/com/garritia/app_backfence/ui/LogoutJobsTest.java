package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

/** Job 2.5: logging out in Settings. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobsTest {

	/**
	 * After the confirmation the stored user and the saved log-in are gone, the main screen closes
	 * and the login screen opens empty; the next start asks to log in again.
	 */
	@Test
	public void logOut() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			Activity settings = host.settings(main);
			settings.findViewById(R.id.rl_logout).performClick();
			assertEquals("是否要退出登陆？", AppHost.dialogMessage());
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			Activity login = host.run(LoginActivity.class);
			assertTrue(main.isFinishing() && settings.isFinishing());
			assertNull(new UserInfoDAOImpl(app).queryUserInfo());
			assertEquals("", ((TextView) login.findViewById(R.id.login_username)).getText().toString());
			host.launch();
			assertTrue(host.run(LoginActivity.class) instanceof LoginActivity);
		} finally {
			server.stop();
		}
	}
}
