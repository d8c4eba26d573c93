/*
 * Drives the main screen's groups tab against a stub server. It covers the joined list, the
 * recommended grid and the unread badge raised by an IM message. It also covers creating a group
 * through the interest picker and browsing groups to join. Two groups are seeded, and the
 * logged-in user joins only one, so the joined list and the recommended grid each have a known
 * content. The steps run in order: the created group is expected back on the tab. The menu helper
 * opens the tab's "+" popup and picks a row to reach the create or join screen.
 */
package com.garritia.app_backfence.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.backfence.groupMgr.app.pojo.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.ImCommand;

/** 4.1 groups tab, 4.2 create a group with an interest, 4.3 browse groups to join. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupTabTest {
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
	public void groupsTab() throws Exception {
		// Not entered by the logged-in user, so this group is the one offered in the recommended
		// grid and in the join list.
		Api.create("羽毛球俱乐部", 1, 2);
		Group food = Api.create("美食分享", 5, 2);
		Api.enter(food, 1);
		MainActivity main = (MainActivity) host.login("13800000001", "123456");
		main.findViewById(R.id.RelativeLayout1).performClick();
		host.run(1500);
		host.show();
		// "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives the page at index
		// 0, so this is the groups tab's view.
		View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":0").getView();

		// 4.1: joined groups, and groups of the user's interests to join
		assertTrue(AppHost.text(tab.findViewById(R.id.xl_group_joined)).contains("美食分享"));
		// The leading empty entry comes before the single group the user has not joined.
		assertEquals(" | 羽毛球俱乐部", AppHost.text(tab.findViewById(R.id.gv_group_like)));
		// a message from another member of a joined group shows on the tab's unread badge
		TextView badge = (TextView) main.findViewById(R.id.tv_unread_count);
		host.inFront(true);
		// The message comes from user2 into a group the logged-in user is in, so it counts once on
		// the badge.
		ImCommand.post("user2", food.getConversationId(), "今晚聚餐");
		assertTrue(host.until(() -> badge.getVisibility() == View.VISIBLE));
		assertEquals("1", badge.getText().toString());

		// 4.2: "+", create: name, signature and an interest from the picker are needed
		Activity create = menu(tab, 1, CreateGroupActivity.class);
		// Checks run name first, then interest: an empty form reports the name, and a form with
		// name and signature reports the missing interest.
		create.findViewById(R.id.iv_create).performClick();
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.ed_name)).setText("周末读书会");
		((EditText) create.findViewById(R.id.ed_signature)).setText("每周读一本书");
		create.findViewById(R.id.iv_create).performClick();
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.rl_classes).performClick();
		Activity picker = host.run(InterestListActivity.class);
		host.run(1000);
		ListView interests = (ListView) picker.findViewById(R.id.lv_interest_list);
		// Position 3 is the interest shown as "读书", which the create screen then shows and which
		// is saved as interest id 3.
		interests.performItemClick(interests, 3, 0);
		picker.findViewById(R.id.ll_finish).performClick();
		// The picker finishes as soon as its finish button is clicked, with no server round trip
		// to wait for.
		assertTrue(picker.isFinishing());
		host.back(create);
		assertEquals("读书", ((TextView) create.findViewById(R.id.tv_show_classes)).getText().toString());
		create.findViewById(R.id.iv_create).performClick();
		assertTrue(host.until(create::isFinishing));
		assertEquals("创建群组成功", ShadowToast.getTextOfLatestToast());
		GroupInfo created = null;
		// Scans the local group table and keeps the last group named 周末读书会.
		for (GroupInfo g : new GroupInfoDAOImpl(main).queryGroupInfo()) {
			created = "周末读书会".equals(g.getGroupName()) ? g : created;
		}
		assertEquals(3, created.getGroupInterestId().intValue());
		// The image id is compared against the picker's static field rather than a fixed number.
		assertEquals(InterestListActivity.interestTypeImgId, created.getGroupImageId());
		// The creator, 小李, is a member of the new group on the server.
		assertTrue(Api.members(Api.byConversation(created.getConversationId())).contains("小李"));
		host.back(main);
		host.run(1500);
		host.show();
		assertTrue(AppHost.text(tab.findViewById(R.id.xl_group_joined)).contains("周末读书会"));

		// 4.3: "+", join: the groups of the community the user is not in, each opening its details
		Activity add = menu(tab, 2, GroupAddListActivity.class);
		host.run(1000);
		host.show();
		ListView groups = (ListView) add.findViewById(R.id.lv_group_list);
		// As in the tab's grid, only the unjoined group is listed, after an empty leading row.
		assertEquals(" | 羽毛球俱乐部", AppHost.text(groups));
		// Position 1 is 羽毛球俱乐部, the first row after the empty one.
		groups.performItemClick(groups, 1, 0);
		Activity details = host.run(GroupInfoDetailsActivity.class);
		host.run(1500);
		host.show();
		assertEquals("羽毛球俱乐部", ((TextView) details.findViewById(R.id.tv_head_title)).getText().toString());
		// The join button is visible because the user is not in this group.
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_join_group).getVisibility());
	}

	/** Opens the "+" menu of the groups tab and picks its row (1 create, 2 join). */
	private Activity menu(View tab, int row, Class<? extends Activity> screen) {
		// The add button opens a popup whose list, lv_add_lay, holds the menu rows.
		tab.findViewById(R.id.rl_add).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_add_lay);
		menu.performItemClick(menu, row, 0);
		// Runs the host until a screen of the given class starts, for up to 3000.
		Activity a = host.run(3000, screen);
		// Guards against the click having left the main screen in front.
		assertFalse(a instanceof MainActivity);
		return a;
	}
}
