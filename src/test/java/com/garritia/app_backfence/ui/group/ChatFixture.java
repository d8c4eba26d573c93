package com.garritia.app_backfence.ui.group;

import static com.garritia.app_backfence.AppHost.inHours;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.OperateResult;

import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * What the chat tests share: the server replacement, a group that user 2 (王老板) made and user 1
 * (小李) joined, made through the app's MallAgent as its group screens make it, and user 1 logged in.
 */
public class ChatFixture {
	public final ApiServer server;
	public final AppHost host = new AppHost();
	public Group group;

	public ChatFixture() throws Exception {
		server = ApiServer.start();
	}

	/** The reply of one MallAgent request, which must succeed. */
	public static <T extends OperateResult> T ok(Consumer<OnHttpResultListener> request) throws Exception {
		T result = AppHost.call(request);
		assertEquals(result.getResultDesc(), OperateResult.RESULT_CODE_SUCCEED, result.getResultCode());
		return result;
	}

	/** The group that user 2 made and user 1 joined. */
	public Group group(String name) throws Exception {
		group = ok(l -> MallAgent.getInstance().getCreateGroup(name, "1", "2", "null", "", l));
		ok(l -> MallAgent.getInstance().getJoinGroup("" + group.getGroupID(), "1", l));
		return group;
	}

	/** User 1 logs in; the app stays in front. */
	public Activity login() {
		Activity main = host.login("13800000001", "123456");
		host.inFront(true);
		return main;
	}

	/** An event of the group, by user 1. */
	public void act(String name) throws Exception {
		ok(l -> MallAgent.getInstance().createActivity(name, "1", "1", "" + group.getGroupID(), inHours(24), inHours(48),
				inHours(50), "null", "", "社区体育馆", "100", "1", l));
	}

	/** The chat of a conversation, opened as the groups tab opens it. */
	public ChatActivity openChat(String convId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("convid", convId);
		ChatActivity chat = (ChatActivity) host.open(intent);
		host.inFront(true);
		return chat;
	}
}
