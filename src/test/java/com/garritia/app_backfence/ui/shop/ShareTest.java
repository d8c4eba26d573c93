/*
 * Drives merchant sharing end to end against a stub API server started inside the test: the legacy
 * share screen lists the merchant, then the share popup of the shop page is used for WeChat, QQ
 * and a group of the user. Server state is prepared with Shop.call requests that create a group
 * and add user "2" to it. The group share is checked twice: through the screen closing with a
 * toast, and through the message that appears in user 2's message list. The last part stops the
 * server after the group list has loaded, so the share gets no reply and a failure dialog is
 * expected; the finally block stops the server on any exit.
 */
package com.garritia.app_backfence.ui.shop;

import static com.garritia.app_backfence.ui.shop.Shop.call;
import static com.garritia.app_backfence.ui.shop.Shop.dialog;
import static com.garritia.app_backfence.ui.shop.Shop.popup;
import static com.garritia.app_backfence.ui.shop.Shop.rowText;
import static com.garritia.app_backfence.ui.shop.Shop.rows;
import static com.garritia.app_backfence.ui.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.infoMgr.app.pojo.UserMsg;
import com.garritia.common.app.pojo.ListOperateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 7.2 (sharing a merchant: WeChat, QQ, a group of the user) and 7.8 (the legacy share screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	@Test
	public void sharesMerchant() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			// Merchant id 1 is the merchant whose name, 王记便利店, is asserted in both parts of the
			// test.
			Activity share = host.open(new Intent(main, ShareActivity.class).putExtra(ShareActivity.MERCHANT_ID, 1));
			ListView shares = share.findViewById(R.id.xl_share_list);
			// host.until polls until the adapter holds three rows, not counting the XListView
			// header and footer, so the assertion does not run before the server reply arrives.
			assertTrue(host.until(() -> rows(shares) == 3));
			assertEquals("王记便利店", rowText(shares, 0, R.id.tv_mer_name));
			host.show();

			// 7.2: WeChat, QQ, then a group of the user
			Group group = call(l -> MallAgent.getInstance().getCreateGroup("读书会", "3", "1", "", "", l));
			// The "2" matches the user whose message list is read at the end. A null reply here
			// would mean the join failed, and then no share message could reach that user.
			assertNotNull(call(l -> MallAgent.getInstance().getJoinGroup(group.getGroupID() + "", "2", l)));
			Activity shop = host.open(new Intent(main, ShopInfoActivity.class).putExtra("MerchantID", 1));
			// Waits for the merchant data to load before the share button is clicked.
			assertTrue(host.until(() -> text(shop, R.id.tv_mer_name).length() > 0));
			shop.findViewById(R.id.rl_share).performClick();
			popup().findViewById(R.id.rl_weixin).performClick();
			// The share button is clicked again before each choice, and popup() asserts that the
			// newest popup is showing, so each option is tapped on a fresh popup.
			shop.findViewById(R.id.rl_share).performClick();
			popup().findViewById(R.id.rl_qq).performClick();
			shop.findViewById(R.id.rl_share).performClick();
			host.show();
			popup().findViewById(R.id.rl_lj).performClick();

			// host.run waits for the group picker that the rl_lj option opens.
			Activity groups = host.run(GroupListByShareActivity.class);
			ListView list = groups.findViewById(R.id.xl_group_list);
			assertTrue(host.until(() -> rows(list) == 1));
			assertEquals("读书会", rowText(list, 0, R.id.tv_name));
			// Position 1 is the first data row, because position 0 is the list header (rows and
			// rowText make the same offset).
			list.performItemClick(null, 1, 0);
			View pop = popup();
			assertEquals("王记便利店", text(pop, R.id.tv_mer_name));
			((EditText) pop.findViewById(R.id.tv_share_content)).setText("这家店送货快");
			host.show();
			pop.findViewById(R.id.tv_share).performClick();
			// A successful share finishes the picker screen, and the toast is only read after
			// that.
			assertTrue(host.until(groups::isFinishing));
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			ListOperateResult<UserMsg> msgs = call(l -> MallAgent.getInstance().getUserMsgList("2", l));
			// Title and alert are joined with ": " so that a single string checks the sharer, the
			// group, the merchant and the typed text together.
			assertEquals("小李在读书会分享了店铺王记便利店: 这家店送货快", msgs.getList().get(0).getMsgTitle() + ": " + msgs.getList().get(0).getMsgAlert());

			// no reply: the share fails
			shop.findViewById(R.id.rl_share).performClick();
			popup().findViewById(R.id.rl_lj).performClick();
			// A second picker is opened. assertNotSame checks it is a new screen, not the finished
			// one.
			Activity again = host.run(1000);
			assertNotSame(groups, again);
			ListView list2 = again.findViewById(R.id.xl_group_list);
			assertTrue(host.until(() -> rows(list2) == 1));
			// The server is stopped only after the rows have loaded, so only the share request
			// itself goes unanswered.
			server.stop();
			list2.performItemClick(null, 1, 0);
			popup().findViewById(R.id.tv_share).performClick();
			// The failure is reported in an alert dialog, not in a toast.
			assertTrue(host.until(() -> "分享失败".equals(dialog())));
		} finally {
			server.stop();
		}
	}
}
