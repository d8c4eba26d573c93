/*
 * Tests sponsorship of one event against a stub API server that is restarted for each test. Logged
 * in as the shop owner, who also created the event, the test applies from the sponsor screen's
 * popup form, first with nothing entered and then with content and size. It checks the new row and
 * the stored status through the API. It then approves the application from the list's confirmation
 * dialog and checks the status again. The event page's sponsor grid must then hold the sponsor.
 */
package com.garritia.app_backfence.ui.activity;

import static com.garritia.app_backfence.ui.activity.EventSetup.AGENT;
import static com.garritia.app_backfence.ui.activity.EventSetup.alert;
import static com.garritia.app_backfence.ui.activity.EventSetup.call;
import static com.garritia.app_backfence.ui.activity.EventSetup.event;
import static com.garritia.app_backfence.ui.activity.EventSetup.group;
import static com.garritia.app_backfence.ui.activity.EventSetup.ok;
import static com.garritia.app_backfence.ui.activity.EventSetup.open;
import static com.garritia.app_backfence.ui.activity.EventSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.backfence.tradeMgr.app.pojo.Shonsor;
import com.garritia.common.app.pojo.ListOperateResult;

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

/**
 * Job 6.6: sponsorship of an event. The shop owner (user 2, merchant of shop 1) applies to sponsor
 * the event created, and approves it as its creator; the event's page then shows the sponsor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SponsorTest {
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
	public void applyAndApprove() throws Exception {
		// User 2 creates the event, so the same user is both applicant and creator and can approve
		// below.
		int act = event(2, group(2, "美食群", 5), "美食节");
		host.login("13800000002", "123456");

		Activity details = open(host, ActivityInfoDetailsActivity.class, "actId", act);
		details.findViewById(R.id.rl_sponsor).performClick();
		Activity sponsors = host.run(SponsorActivity.class);
		host.run(1000);
		sponsors.findViewById(R.id.ll_detail).performClick();
		// The application form is a popup window, so it is taken from the application's latest
		// popup.
		View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// nothing entered: the server refuses
		form.findViewById(R.id.tv_create_sponsor).performClick();
		host.run(2000);
		// The empty form is still sent. The server's refusal comes back in an alert, not a toast.
		assertEquals("赞助失败， 请输入赞助内容", alert());
		((EditText) form.findViewById(R.id.et_content)).setText("矿泉水");
		((EditText) form.findViewById(R.id.et_size)).setText("10箱");
		form.findViewById(R.id.tv_create_sponsor).performClick();
		host.run(2000);
		assertEquals("赞助成功", ShadowToast.getTextOfLatestToast());
		host.show();
		ListView list = (ListView) sponsors.findViewById(R.id.xl_sponsor_list);
		// The row starts with content and size, joined by a space, followed by the shop's name.
		assertTrue(row(list, 1).startsWith("矿泉水 10箱|王记便利店|"));
		// A new application is stored with status 0. It becomes 1 after approval.
		assertEquals(Integer.valueOf(0), sponsor(act).getAsStatus());

		// Position 1 is the row checked above. Clicking it asks for confirmation.
		list.performItemClick(null, 1, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定允许此赞助？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the button's click before the host waits
		// for the reply.
		shadowOf(Looper.getMainLooper()).idle();
		host.run(2000);
		assertEquals("赞助审批成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(1), sponsor(act).getAsStatus());

		details = open(host, ActivityInfoDetailsActivity.class, "actId", act);
		assertEquals(1, ((GridView) details.findViewById(R.id.gv_sponsor)).getAdapter().getCount());
	}

	/**
	 * The sponsors are read as user "2" for the event. Exactly one must exist, the application
	 * made in the test.
	 */
	private static Shonsor sponsor(int act) throws Exception {
		ListOperateResult<Shonsor> r = ok(call(l -> AGENT.queryActSponsorList("2", "" + act, l)));
		assertEquals(1, r.getList().size());
		return r.getList().get(0);
	}
}
