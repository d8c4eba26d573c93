/*
 * Checks the event report and sharing against a stub API server that is restarted for each test.
 * The data is seeded through the API: a group, a second member who joins it, two events and a
 * photo with a mood on the event under test. The test reads the report screen of the opened event.
 * It then uses the share popup's external targets while collecting uncaught exceptions from any
 * thread. Last, it shares into a joined group and reads the second member's inbox to confirm the
 * message arrived.
 */
package com.garritia.app_backfence.ui.activity;

import static com.garritia.app_backfence.ui.activity.EventSetup.AGENT;
import static com.garritia.app_backfence.ui.activity.EventSetup.call;
import static com.garritia.app_backfence.ui.activity.EventSetup.event;
import static com.garritia.app_backfence.ui.activity.EventSetup.group;
import static com.garritia.app_backfence.ui.activity.EventSetup.ok;
import static com.garritia.app_backfence.ui.activity.EventSetup.open;
import static com.garritia.app_backfence.ui.activity.EventSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.backfence.infoMgr.app.pojo.UserMsg;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 6.9 (the report of the event that was opened) and 6.10 (share it: WeChat, QQ, a joined group). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportShareTest {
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
	 * Each click on share opens a new popup. Picking a target closes it, so the test calls this
	 * again before each target.
	 */
	private static PopupWindow share(Activity details) {
		details.findViewById(R.id.rl_share).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void reportAndShare() throws Exception {
		int badminton = group(1, "羽毛球群", 1);
		// User 2 joins the group so that the share at the end has a member whose inbox can be
		// checked.
		ok(call(l -> AGENT.getJoinGroup("" + badminton, "2", l)));
		// A second event in the same group makes the report prove it shows the opened event, not
		// just any event of the group.
		event(1, badminton, "读书分享会");
		int act = event(1, badminton, "周末羽毛球");
		// Three bytes, Base64-encoded, are enough to get a file name from the upload. That name is
		// then attached to the photo whose mood the report lists.
		UploadFile photo = ok(call(l -> AGENT.uploadPhoto("/sdcard/a.png", Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 }), l)));
		ok(call(l -> AGENT.createActPhoto("" + act, "1", "打得真开心", photo.getFileName(), l)));
		List<Throwable> failures = new ArrayList<Throwable>();
		// The default handler collects exceptions thrown on any thread. The WeChat, friend and QQ
		// taps can then fail the test at the check below instead of going unseen.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
		host.login("13800000001", "123456");

		Activity details = open(host, ActivityInfoDetailsActivity.class, "actId", act);
		details.findViewById(R.id.rl_report).performClick();
		Activity report = host.run(ActivityReportActivity.class);
		host.run(2000);
		host.show();
		assertEquals("周末羽毛球", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("周末羽毛球，欢迎参加", ((TextView) report.findViewById(R.id.tv_report_in)).getText().toString());
		// Row 1 of the share list holds the photo's mood.
		assertEquals("打得真开心|", row((ListView) report.findViewById(R.id.xl_share_list), 1));

		details = open(host, ActivityInfoDetailsActivity.class, "actId", act);
		PopupWindow targets = share(details);
		host.show();
		targets.getContentView().findViewById(R.id.rl_weixin).performClick();
		// Choosing WeChat closes the popup it was chosen from.
		assertFalse(targets.isShowing());
		share(details).getContentView().findViewById(R.id.rl_friend).performClick();
		share(details).getContentView().findViewById(R.id.rl_qq).performClick();
		host.run(1000);
		assertTrue(failures.toString(), failures.isEmpty());

		// The in-app target opens the list of groups to share into.
		share(details).getContentView().findViewById(R.id.rl_lj).performClick();
		Activity groups = host.run(GroupListByActShareActivity.class);
		host.run(2000);
		ListView list = (ListView) groups.findViewById(R.id.xl_group_list);
		assertEquals("羽毛球群|", row(list, 1));
		// Position 1 matches the row read just above.
		list.performItemClick(null, 1, 0);
		// The message box is another popup. Its title shows the event being shared.
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("周末羽毛球", ((TextView) box.findViewById(R.id.tv_mer_name)).getText().toString());
		((EditText) box.findViewById(R.id.tv_share_content)).setText("周六一起来");
		box.findViewById(R.id.tv_share).performClick();
		host.run(2000);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		ListOperateResult<UserMsg> inbox = ok(call(l -> AGENT.getUserMsgList("2", l)));
		// The title names the sharer, the group and the event. The text typed in the box becomes
		// the message's alert.
		assertEquals("小李在羽毛球群分享了活动周末羽毛球", inbox.getList().get(0).getMsgTitle());
		assertEquals("周六一起来", inbox.getList().get(0).getMsgAlert());
	}
}
