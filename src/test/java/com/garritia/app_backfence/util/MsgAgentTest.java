/*
 * Checks MsgAgent's sending, resending and history paging against the stub server. Each message is
 * stored as a row by MsgInfoDAO. The row is unmarshalled back into an AVIMTextMessage, and its
 * send state plus text form strings such as "1:m5". The shared callback appends each success text,
 * or "error", to heard. until() runs the Robolectric main looper until a count is reached. The
 * steps depend on order: connect IM first, send before any conversation is set, set it and resend,
 * send twenty more, clear the local rows, then page.
 */
package com.garritia.app_backfence.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.base.IMEventHandler;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.MsgInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;

/**
 * Runs under BackfenceApplication so that BackfenceApplication.ctx is set for the DAO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackfenceApplication.class)
public class MsgAgentTest {
	/**
	 * Holds one entry per callback, in arrival order, and is checked both by its size and by its
	 * whole text.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final MsgAgent.SendCallback callback = new MsgAgent.SendCallback() {
		public void onError(Exception e) {
			heard.add("error");
		}

		public void onSuccess(AVIMTypedMessage msg) {
			heard.add(((AVIMTextMessage) msg).getText());
		}
	};
	private MsgInfoDAO msgInfoDAO;

	/**
	 * Reads at most 100 stored rows of a conversation.
	 */
	private List<MsgInfo> rows(String convId) {
		return msgInfoDAO.queryMsgInfoByConvId(convId, null, 100);
	}

	private static AVIMTypedMessage msg(MsgInfo row) {
		// Stored rows keep the message as parcel bytes, and these are turned back into the typed
		// message.
		return ParcelableUtil.unmarshall(row.getObject(), AVIMTypedMessage.CREATOR);
	}

	private static String text(MsgInfo row) {
		// The prefix is the row's send state: 3 after a failed send, 1 after a successful one.
		return row.getIsSendOK() + ":" + ((AVIMTextMessage) msg(row)).getText();
	}

	/** Runs the main looper until the condition holds (answers come from the server replacement). */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// idleFor runs what is queued on the main looper, and the sleep gives replies time to
		// arrive from other threads. The loop ends at AppHost.WAIT, and the assertion below then
		// fails if the condition still does not hold.
		for (long end = System.currentTimeMillis() + AppHost.WAIT; System.currentTimeMillis() < end && !done.getAsBoolean();) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void sendsIntoTheConversationResendsWhatFailedAndPagesHistory() throws Exception {
		ApiServer server = ApiServer.start();
		IMEventHandler.getInstance().open("user1");
		until(() -> IMEventHandler.getInstance().isConnect());
		msgInfoDAO = new MsgInfoDAOImpl(BackfenceApplication.ctx);

		// before the conversation is joined a send fails, and is kept with its resend mark
		MsgAgent agent = new MsgAgent(null, "community1");
		agent.setSendCallback(callback);
		agent.sendText("有人一起打球吗");
		until(() -> heard.size() == 1);
		MsgInfo failedRow = rows("community1").get(0);
		assertEquals("3:有人一起打球吗", text(failedRow));
		assertTrue(MsgUtils.fromMe(msg(failedRow)));

		// setConv must come before the resend, or the resend has no conversation to send into.
		agent.setConv(IMEventHandler.getInstance().getAVIMConversation("community1"));
		agent.resendMsg(msg(failedRow), callback);
		until(() -> heard.size() == 2);
		assertEquals(1, rows("community1").size());
		assertEquals("1:有人一起打球吗", text(rows("community1").get(0)));
		// The resend updates the failed row, keeping its id, and adds no second row.
		assertEquals(failedRow.getId(), rows("community1").get(0).getId());
		assertEquals("[error, 有人一起打球吗]", heard.toString());

		// a device with none of them stored pages them from the server, older than the oldest shown
		for (int i = 0; i < 20; i++) {
			agent.sendText("m" + i);
		}
		// 22 is the earlier error and resend plus the twenty new texts.
		until(() -> heard.size() == 22);
		// With the local rows cleared, the query has to fetch from the server.
		msgInfoDAO.delMsgInfoByConvId("community1");
		heard.clear();
		agent.queryMessages(null, null);
		until(() -> heard.size() == 1);
		// 21 messages exist: the first one plus m0 to m19. The first page holds the newest 15, so
		// m5 to m19.
		assertEquals(15, rows("community1").size());
		assertEquals("1:m5", text(rows("community1").get(0)));
		assertEquals("1:m19", text(rows("community1").get(14)));

		AVIMTypedMessage oldest = msg(rows("community1").get(0));
		// Paging before the oldest shown message (m5) fetches the remaining six, making 21 rows.
		agent.queryMessages(oldest.getMessageId(), oldest.getTimestamp());
		until(() -> heard.size() == 2);
		assertEquals(21, rows("community1").size());
		assertEquals("1:有人一起打球吗", text(rows("community1").get(0)));
		// Each query reports one message, the newest of its page: m19, then m4.
		assertEquals("[m19, m4]", heard.toString());
		server.stop();
	}
}
