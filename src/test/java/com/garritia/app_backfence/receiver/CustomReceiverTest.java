/*
 * Drives the app's push handling end to end. After a login through ChatFixture, it sends pushes
 * through the stub server's ImCommand. It then watches the NotificationManager shadow for the
 * notification each push raises and reads the Intent its PendingIntent would open, or watches
 * broadcasts for pushes that act rather than notify. Each check waits through f.host.until, which
 * keeps the app's looper and threads running between polls.
 */
package com.garritia.app_backfence.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garritia.app_backfence.ui.StartActivity;
import com.garritia.app_backfence.ui.activity.ActivityInfoDetailsActivity;
import com.garritia.app_backfence.ui.group.ChatFixture;
import com.garritia.app_backfence.ui.group.GroupInfoDetailsActivity;
import com.garritia.app_backfence.ui.mine.MerchantOrderDetailsActivity;
import com.garritia.app_backfence.ui.mine.MyMsgActivity;
import com.garritia.app_backfence.ui.mine.UserOrderDetailsActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ImCommand;

/** 5.3: cloud pushes to the user's channel, through CustomReceiver, for each action type. */
@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {
	private ChatFixture f;
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		f.server.stop();
	}

	/** A push whose alert is actionType + msgType. */
	private static void push(String actionType, String tarId, int msgType, int display) throws Exception {
		// The JSON is built by concatenation, so values must hold no quote or backslash; for
		// example push("order", "A100", 14, 1) gives alert "order14" and msgType "14".
		ImCommand.push("user1", "{\"action\":\"PLAY\",\"alert\":\"" + actionType + msgType + "\",\"actionType\":\"" + actionType
				+ "\",\"tarId\":\"" + tarId + "\",\"msgDisplayType\":\"" + display + "\",\"msgType\":\"" + msgType + "\"}");
	}

	private List<Notification> notes() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The screen that the notification with this alert opens. */
	private Intent opened(String alert) {
		// A one-element array is used because the lambda below cannot assign a local; across polls
		// it keeps the last notification in the list whose text matches.
		Notification[] note = new Notification[1];
		assertTrue(f.host.until(() -> {
			for (Notification n : notes()) {
				note[0] = alert.equals(shadowOf(n).getContentText()) ? n : note[0];
			}
			return note[0] != null;
		}));
		return shadowOf(note[0].contentIntent).getSavedIntent();
	}

	/** Whether the app's context was told (the broadcast AppContext acts on) with this tag. */
	private boolean told(int tag) {
		// getIntExtra defaults to 0, so a broadcast without a tag extra never matches the nonzero
		// tags the test asks for.
		return shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.garritia.app_portal_video_unit.base.AppContext".equals(i.getAction()) && i.getIntExtra("tag", 0) == tag);
	}

	@Test
	public void eachActionTypeNotifiesOrActs() throws Exception {
		f = new ChatFixture();
		f.login();

		push("group", "group1001", 1, 1);
		Intent open = opened("group1");
		assertEquals(GroupInfoDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("group1001", open.getStringExtra("groupConv"));
		// Display type 2 with an empty target opens the message list rather than a detail screen.
		push("activities", "", 9, 2);
		assertEquals(MyMsgActivity.class.getName(), opened("activities9").getComponent().getClassName());
		push("activities", "1002", 8, 1);
		// The text tarId "1002" arrives as an int extra on the opened Intent.
		assertEquals(1002, opened("activities8").getIntExtra("actId", 0));
		push("order", "A100", 14, 1);
		open = opened("order14");
		assertEquals(UserOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("A100", open.getStringExtra("userOrderId"));
		push("order", "A101", 15, 1);
		assertEquals(MerchantOrderDetailsActivity.class.getName(), opened("order15").getComponent().getClassName());
		push("other", "", 0, 1);
		assertEquals(StartActivity.class.getName(), opened("other0").getComponent().getClassName());

		// a call has the push channel started (tag 2); "user" 24 logs in again, provisions the portal and
		// has the push channel reloaded (tag 12)
		push("call", "", 1, 1);
		assertTrue(f.host.until(() -> told(2)));
		push("user", "", 24, 1);
		assertEquals(StartActivity.class.getName(), opened("user24").getComponent().getClassName());
		assertTrue(f.host.until(() -> told(12)));

		// a push that lacks a field shows nothing
		int shown = notes().size();
		// msgType is left out; the count taken just before lets the next line see any notification
		// added after this push.
		ImCommand.push("user1", "{\"action\":\"PLAY\",\"alert\":\"坏消息\",\"actionType\":\"group\",\"tarId\":\"x\",\"msgDisplayType\":\"1\"}");
		// until returns false only after the full 1000 ms, so this proves nothing appeared within
		// that window.
		assertFalse(f.host.until(1000, () -> notes().size() > shown));
	}
}
