package com.garritia.app_backfence.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ChatMsgAdapterComm;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.ui.activity.ActivityInfoDetailsActivity;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.db.model.MsgInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.ImCommand;

/** 5.1: chat in a group, from the screen the groups tab opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {
	private ChatFixture f;
	private ChatActivity chat;

	/** The class's tests share one app process: each ends logged out, so that the next logs in. */
	@After
	public void stop() {
		((AppContext) RuntimeEnvironment.getApplication()).logout();
		f.server.stop();
	}

	/** The rows of the chat, oldest first: the text ("[表情]" for an emoji), or "[图片]"; "!" marks a failed send. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListView list = (ListView) chat.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.textContent);
			StringBuilder sb = new StringBuilder(text == null ? "[图片]" : text.getText());
			if (text != null && text.getText() instanceof Spanned) {
				Spanned s = (Spanned) text.getText();
				for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
					sb.replace(s.getSpanStart(span), s.getSpanEnd(span), "[表情]");
				}
			}
			View failed = row.findViewById(R.id.status_send_failed);
			rows.add((failed != null && failed.getVisibility() == View.VISIBLE ? "!" : "") + sb);
		}
		return rows;
	}

	private String last() {
		List<String> rows = rows();
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	private void send(String text) {
		((TextView) chat.findViewById(R.id.textEdit)).append(text);
		chat.findViewById(R.id.sendBtn).performClick();
	}

	private IntentForResult pick(int button) {
		chat.findViewById(R.id.chatBottomLeftLayout).performClick();
		chat.findViewById(button).performClick();
		return shadowOf(chat).getNextStartedActivityForResult();
	}

	private static void image(String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The image a message points at, as another member's device loads it. */
	private static Bitmap download(JSONObject msg) throws Exception {
		try (InputStream in = new java.net.URL(msg.getString("url")).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Test
	public void chatsInTheGroup() throws Exception {
		f = new ChatFixture();
		String conv = f.group("羽毛球群").getConversationId();
		for (int i = 0; i < 20; i++) {
			ImCommand.post("user2", conv, "m" + i); // while 小李 is away
		}
		f.login();
		f.act("周末羽毛球");
		BlockingQueue<JSONObject> heard = ImCommand.listen("user2");
		chat = f.openChat(conv);

		// the newest page comes from the server; the header names the group, the banner its event
		assertTrue(f.host.until(() -> rows().size() == 15));
		assertEquals("m5", rows().get(0));
		assertEquals("羽毛球群", ((TextView) chat.findViewById(R.id.tv_head_title)).getText().toString());
		ViewFlipper banner = (ViewFlipper) chat.findViewById(R.id.mViewFliper_vf);
		assertEquals("周末羽毛球", ((TextView) banner.getCurrentView().findViewById(R.id.tv_group_name)).getText().toString());
		f.host.show();
		banner.getCurrentView().performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityInfoDetailsActivity.class.getName(), next.getComponent().getClassName());
		chat.findViewById(R.id.iv_close).performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.rl_act).getVisibility());
		chat.findViewById(R.id.ll_detail).performClick();
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GroupInfoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(conv, next.getStringExtra("groupConv"));

		// pulling down pages older messages: from the server into the store, then from there
		chat.onRefresh();
		assertTrue(f.host.until(() -> new MsgInfoDAOImpl(chat).queryMsgInfoByConvId(conv, null, 100).size() == 20));
		chat.onRefresh();
		assertTrue(f.host.until(() -> rows().size() == 20));
		assertEquals("m0", rows().get(0));

		// a text with an emoji from the panel reaches the other member
		chat.findViewById(R.id.showEmotionBtn).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chatEmotionLayout).getVisibility());
		ViewPager pager = (ViewPager) chat.findViewById(R.id.emotionPager);
		assertTrue(f.host.until(() -> pager.getChildCount() > 0));
		((GridView) pager.getChildAt(0)).performItemClick(null, 0, 0);
		send("打球去");
		JSONObject msg = heard.poll(10, TimeUnit.SECONDS);
		assertEquals("user1", msg.getString("from"));
		assertTrue(msg.getString("text").endsWith("smile.png\" style=\"width:32px; height:32px;\">打球去"));
		assertTrue(f.host.until(() -> "[表情]打球去".equals(last())));

		// an image from the gallery, and one from the camera, reach the other member as files on the server
		File photo = new File(chat.getCacheDir(), "photo.png");
		image(photo.getPath());
		IntentForResult gallery = pick(R.id.addImageBtn);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
		shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		msg = heard.poll(10, TimeUnit.SECONDS);
		assertEquals(-2, msg.getIntValue("type"));
		assertEquals(64, download(msg).getWidth());
		IntentForResult camera = pick(R.id.addCameraBtn);
		String shot = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		image(shot);
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNotNull(download(heard.poll(10, TimeUnit.SECONDS)));
		assertFalse(new File(shot).exists());
		assertTrue(f.host.until(() -> rows().toString().endsWith("打球去, [图片], [图片]]")));

		// a send the server refuses (小李 left the group meanwhile) is marked; back in the group, a tap on the mark resends it
		String groupId = "" + f.group.getGroupID();
		ChatFixture.ok(l -> MallAgent.getInstance().exitGroup(groupId, "1", l));
		send("还有人吗");
		assertTrue(f.host.until(() -> "!还有人吗".equals(last())));
		ChatFixture.ok(l -> MallAgent.getInstance().getJoinGroup(groupId, "1", l));
		ListView list = (ListView) chat.findViewById(R.id.listview);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.status_send_failed).performClick();
		assertEquals("还有人吗", heard.poll(10, TimeUnit.SECONDS).getString("text"));
		assertTrue(f.host.until(() -> "还有人吗".equals(last())));
		f.host.show();

		// an empty text is not sent; a gallery that returns nothing, or is left, sends nothing
		int sent = new MsgInfoDAOImpl(chat).queryMsgInfoByConvId(conv, null, 100).size();
		chat.findViewById(R.id.sendBtn).performClick();
		gallery = pick(R.id.addImageBtn);
		shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, null);
		assertEquals("return data is null", ShadowToast.getTextOfLatestToast());
		gallery = pick(R.id.addImageBtn);
		shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, chat.findViewById(R.id.chatAddLayout).getVisibility());
		assertFalse(f.host.until(1000, () -> new MsgInfoDAOImpl(chat).queryMsgInfoByConvId(conv, null, 100).size() > sent));

		// the chat of a conversation that is not there names and lists nothing; its send is kept, failed
		chat = f.openChat("group0");
		send("有人吗");
		assertTrue(f.host.until(() -> {
			List<MsgInfo> kept = new MsgInfoDAOImpl(chat).queryMsgInfoByConvId("group0", null, 10);
			return kept.size() == 1 && "3".equals(kept.get(0).getIsSendOK());
		}));
		assertEquals("", ((TextView) chat.findViewById(R.id.tv_head_title)).getText().toString());
		assertTrue(rows().isEmpty());
	}

	@Test
	public void anAudioMessageGetsARow() throws Exception {
		f = new ChatFixture();
		String conv = f.group("羽毛球群").getConversationId();
		f.login();
		chat = f.openChat(conv);
		// the IM stand-in carries no audio messages, so the row is made as the list makes it for one that came in
		ListView list = (ListView) chat.findViewById(R.id.listview);
		ChatMsgAdapterComm adapter = (ChatMsgAdapterComm) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = adapter.createViewByType(AVIMReservedMessageType.AudioMessageType, true);
		assertNotNull(row.findViewById(R.id.textContent));
	}
}
