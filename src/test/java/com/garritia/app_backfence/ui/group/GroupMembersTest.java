/*
 * Drives the group member screens against a stub server that is started before the test and
 * stopped after it. The logged-in user first opens a member list and a member's profile. Then, as
 * a group's creator, the user removes a member and invites one back. Last, a newly registered
 * user's profile is opened from its cloud id. The single test is one ordered scenario: the invite
 * step expects exactly the member left by the removal step. The details helper opens a group by
 * its conversation id, and the dialog helper reads the latest alert and dismisses it.
 */
package com.garritia.app_backfence.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.userMgr.app.pojo.User;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** 4.6 member list, 4.7 remove members, 4.8 invite members, 4.10 and 4.11 user profiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMembersTest {
	/**
	 * A new server is assigned in each start and stopped in each stop, so every test talks to its
	 * own running instance.
	 */
	private ApiServer server;
	private AppHost host = new AppHost();

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void membersAndProfiles() {
		Group mine = Api.create("读书会", 3, 1);
		// The second user is added to mine here, so the creator has someone to remove later.
		Api.enter(mine, 2);
		Group other = Api.create("羽毛球俱乐部", 1, 2);
		// The logged-in user is entered into other, so that group's member list is opened as a
		// member.
		Api.enter(other, 1);
		host.login("13800000001", "123456");

		// 4.6 and 4.10: a member opens the member list, then a member's profile
		details(other).findViewById(R.id.rl_member).performClick();
		Activity list = host.run(GroupMemberMoreActivity.class);
		host.run(1000);
		ListView members = (ListView) list.findViewById(R.id.lv_interest_list);
		// The list's text is also the assertion message, so a failure shows what was listed.
		assertTrue(AppHost.text(members), AppHost.text(members).contains("王老板 | 小李"));
		// Position 0 is taken by a row before the members, so position 1 is the first member, 王老板,
		// whose profile is checked next.
		members.performItemClick(members, 1, 0);
		Activity profile = host.run(UserInfoDescActivity.class);
		host.run(1000);
		host.show();
		String shown = AppHost.text(profile.getWindow().getDecorView());
		assertTrue(shown, shown.contains("王老板 | 积分：0") && shown.contains("美食"));
		// The complaint button on the profile gives an immediate toast, read without waiting.
		profile.findViewById(R.id.tv_complaint).performClick();
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		// 4.7: the creator removes a member; none picked is refused
		Activity details = details(mine);
		details.findViewById(R.id.rl_member).performClick();
		Activity remove = host.run(UserInfoOneListActivity.class);
		host.run(1000);
		host.show();
		// Finishing with no member picked must give an alert, not a removal.
		remove.findViewById(R.id.ll_finish).performClick();
		assertEquals("踢人失败   用户不存在", dialog());
		ListView candidates = (ListView) remove.findViewById(R.id.lv_interest_list);
		// After the removal only 小李 is left (checked below), so the row picked at position 2 is
		// 王老板's.
		candidates.performItemClick(candidates, 2, 0);
		remove.findViewById(R.id.ll_finish).performClick();
		assertTrue(host.until(remove::isFinishing));
		assertEquals("踢人成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("小李"), Api.members(mine));

		// 4.8: back on the details, "+" invites; none picked is refused
		host.back(details);
		host.run(1500);
		GridView grid = (GridView) details.findViewById(R.id.gv_member);
		// Two members minus the removed one gives "1人".
		assertEquals("1人", ((TextView) details.findViewById(R.id.tv_member_number)).getText().toString());
		// With one member in the grid, its second cell is the one holding the add icon.
		grid.getChildAt(1).findViewById(R.id.iv_member_add).performClick();
		Activity invite = host.run(UserInfoManyListActivity.class);
		host.run(1000);
		host.show();
		invite.findViewById(R.id.ll_finish).performClick();
		// Finishing with nobody picked gives this alert, and the screen stays open for a pick.
		assertEquals("拉人失败   请选择成员", dialog());
		ListView users = (ListView) invite.findViewById(R.id.lv_interest_list);
		users.performItemClick(users, 1, 0);
		invite.findViewById(R.id.ll_finish).performClick();
		assertTrue(host.until(invite::isFinishing));
		assertEquals("拉人成功", ShadowToast.getTextOfLatestToast());
		// The invited member comes after the existing one, giving the order 小李, 王老板.
		assertEquals(Arrays.asList("小李", "王老板"), Api.members(mine));

		// 4.11: a chat avatar opens the sender's profile, which is kept as a friend; this sender has just
		// registered through the app and has no interests
		Api.call(l -> Api.AGENT.registerSmsCode("13800000003", l));
		User newcomer = (User) Api.call(l -> Api.AGENT.register("13800000003", server.smsCode("13800000003"), "123456", "小张", "1", null, l));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
		// The profile screen is keyed by the cloud user id, while the local friend lookup below
		// uses the numeric user id.
		intent.putExtra("user_cloud_id", newcomer.getCloudUserId());
		Activity sender = host.open(intent);
		host.run(1500);
		host.show();
		assertTrue(AppHost.text(sender.getWindow().getDecorView()).contains("小张"));
		// Opening the sender's profile stores that user in the local friend table.
		assertNotNull(new UserInfoDAOImpl(sender).queryFriendInfoByUserId("" + newcomer.getUserId()));
	}

	/** The group's details as its callers open them (GroupMainFragment, GroupAddListActivity, ChatActivity). */
	private Activity details(Group g) {
		// The group is identified by its conversation id under the "groupConv" extra, not by its
		// numeric group id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoDetailsActivity.class);
		intent.putExtra("groupConv", g.getConversationId());
		Activity a = host.open(intent);
		host.run(1500);
		host.show();
		return a;
	}

	/** The message of the alert shown, which is then dismissed. */
	private String dialog() {
		// The host runs first, so an alert raised by a server reply exists before the latest one
		// is read.
		host.run(1500);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = org.robolectric.Shadows.shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return message;
	}
}
