/*
 * Creates a group and two events through MallAgent before logging in, so the server has events to
 * recommend at start. It maps each event name to its id, then checks the home banner. The banner
 * must be visible with two children, show a different title after 5.5 s, and a tap must open
 * ActivityInfoDetailsActivity with the id of the title then shown.
 */
package com.garritia.app_backfence.ui;

import static com.garritia.app_backfence.AppHost.call;
import static com.garritia.app_backfence.AppHost.inHours;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.activity.ActivityInfoDetailsActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.ListOperateResult;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeBannerTest {

	/** 3.2: the events the server recommends at start fill the banner, which turns every 5 s; a tap opens the event shown. */
	@Test
	public void bannerTurnsAndATapOpensTheEventShown() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			MallAgent agent = MallAgent.getInstance();
			// The group is made first because events are created under a group id.
			Group group = call(l -> agent.getCreateGroup("球友", "1", "1", "null", "", l));
			// The id is turned into a String because createActivity and queryActByGroupId take it
			// that way.
			String groupId = "" + group.getGroupID();
			// Two events, so the banner is expected to hold exactly two children.
			for (String name : new String[] { "周末羽毛球", "读书分享会" }) {
				call(l -> agent.createActivity(name, "1", "1", groupId, inHours(24), inHours(48), inHours(50), "null", "欢迎参加", "活动室",
						"0", "1", l));
			}
			// The banner shows only names, so name-to-id lets the tap's actId be checked against
			// the event actually on screen.
			Map<String, Integer> ids = new HashMap<String, Integer>();
			ListOperateResult<Act> acts = call(l -> agent.queryActByGroupId(groupId, l));
			for (Act a : acts.getList()) {
				ids.put(a.getActName(), a.getActID());
			}

			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			host.show();
			assertEquals(View.VISIBLE, main.findViewById(R.id.rl_homepage_adv).getVisibility());
			ViewFlipper banner = (ViewFlipper) main.findViewById(R.id.mViewFliper_vf);
			// One banner child per created event.
			assertEquals(2, banner.getChildCount());
			String first = shownTitle(banner);
			// 5.5 s is past one 5-s turn but short of the 10 s two turns would take, so with two
			// children the second title must be showing.
			host.run(5500);
			String second = shownTitle(banner);
			assertNotEquals(first, second);

			// The tap comes after the turn, so the event opened must be the second title's.
			banner.getCurrentView().performClick();
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(ActivityInfoDetailsActivity.class.getName(), opened.getComponent().getClassName());
			// -1 is the default, so a missing actId extra fails here.
			assertEquals((int) ids.get(second), opened.getIntExtra("actId", -1));
		} finally {
			server.stop();
		}
	}

	/**
	 * The title is the tv_adv_one text of whichever child the flipper currently shows.
	 */
	private static String shownTitle(ViewFlipper banner) {
		return ((TextView) banner.getCurrentView().findViewById(R.id.tv_adv_one)).getText().toString();
	}
}
