/*
 * Checks the interest picker of the mine tab. Tapping rows changes the ticked interests. Saving
 * while the stub server is stopped shows a failure alert and keeps the screen open. Saving again
 * once a new server is up stores the choice both as the user's tag on the server and in the local
 * interest table. The server variable is reassigned mid-test, so the finally block stops whichever
 * server was started last.
 */
package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.AppHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInterestType;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.userMgr.app.pojo.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class InterestManyListActivityTest {

	/** 9.3: the user's interests come ticked; the new choice is saved as the user's tag and locally; a failed save says so. */
	@Test
	public void chosenInterestsAreSaved() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			MineMainFragmentTest.mine(main, host).findViewById(R.id.rl_interest).performClick();
			InterestManyListActivity pick = (InterestManyListActivity) host.run(InterestManyListActivity.class);
			host.run(1000);
			ListView list = (ListView) pick.findViewById(R.id.lv_interest_list);
			// If the user starts with 读书 and 羽毛球 ticked, these two taps untick 羽毛球 and tick 美食,
			// leaving 读书 and 美食, which is the "3|5" checked below.
			tap(list, "羽毛球");
			tap(list, "美食");

			// The server is stopped before saving, so the save call has no server to reach.
			server.stop();
			pick.findViewById(R.id.ll_finish).performClick();
			host.run(1000);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("兴趣修改失败"));
			// A failed save leaves the picker open with its ticks, so the same finish button can
			// retry.
			assertFalse(pick.isFinishing());

			// A new server is started; the picker's ticked rows are still on screen, so no
			// re-tapping is needed.
			server = ApiServer.start();
			pick.findViewById(R.id.ll_finish).performClick();
			assertTrue(host.until(pick::isFinishing));
			User me = call(l -> MallAgent.getInstance().queryUserInfoByUserId("1", l));
			assertEquals("3|5", me.getUserTag());
			List<String> local = new ArrayList<String>();
			for (UserInterestType t : new UserInterestTypeDAOImpl(pick).queryAllInterestInfo()) {
				local.add(t.getInterestName());
			}
			// The local table holds the chosen names in the order 读书, 美食.
			assertEquals(java.util.Arrays.asList("读书", "美食"), local);
		} finally {
			server.stop();
		}
	}

	/** Taps the row that shows this interest. */
	private static void tap(ListView list, String name) {
		// Only children currently laid out are searched, so the interest must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Rows without a name view, such as headers, are skipped.
			if (row.findViewById(R.id.tv_name) != null && name.equals(MineMainFragmentTest.text(row, R.id.tv_name))) {
				// The child index is turned into an adapter position by adding the first visible
				// position.
				list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
