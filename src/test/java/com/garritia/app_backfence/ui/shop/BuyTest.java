/*
 * Buys goods 1 of shop 1 as resident user 1 through the goods page's order form against a stub API
 * server. The first test orders cash on delivery, then online through PayActivity, then once more
 * with the server stopped, which must fail. The second test orders goods the server has no details
 * for. The buy helper opens the page and waits until the form holds the user's contact details
 * from the server. The @After logout lets each test log in afresh, because they share one app
 * process.
 */
package com.garritia.app_backfence.ui.shop;

import static com.garritia.app_backfence.ui.shop.Shop.dialog;
import static com.garritia.app_backfence.ui.shop.Shop.popup;
import static com.garritia.app_backfence.ui.shop.Shop.rowText;
import static com.garritia.app_backfence.ui.shop.Shop.rows;
import static com.garritia.app_backfence.ui.shop.Shop.tab;
import static com.garritia.app_backfence.ui.shop.Shop.text;
import static com.garritia.app_backfence.ui.shop.Shop.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.ui.mine.UserOrderMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 7.4 and the pay screen: buying goods, cash on delivery and online (paid on PayActivity); what the form refuses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyTest {

	/** The class's tests share one app process: each ends logged out, so that the next logs in. */
	@After
	public void logOut() {
		((AppContext) RuntimeEnvironment.getApplication()).logout();
	}

	@Test
	public void buysCashOnDeliveryAndOnline() throws Exception {
		// Started inside the test and stopped in finally; the first test also stops it mid-test to
		// cut off replies.
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			// The same intent is opened three times, and each buy call opens a new goods page.
			Intent goods = new Intent(main, CommodityDetailsActivity.class).putExtra("commodityId", 1).putExtra("mId", 1);
			Activity details = buy(host, goods);
			// the contact details come from the server: the user's own, with no address yet
			assertEquals("小李", text(details, R.id.et_linkman));
			// The first order is this user's first, so the address starts empty and is typed
			// below.
			assertEquals("", text(details, R.id.et_address));
			details.findViewById(R.id.tv_save).performClick();
			// The form checks the payment method first, then the address, then the phone, so each
			// missing field is supplied just before the next check.
			assertEquals("请输入付款方式", ShadowToast.getTextOfLatestToast());
			details.findViewById(R.id.et_pay).performClick();
			// In the payment popup, btn_take_photo selects cash on delivery, as the field's text
			// then shows.
			popup().findViewById(R.id.btn_take_photo).performClick();
			assertEquals("货到付款", text(details, R.id.et_pay));
			details.findViewById(R.id.tv_save).performClick();
			assertEquals("请输入配送地址", ShadowToast.getTextOfLatestToast());
			((EditText) details.findViewById(R.id.et_address)).setText("阳光花园1栋101");
			((EditText) details.findViewById(R.id.et_tel)).setText("");
			details.findViewById(R.id.tv_save).performClick();
			assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
			((EditText) details.findViewById(R.id.et_tel)).setText("13800000001");
			host.show();
			details.findViewById(R.id.tv_save).performClick();

			// Saving a cash-on-delivery order leads straight to the buyer's orders; tab 0 must
			// list exactly the one order, waiting for confirmation.
			FragmentActivity orders = (FragmentActivity) host.run(UserOrderMainActivity.class);
			assertTrue(host.until(() -> tab(orders, 0) != null && rows(tab(orders, 0)) == 1));
			assertEquals("订单状态：待确认", rowText(tab(orders, 0), 0, R.id.tv_order_state));
			assertEquals("实付款：￥30.00", rowText(tab(orders, 0), 0, R.id.tv_pay_money));

			// online: the pay screen shows the order, paying it moves it on to wait for the shop
			details = buy(host, goods);
			// The address typed for the first order is prefilled for the next one.
			assertEquals("阳光花园1栋101", text(details, R.id.et_address));
			details.findViewById(R.id.et_pay).performClick();
			// btn_pick_photo selects online payment, so saving opens PayActivity instead of the
			// order list.
			popup().findViewById(R.id.btn_pick_photo).performClick();
			details.findViewById(R.id.tv_save).performClick();
			Activity pay = host.run(PayActivity.class);
			assertNotNull(withText(pay, "矿泉水"));
			assertNotNull(withText(pay, "支付金额：￥30.00"));
			host.show();
			withText(pay, "确认支付").performClick();
			FragmentActivity paid = (FragmentActivity) host.run(UserOrderMainActivity.class);
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			// After paying, tab 0 holds both orders, and row 0 must still wait for the shop's
			// confirmation.
			assertTrue(host.until(() -> tab(paid, 0) != null && rows(tab(paid, 0)) == 2));
			assertEquals("订单状态：待确认", rowText(tab(paid, 0), 0, R.id.tv_order_state));

			// no reply: the order fails
			details = buy(host, goods);
			details.findViewById(R.id.et_pay).performClick();
			popup().findViewById(R.id.btn_take_photo).performClick();
			// With the server stopped before the save, the order request gets no reply, and the
			// form must show the failure dialog.
			server.stop();
			details.findViewById(R.id.tv_save).performClick();
			assertTrue(host.until(() -> "下单失败".equals(dialog())));
		} finally {
			server.stop();
		}
	}

	@Test
	public void goodsWhoseDetailsDidNotComeAreNotOrdered() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			// goods no longer in the shop: the server has no details for them
			Activity details = host.open(new Intent(main, CommodityDetailsActivity.class).putExtra("commodityId", 99).putExtra("mId", 1));
			details.findViewById(R.id.tv_buy).performClick();
			// The contact details still arrive, so only the missing goods can make this order
			// fail.
			assertTrue(host.until(() -> "13800000001".equals(text(details, R.id.et_tel))));
			details.findViewById(R.id.et_pay).performClick();
			popup().findViewById(R.id.btn_take_photo).performClick();
			((EditText) details.findViewById(R.id.et_address)).setText("阳光花园1栋101");
			details.findViewById(R.id.tv_save).performClick();
			assertTrue(host.until(() -> "下单失败".equals(dialog())));
		} finally {
			server.stop();
		}
	}

	/** The goods' page, its order form open once the contact details are in. */
	private static Activity buy(AppHost host, Intent goods) {
		// Waits for the goods name before clicking buy and for the prefilled phone after it, so
		// callers get a form holding the server's contact details.
		Activity details = host.open(goods);
		assertTrue(host.until(() -> "矿泉水".equals(text(details, R.id.tv_commodity_name))));
		details.findViewById(R.id.tv_buy).performClick();
		assertTrue(host.until(() -> "13800000001".equals(text(details, R.id.et_tel))));
		return details;
	}
}
