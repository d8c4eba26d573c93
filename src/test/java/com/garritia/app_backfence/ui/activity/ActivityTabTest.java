/*
 * Seeds the stub server through EventSetup, then checks the activities tab. User 1 creates an
 * event in their own group, and user 1 joins a group of user 2, who then creates an event there.
 * The test then logs in, opens the tab and checks both lists: the joined list and the recommended
 * list. It finally opens the recommended row and checks the details screen it leads to. A fresh
 * ApiServer is started before each test and stopped after it.
 */
package com.garritia.app_backfence.ui.activity;

import static com.garritia.app_backfence.ui.activity.EventSetup.event;
import static com.garritia.app_backfence.ui.activity.EventSetup.group;
import static com.garritia.app_backfence.ui.activity.EventSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.mine.InterestManyListActivity;
import com.garritia.backfence.actMgr.app.pojo.Act;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 6.1: the activities tab lists the events the user is in and those recommended, and opens one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTabTest {
	/**
	 * Set in start and released in stop, so each test gets a server with no data left from another
	 * test.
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
	public void tabListsJoinedAndRecommendedEventsAndOpensOne() throws Exception {
		// User 1's own event in user 1's own group, expected in the joined list.
		event(1, group(1, "羽毛球群", 1), "周末羽毛球");
		// another user's event in a group of one of user 1's interests (读书) that user 1 is in
		int readers = group(2, "读书会", 3);
		// User 1 joins group 2 first, so that user 2's event, created next, is in a group user 1
		// belongs to.
		EventSetup.ok(EventSetup.call(l -> EventSetup.AGENT.getJoinGroup("" + readers, "1", l)));
		int reading = event(2, readers, "读书分享会");
		Activity main = host.login("13800000001", "123456");
		// Clicking RelativeLayout2 brings up the activities tab.
		main.findViewById(R.id.RelativeLayout2).performClick();
		host.run(2000);
		// The tab's views are looked up under the tabhost's parent.
		View tab = (View) main.findViewById(R.id.tabhost).getParent();
		host.show();

		ListView recommended = (ListView) tab.findViewById(R.id.xl_like_list);
		ListView mine = (ListView) tab.findViewById(R.id.xl_joined_list);
		// The "more" link is hidden because the recommended list is not empty; CreateActivityTest
		// covers the empty case, where it shows.
		assertEquals(View.GONE, tab.findViewById(R.id.rl_recommend_more).getVisibility());
		// Position 1 is the first data row, since position 0 of these lists is the header.
		String reads = row(recommended, 1);
		// at(1) gives tomorrow as yyyy-MM-dd HH:mm:ss, so its first 10 characters are tomorrow's
		// date, the sign-up deadline EventSetup.event sets.
		assertTrue(reads, reads.startsWith("读书分享会|组织者：王老板|报名截止日期：" + EventSetup.at(1).substring(0, 10)));
		assertTrue(reads, reads.endsWith("|报名中|"));
		assertTrue(row(mine, 1).startsWith("周末羽毛球|组织者：小李|"));

		// Clicks position 1 with id 1, the row checked above.
		recommended.performItemClick(null, 1, 1);
		Activity details = host.run(ActivityInfoDetailsActivity.class);
		// The details screen must be sent the id that event() returned for the recommended event.
		assertEquals(reading, details.getIntent().getIntExtra("actId", -1));
		host.run(2000);
		host.show();
		assertEquals("读书分享会", ((TextView) details.findViewById(R.id.tv_act_name)).getText().toString());
		assertEquals("王老板", ((TextView) details.findViewById(R.id.tv_create_name)).getText().toString());
	}

}
