package com.garritia.app_backfence.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.garritia.app_backfence.base.IMEventHandler;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.MsgInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackfenceApplication.class)
public class MsgAgentTest {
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

	private List<MsgInfo> rows(String convId) {
		return msgInfoDAO.queryMsgInfoByConvId(convId, null, 100);
	}

	private static AVIMTypedMessage msg(MsgInfo row) {
		return ParcelableUtil.unmarshall(row.getObject(), AVIMTypedMessage.CREATOR);
	}

	private static String text(MsgInfo row) {
		return row.getIsSendOK() + ":" + ((AVIMTextMessage) msg(row)).getText();
	}

	@Test
	public void sendsIntoTheConversationResendsWhatFailedAndPagesHistory() {
		IMEventHandler.getInstance().open("cloud-me");
		shadowOf(getMainLooper()).idle();
		msgInfoDAO = new MsgInfoDAOImpl(BackfenceApplication.ctx);

		// before the conversation is joined a send fails, and is kept with its resend mark
		MsgAgent agent = new MsgAgent(null, "room-1");
		agent.setSendCallback(callback);
		agent.sendText("有人一起打球吗");
		shadowOf(getMainLooper()).idle();
		MsgInfo failedRow = rows("room-1").get(0);
		assertEquals("3:有人一起打球吗", text(failedRow));
		assertTrue(MsgUtils.fromMe(msg(failedRow)));

		agent.setConv(IMEventHandler.getInstance().getAVIMConversation("room-1"));
		agent.resendMsg(msg(failedRow), callback);
		shadowOf(getMainLooper()).idle();
		assertEquals(1, rows("room-1").size());
		assertEquals("1:有人一起打球吗", text(rows("room-1").get(0)));
		assertEquals(failedRow.getId(), rows("room-1").get(0).getId());
		assertEquals("[error, 有人一起打球吗]", heard.toString());

		// a device with none of them stored pages them from the server, older than the oldest shown
		agent = new MsgAgent(IMEventHandler.getInstance().getAVIMConversation("room-2"), "room-2");
		for (int i = 0; i < 20; i++) {
			agent.sendText("m" + i);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		msgInfoDAO.delMsgInfoByConvId("room-2");
		heard.clear();
		agent.setSendCallback(callback);
		agent.queryMessages(null, null);
		shadowOf(getMainLooper()).idle();
		assertEquals(15, rows("room-2").size());
		assertEquals("1:m5", text(rows("room-2").get(0)));
		assertEquals("1:m19", text(rows("room-2").get(14)));

		AVIMTypedMessage oldest = msg(rows("room-2").get(0));
		agent.queryMessages(oldest.getMessageId(), oldest.getTimestamp());
		shadowOf(getMainLooper()).idle();
		assertEquals(20, rows("room-2").size());
		assertEquals("1:m0", text(rows("room-2").get(0)));
		assertEquals("[m19, m4]", heard.toString());
	}
}
