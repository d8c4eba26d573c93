/*
 * Tests an event's member list and inviting members of its group. User 2 joins user 1's group, and
 * user 1 creates an event in it, so user 2 is in the group but not in the event. The test checks
 * the list row and that tapping it opens the user screen with the right id. It then opens the
 * invite screen from the "+" tile after the members, checks that finishing with nobody picked is
 * refused, then picks user 2 and checks that they become a member. A fresh ApiServer runs for each
 * test.
 */
package com.garritia.app_backfence.ui.activity;

import static com.garritia.app_backfence.ui.activity.EventSetup.AGENT;
import static com.garritia.app_backfence.ui.activity.EventSetup.alert;
import static com.garritia.app_backfence.ui.activity.EventSetup.call;
import static com.garritia.app_backfence.ui.activity.EventSetup.event;
import static com.garritia.app_backfence.ui.activity.EventSetup.group;
import static com.garritia.app_backfence.ui.activity.EventSetup.members;
import static com.garritia.app_backfence.ui.activity.EventSetup.ok;
import static com.garritia.app_backfence.ui.activity.EventSetup.open;
import static com.garritia.app_backfence.ui.activity.EventSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 6.4 (an event's member list) and 6.5 (invite members of its group to it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventMembersTest {
	/**
	 * Set per test by start and released by stop.
	 */
	private ApiServer server;
	private final AppHost host = new AppHost();

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void memberListAndInvite() throws Exception {
		int badminton = group(1, "羽毛球群", 1);
		// User 2 joins the group, so there is someone to invite who is not yet in the event.
		ok(call(l -> AGENT.getJoinGroup("" + badminton, "2", l)));
		int act = event(1, badminton, "周末羽毛球");
		host.login("13800000001", "123456");

		Activity details = open(host, ActivityInfoDetailsActivity.class, "actId", act);
		// Tapping rl_member opens the full member list.
		details.findViewById(R.id.rl_member).performClick();
		Activity list = host.run(MemberMoreActivity.class);
		host.run(2000);
		host.show();
		ListView members = (ListView) list.findViewById(R.id.lv_interest_list);
		// Position 1 skips the header; the row holds the creator's nickname and phone number.
		assertEquals("小李|13800000001|", row(members, 1));
		members.performItemClick(null, 1, 0);
		// The next started Intent is read without running the user screen.
		Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserInfoDescActivity.class.getName(), user.getComponent().getClassName());
		// The user id is passed as a String extra.
		assertEquals("1", user.getStringExtra("user_user_id"));

		// the "+" after the members invites the group's members who are not in the event yet
		details = open(host, ActivityInfoDetailsActivity.class, "actId", act);
		GridView grid = (GridView) details.findViewById(R.id.gv_member);
		// With one member at position 0, the tile at position 1 is the "+"; its view is built from
		// the adapter and its add image is clicked.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_member_add).performClick();
		Activity invite = host.run(ActivityInviteActivity.class);
		host.run(2000);
		ListView candidates = (ListView) invite.findViewById(R.id.lv_interest_list);
		// Only user 2 is offered, since the creator is already in the event.
		assertEquals("王老板|", row(candidates, 1));
		// nobody chosen: the server refuses
		invite.findViewById(R.id.ll_finish).performClick();
		host.run(2000);
		// alert also closes the dialog, so the list can be tapped next.
		assertEquals("拉人失败   请选择成员", alert());
		// Selecting the candidate is what lets the next finish succeed.
		candidates.performItemClick(null, 1, 0);
		host.show();
		invite.findViewById(R.id.ll_finish).performClick();
		host.run(2000);
		assertEquals("拉人成功", ShadowToast.getTextOfLatestToast());
		assertTrue(invite.isFinishing());
		// The members come back in join order: the creator, then the invited user.
		assertEquals(Arrays.asList("小李", "王老板"), members(act));
	}
}
