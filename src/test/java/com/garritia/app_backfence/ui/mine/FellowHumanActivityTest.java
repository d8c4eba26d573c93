/*
 * Checks the fellow-users screen reached from the mine tab. It lists no one at first. After
 * another user's interest tag is changed on the server to share an interest with the logged-in
 * user, that user is listed and their profile opens from the row. The server is started and
 * stopped inside the test with try/finally rather than by JUnit hooks. Screen text and the mine
 * tab are reached through MineMainFragmentTest's static helpers.
 */
package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.AppHost.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.net.MallAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FellowHumanActivityTest {

	/** 9.4: users sharing an interest are listed (none at first); a row opens that user's profile. */
	@Test
	public void fellowsAreListedAndOpenTheirProfile() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			MineMainFragmentTest.mine(main, host).findViewById(R.id.rl_friend).performClick();
			FellowHumanActivity fellows = (FellowHumanActivity) host.run(FellowHumanActivity.class);
			host.run(1000);
			assertEquals("同道中人", MineMainFragmentTest.text(fellows.getWindow().getDecorView(), R.id.tv_head_title));
			ListView list = (ListView) fellows.findViewById(R.id.lv_interest_list);
			// Header and footer rows are subtracted from the adapter count, so 0 means no user
			// rows.
			assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

			// 王老板 takes up reading, which 小李 likes too
			call(l -> MallAgent.getInstance().updateUserInfoInt("2", "3|5", l));
			// The screen is finished and opened again, so the list is loaded afresh after the tag
			// change.
			fellows.finish();
			MineMainFragmentTest.mine(main, host).findViewById(R.id.rl_friend).performClick();
			// The intent started by the click is taken from the application shadow and opened
			// through the host.
			fellows = (FellowHumanActivity) host.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			host.run(1000);
			list = (ListView) fellows.findViewById(R.id.lv_interest_list);
			assertEquals("王老板", MineMainFragmentTest.text(list.getChildAt(1), R.id.tv_name));
			// Child 1 is the first user row, after the header at child 0.
			list.performItemClick(list.getChildAt(1), 1, 0);
			UserInfoDescActivity profile = (UserInfoDescActivity) host.run(UserInfoDescActivity.class);
			host.run(1000);
			assertEquals("王老板", MineMainFragmentTest.text(profile.getWindow().getDecorView(), R.id.tv_user_name));
			assertEquals("读书  美食  ", MineMainFragmentTest.text(profile.getWindow().getDecorView(), R.id.tv_create_id));
			// Opening the profile stores the user in the local friend table.
			assertEquals("王老板", new UserInfoDAOImpl(profile).queryFriendInfoByUserId("2").getNickName());
		} finally {
			server.stop();
		}
	}
}
