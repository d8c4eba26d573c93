package com.garritia.app_backfence.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.garritia.app_backfence.ui.group.ChatActivity;
import com.garritia.app_backfence.ui.group.ChatFixture;
import com.garritia.app_backfence.util.ParcelableUtil;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.MsgInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.groupMgr.app.pojo.Group;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.ImCommand;

/** 5.2 receive messages and 5.4 the IM session: opened by the start screen, closed with the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IMEventHandlerTest {
	private ChatFixture f;

	@After
	public void stop() {
		f.server.stop();
	}

	private List<MsgInfo> kept(String conv) {
		return new MsgInfoDAOImpl(RuntimeEnvironment.getApplication()).queryMsgInfoByConvId(conv, null, 100);
	}

	private static AVIMTextMessage text(MsgInfo row) {
		return (AVIMTextMessage) ParcelableUtil.unmarshall(row.getObject(), AVIMTypedMessage.CREATOR);
	}

	private boolean refreshed() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		boolean refresh = sent.stream().anyMatch(i -> "refresh".equals(i.getAction()));
		sent.clear();
		return refresh;
	}

	@Test
	public void receivesWhileTheSessionIsOpen() throws Exception {
		f = new ChatFixture();
		String conv = f.group("羽毛球群").getConversationId();
		Activity main = f.login();
		NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		// in front: a message of the group is stored unread, and the screens are told to refresh
		ImCommand.post("user2", conv, "晚上打球");
		assertTrue(f.host.until(() -> kept(conv).size() == 1));
		MsgInfo row = kept(conv).get(0);
		assertEquals("晚上打球", text(row).getText());
		assertEquals("user2", text(row).getFrom());
		assertEquals("1", row.getUnread());
		assertEquals("chatMsg", row.getType());
		assertTrue(refreshed());

		// one of the community room is stored read; a share from the server lands in the group as one
		ImCommand.post("user2", "community1", "大家好");
		assertTrue(f.host.until(() -> kept("community1").size() == 1));
		assertEquals("2", kept("community1").get(0).getUnread());
		ChatFixture.ok(l -> MallAgent.getInstance().groupShare("2", "" + f.group.getGroupID(), conv, "这个群不错", l));
		assertTrue(f.host.until(() -> kept(conv).size() == 2));
		assertEquals("share", kept(conv).get(1).getType());
		assertEquals("群组羽毛球群", text(kept(conv).get(1)).getAttrs().get("msgAttrKey"));

		// in the background: a notification, which opens the group's chat
		f.host.inFront(false);
		ImCommand.post("user2", conv, "在吗");
		assertTrue(f.host.until(() -> kept(conv).size() == 3));
		Notification note = shadowOf(notes).getNotification(1);
		assertEquals("来自群 羽毛球群", shadowOf(note).getContentTitle().toString());
		assertEquals("在吗", shadowOf(note).getContentText().toString());
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(conv, open.getStringExtra("convid"));

		// a group this device does not know yet is not stored
		Group group = ChatFixture.ok(l -> MallAgent.getInstance().getCreateGroup("新群", "1", "2", "null", "", l));
		ChatFixture.ok(l -> MallAgent.getInstance().getJoinGroup("" + group.getGroupID(), "1", l));
		String other = group.getConversationId();
		ImCommand.post("user2", other, "新群");
		assertFalse(f.host.until(1000, () -> kept(other).size() > 0));

		// the main screen closes the session: nothing reaches the device then
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main);
		ImCommand.post("user2", conv, "人呢");
		assertFalse(f.host.until(1500, () -> kept(conv).size() > 3));
		assertNull(IMEventHandler.getInstance().getImClient());
	}
}
