/*
 * Tests an event's details screen for three viewers: a user not in the event, who joins; the same
 * user as a member, who is refused a second join and then leaves; and the creator, who dissolves
 * the event. It then checks that the older ActivityInfoActivity shows an event. Events come from
 * EventSetup. Membership and status are checked on the server, not only on screen. Each test has
 * its own ApiServer.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.backfence.actMgr.app.pojo.Act;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * Job 6.3: an event's details; a user not in it joins, then leaves; its creator dissolves it. Job 6.11:
 * the older details screen shows an event.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventDetailsTest {
	/**
	 * Started and stopped around each test, so events from other tests never show.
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

	/**
	 * Returns the visibility value, which is compared with View.VISIBLE or View.GONE.
	 */
	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void joinLeaveAndDissolve() throws Exception {
		// in a group of an interest user 1 does not share, so the group tab recommends nothing
		int theirs = event(2, group(2, "美食群", 5), "读书分享会");
		// An event user 1 creates, so user 1 is its creator later on.
		int mine = event(1, group(1, "羽毛球群", 1), "周末羽毛球");
		host.login("13800000001", "123456");

		Activity details = open(host, ActivityInfoDetailsActivity.class, "actId", theirs);
		host.show();
		assertEquals("读书分享会", ((TextView) details.findViewById(R.id.tv_act_name)).getText().toString());
		// Only the creator is counted before user 1 joins.
		assertEquals("1人已报名", ((TextView) details.findViewById(R.id.tv_number)).getText().toString());
		assertEquals(View.VISIBLE, visibility(details, R.id.rl_last_time));
		// A user who is not in the event is not shown the bottom buttons.
		assertEquals(View.GONE, visibility(details, R.id.rl_bottom_btn));
		details.findViewById(R.id.tv_join_activity).performClick();
		host.run(2000);
		assertEquals("加入活动成功", ShadowToast.getTextOfLatestToast());
		// A successful join finishes the screen, so it is opened again below for the member's
		// view.
		assertTrue(details.isFinishing());
		// The members come back in join order: the creator, then user 1.
		assertEquals(Arrays.asList("王老板", "小李"), members(theirs));

		// a member: chat and leave; joining again is refused
		details = open(host, ActivityInfoDetailsActivity.class, "actId", theirs);
		host.show();
		assertEquals(View.VISIBLE, visibility(details, R.id.tv_exit_activity));
		assertEquals(View.VISIBLE, visibility(details, R.id.tv_chat));
		assertEquals(View.GONE, visibility(details, R.id.tv_del_activity));
		// The join button is tapped again while user 1 is a member; the refusal arrives as a
		// dialog, which alert reads and closes.
		details.findViewById(R.id.tv_join_activity).performClick();
		host.run(2000);
		assertEquals("加入活动失败", alert());
		details.findViewById(R.id.tv_exit_activity).performClick();
		host.run(2000);
		assertEquals("退出活动成功", ShadowToast.getTextOfLatestToast());
		// After leaving, only the creator is left.
		assertEquals(Collections.singletonList("王老板"), members(theirs));

		// the creator
		details = open(host, ActivityInfoDetailsActivity.class, "actId", mine);
		host.show();
		assertEquals("小李", ((TextView) details.findViewById(R.id.tv_create_name)).getText().toString());
		assertEquals(View.GONE, visibility(details, R.id.tv_exit_activity));
		// Only the creator is offered dissolve, and the creator is not offered leave.
		assertEquals(View.VISIBLE, visibility(details, R.id.tv_del_activity));
		details.findViewById(R.id.tv_del_activity).performClick();
		host.run(2000);
		assertEquals("解散活动成功", ShadowToast.getTextOfLatestToast());
		// The status is read from the server, so the check proves the dissolve reached it.
		Act act = ok(call(l -> AGENT.queryActivityDesc("" + mine, l)));
		// The status code this test expects once the event is dissolved.
		assertEquals(Integer.valueOf(4), act.getActStatus());

		// 6.11: the older details screen, opened by its intent, shows the event and, to a user not in it, 报名
		Activity info = open(host, ActivityInfoActivity.class, "actId", theirs);
		host.show();
		assertEquals("读书分享会", AppHost.text(info, R.id.tv_act_name));
		// The address is the one EventSetup.event gives every event it creates.
		assertEquals("小区活动室", AppHost.text(info, R.id.et_address));
		assertEquals(View.VISIBLE, visibility(info, R.id.tv_join_act));
	}
}
