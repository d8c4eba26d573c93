package com.garritia.app_backfence.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.backfence.groupMgr.app.pojo.Group;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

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

/** 4.4 group details, join and leave, 4.5 edit a group, 4.9 share a group, 4.12 the older group screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupDetailsTest {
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
	public void detailsJoinShareLeaveEdit() {
		// the WeChat and QQ stand-ins tell at debug level what they were asked to share
		System.setProperty("org.slf4j.simpleLogger.log.com.tencent", "debug");
		Group badminton = Api.create("羽毛球俱乐部", 1, 2);
		Group reading = Api.create("读书会", 3, 1);
		MainActivity main = (MainActivity) host.login("13800000001", "123456");
		// an event of the group, made once the home banner is up (its layout is issue 11's)
		Api.call(l -> Api.AGENT.createActivity("周六约球", "1", "2", "" + badminton.getGroupID(), "2099-12-30 18:00:00",
				"2099-12-31 09:00:00", "2099-12-31 12:00:00", "", "一起打球", "体育馆", "0", "1", l));
		main.findViewById(R.id.RelativeLayout1).performClick();
		host.run(1500);
		View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":0").getView();

		// 4.4: a recommended group opens its details; joining closes them
		GridView liked = (GridView) tab.findViewById(R.id.gv_group_like);
		liked.performItemClick(liked.getChildAt(0), 0, 0);
		Activity details = host.run(GroupInfoDetailsActivity.class);
		host.run(1500);
		host.show();
		String shown = AppHost.text(details.getWindow().getDecorView());
		// the header's share word, and the member cells' words laid over their (hidden or shown) icons, come between
		assertTrue(shown, shown.contains("羽毛球俱乐部 | 分享 |"));
		assertTrue(shown, shown.contains("加入群组 | 羽毛球俱乐部的签名 | 群公告 | 暂无公告 | 群成员 | 1人 |"));
		assertTrue(shown, shown.contains("| 群活动(1) | 周六约球 | 组织者：王老板"));
		assertNotNull(new UserInfoDAOImpl(details).queryFriendInfoByUserId("2"));
		details.findViewById(R.id.tv_join_group).performClick();
		assertTrue(host.until(details::isFinishing));
		assertEquals("加入群组成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Api.members(badminton).contains("小李"));

		// 4.9: as a member, share by WeChat (session, timeline) and QQ, then into a joined group's chat
		details = details(badminton);
		assertEquals(View.VISIBLE, details.findViewById(R.id.rl_bottom_btn).getVisibility());
		String sdk = sdkLog(details, R.id.rl_weixin) + sdkLog(details, R.id.rl_friend) + sdkLog(details, R.id.rl_qq);
		assertEquals(2, sdk.split("sendReq\\(\\) - transaction:").length - 1);
		assertTrue(sdk, sdk.contains("shareToQQ() - targetUrl:http://www.group-share.example/share/group.jsp?groupId=" + badminton.getGroupID() + "&userId=1"));
		share(details).findViewById(R.id.rl_lj).performClick();
		Activity targets = host.run(GroupListByGroupShareActivity.class);
		host.run(1000);
		host.show();
		ListView joined = (ListView) targets.findViewById(R.id.xl_group_list);
		assertEquals(" | 羽毛球俱乐部 | 读书会", AppHost.text(joined));
		joined.performItemClick(joined, 2, 0);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.tv_share_content)).setText("一起来打球");
		pop.findViewById(R.id.tv_share).performClick();
		assertTrue(host.until(targets::isFinishing));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		AVIMTextMessage posted = (AVIMTextMessage) last(reading.getConversationId());
		assertEquals("一起来打球", posted.getText());
		assertEquals("share", posted.getAttrs().get("busiType"));

		// 4.4: leaving asks first
		host.back(details);
		details.findViewById(R.id.tv_exit_group).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出该群组？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.until(details::isFinishing));
		assertEquals("退出群组成功", ShadowToast.getTextOfLatestToast());
		assertFalse(Api.members(badminton).contains("小李"));

		// 4.5: the creator edits name, notice and tag; an empty name is refused
		details = details(reading);
		assertEquals(View.GONE, details.findViewById(R.id.tv_join_group).getVisibility());
		details.findViewById(R.id.iv_edit).performClick();
		Activity edit = host.run(GroupUpdateActivity.class);
		host.run(1500);
		host.show();
		EditText name = (EditText) edit.findViewById(R.id.ed_name);
		assertEquals("读书会", name.getText().toString());
		name.setText("");
		edit.findViewById(R.id.tv_save).performClick();
		host.run(1500);
		assertEquals("修改群组失败", dialog());
		name.setText("周末读书会");
		((EditText) edit.findViewById(R.id.tv_show_classes)).setText("周六下午三点见");
		((EditText) edit.findViewById(R.id.ed_signature)).setText("一起读书");
		edit.findViewById(R.id.tv_save).performClick();
		assertTrue(host.until(edit::isFinishing));
		assertEquals("修改群组成功", ShadowToast.getTextOfLatestToast());
		Group saved = Api.byConversation(reading.getConversationId());
		assertEquals("周末读书会|周六下午三点见|一起读书", saved.getGroupName() + "|" + saved.getAffiche() + "|" + saved.getGroupTag());
		host.back(details);
		host.run(1500);
		host.show();
		assertTrue(AppHost.text(details.getWindow().getDecorView()).contains("周末读书会 | 分享 | 编辑 | 一起读书 | 群公告 | 周六下午三点见"));

		// 4.12: the older group screens, opened by their intent, show the group and, to a user not in it, the join button
		for (Class<?> screen : new Class<?>[] { GroupInfoActivity.class, GroupInfoLikeActivity.class }) {
			Activity info = host.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("groupConv", badminton.getConversationId()));
			host.run(1500);
			host.show();
			assertEquals("羽毛球俱乐部", AppHost.text(info, R.id.tv_group_name));
			assertEquals("羽毛球俱乐部的签名", AppHost.text(info, R.id.tv_group_introduction));
			assertTrue(info.findViewById(R.id.iv_join_group).isShown());
		}

		// 4.4: a join that gets no reply is reported
		details = details(badminton);
		server.stop();
		details.findViewById(R.id.tv_join_group).performClick();
		host.run(2000);
		assertEquals("加入群组失败", dialog());
	}

	/** The group's details as its callers open them (GroupMainFragment, GroupAddListActivity, ChatActivity). */
	private Activity details(Group g) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoDetailsActivity.class);
		intent.putExtra("groupConv", g.getConversationId());
		Activity a = host.open(intent);
		host.run(1500);
		host.show();
		return a;
	}

	/** The share popup of the details. */
	private View share(Activity details) {
		details.findViewById(R.id.rl_share).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	/** What the WeChat and QQ stand-ins log while a share target of the popup is tapped. */
	private String sdkLog(Activity details, int target) {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			share(details).findViewById(target).performClick();
			host.run(1000);
		} finally {
			System.setErr(err);
		}
		return log.toString();
	}

	/** The last message of a conversation, as the IM keeps it. */
	private AVIMTypedMessage last(String conversationId) {
		List<AVIMTypedMessage> got = new ArrayList<AVIMTypedMessage>();
		AVIMClient.getInstance("user1").getConversation(conversationId).queryMessages(null, 0, 10, new AVIMMessagesQueryCallback() {
			@Override
			public void done(List<AVIMTypedMessage> messages, AVException e) {
				got.addAll(messages);
			}
		});
		host.run(500);
		return got.get(got.size() - 1);
	}

	/** The message of the alert shown, which is then dismissed. */
	private String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return message;
	}
}
