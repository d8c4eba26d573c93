/*
 * Gives user 1 a group invitation through MallAgent calls on the stub server, then logs in as that
 * user and checks that the messages screen lists it. The server data must be in place before
 * login, because the list is only read when the screen opens.
 */
package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.AppHost.call;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.groupMgr.app.pojo.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyMsgActivityTest {

	/** 9.5: the messages the server keeps for the user are listed. */
	@Test
	public void messagesAreListed() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			MallAgent agent = MallAgent.getInstance();
			// The returned Group's id is what the invitation below refers to.
			Group group = call(l -> agent.getCreateGroup("美食群", "5", "2", "null", "", l));
			// The id is turned into a String by concatenating it with "".
			call(l -> agent.groupInviteFriend("" + group.getGroupID(), "2", "1", l));

			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			MineMainFragmentTest.mine(main, host).findViewById(R.id.rl_msg).performClick();
			MyMsgActivity msgs = (MyMsgActivity) host.run(MyMsgActivity.class);
			// The list is filled after a server reply, so the app runs before the rows are read.
			host.run(1000);
			ListView list = (ListView) msgs.findViewById(R.id.xl_msg_list);
			// The invitation is expected in child 1 of the list, not child 0.
			assertEquals("群组邀请", MineMainFragmentTest.text(list.getChildAt(1), R.id.tv_title));
			assertEquals("王老板邀请您加入了群组美食群", MineMainFragmentTest.text(list.getChildAt(1), R.id.tv_content));
		} finally {
			server.stop();
		}
	}
}
