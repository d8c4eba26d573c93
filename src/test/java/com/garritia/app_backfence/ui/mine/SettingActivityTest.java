/*
 * Logs resident user 1 in, opens Settings from the Mine tab and checks its three rows. The
 * password row must start UpdatePwdActivity. The logout and exit rows must each ask first, and
 * cancelling leaves both screens open. The two asking rows share one loop over parallel arrays.
 */
package com.garritia.app_backfence.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** 9.6: the settings rows open the password screen and ask before logging out or leaving; cancel keeps the user in. */
	@Test
	public void rowsLeadToPasswordLogoutAndExit() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			MineMainFragmentTest.mine(main, host).findViewById(R.id.rl_setting).performClick();
			SettingActivity settings = (SettingActivity) host.run(SettingActivity.class);

			// The started screen is read from the application's record of started activities,
			// without running it.
			settings.findViewById(R.id.rl_pwd).performClick();
			assertEquals(UpdatePwdActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			// rows[i] pairs with asks[i]: logout with the first question, exit with the second.
			int[] rows = { R.id.rl_logout, R.id.rl_exit };
			String[] asks = { "是否要退出登陆？", "是否要退出程序？" };
			for (int i = 0; i < rows.length; i++) {
				settings.findViewById(rows[i]).performClick();
				AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals(asks[i], shadowOf(ask).getMessage().toString());
				// The negative button is the cancel answer; run(200) lets the dialog close.
				ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				host.run(200);
				assertFalse(ask.isShowing());
				// Neither screen may be finishing after a cancel, so the user stays logged in and
				// the app stays open.
				assertFalse(settings.isFinishing());
				assertFalse(main.isFinishing());
			}
		} finally {
			server.stop();
		}
	}
}
