/*
 * Covers the user's orders by status and the actions on one order's details. Five orders are
 * placed with Shop.order and moved between states by orderConfirm, orderDeliver and orderCancel
 * requests before the order screen opens. Tab 0 must then show two orders, and tabs 1 to 3 one
 * order each. The unpaid order is then paid through PayActivity, and paying it again is refused.
 * Next an order is cancelled with a reason, and another is evaluated with five stars. Last, the
 * server is stopped so that a cancel fails. The helpers open a details screen once it shows a
 * given state, and read an order back from the server.
 */
package com.garritia.app_backfence.ui.shop;

import static com.garritia.app_backfence.ui.shop.Shop.call;
import static com.garritia.app_backfence.ui.shop.Shop.dialog;
import static com.garritia.app_backfence.ui.shop.Shop.order;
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
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.mine.UserOrderDetailsActivity;
import com.garritia.app_backfence.ui.mine.UserOrderMainActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDesc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 7.5 (my orders in four tabs by status) and 7.6 (an order's details: pay, cancel, evaluate). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserOrderTest {

	@Test
	public void listsOrdersByStatusAndPaysCancelsEvaluates() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			MallAgent agent = MallAgent.getInstance();
			// payMethod "1" is cash on delivery; this order stays waiting for confirmation.
			String waitConfirm = order("1");
			// payMethod "3" is online, so this order waits for payment.
			String waitPay = order("3");
			String waitDeliver = order("1");
			// Confirmed, this order moves to the waiting-for-delivery tab.
			call(l -> agent.orderConfirm("2", waitDeliver, l));
			String waitEvaluate = order("1");
			call(l -> agent.orderConfirm("2", waitEvaluate, l));
			// Confirmed and then delivered, this order waits for an evaluation.
			call(l -> agent.orderDeliver("2", waitEvaluate, l));
			String cancelled = order("3");
			// Cancelled, this order fills the last tab. After these steps tab 0 holds waitConfirm
			// and waitPay only.
			call(l -> agent.orderCancel("1", cancelled, "", l));

			FragmentActivity orders = (FragmentActivity) host.open(new Intent(main, UserOrderMainActivity.class));
			// tab() returns null until the ViewPager has made the page, so the null check must
			// come before rows is read.
			assertTrue(host.until(() -> tab(orders, 0) != null && rows(tab(orders, 0)) == 2));
			// tabs[i - 1] and states[i - 1] belong to page i, for pages 1 to 3. Page 0 is shown on
			// opening.
			int[] tabs = { R.id.RelativeLayout2, R.id.RelativeLayout3, R.id.RelativeLayout4 };
			String[] states = { "订单状态：待交付", "订单状态：待评价", "订单状态：已取消" };
			for (int i = 1; i < 4; i++) {
				// The loop variable is copied because the lambda needs an effectively final value.
				int t = i;
				orders.findViewById(tabs[i - 1]).performClick();
				assertTrue(host.until(() -> tab(orders, t) != null && rows(tab(orders, t)) == 1));
				assertEquals(states[i - 1], rowText(tab(orders, i), 0, R.id.tv_order_state));
			}
			host.show();

			// newest first: the order waiting for payment, paid from its details
			tab(orders, 0).performItemClick(null, 1, 0);
			// The row clicked is waitPay, because it is newer than waitConfirm.
			Activity details = host.run(UserOrderDetailsActivity.class);
			assertTrue(host.until(() -> "订单状态：待支付".equals(text(details, R.id.tv_order_state))));
			assertEquals("订单编号：" + waitPay, text(details, R.id.tv_order_number));
			assertEquals(View.VISIBLE, details.findViewById(R.id.tv_order_pay).getVisibility());
			host.show();
			details.findViewById(R.id.tv_order_pay).performClick();
			// Pay is reached through its screen's "确认支付" text, and afterwards the app returns to
			// the order list.
			Activity pay = host.run(PayActivity.class);
			withText(pay, "确认支付").performClick();
			host.run(UserOrderMainActivity.class);
			// The server now holds status 3 for the paid order.
			assertEquals(3, state(waitPay).getOrderStatus());
			// paid already: the server refuses to take it again
			Activity again = host.open(new Intent(main, PayActivity.class).putExtra("orderId", waitPay));
			withText(again, "确认支付").performClick();
			assertTrue(host.until(() -> "订单当前状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast())));
			assertTrue(withText(again, "确认支付").isEnabled());

			// cancel, with a reason
			Activity confirm = open(host, main, waitConfirm, "订单状态：待确认");
			// The popup's confirm button has the id tv_share.
			confirm.findViewById(R.id.tv_order_cancel).performClick();
			((EditText) popup().findViewById(R.id.tv_cancel_content)).setText("买错了");
			popup().findViewById(R.id.tv_share).performClick();
			assertTrue(host.until(() -> "订单状态：已取消".equals(text(confirm, R.id.tv_order_state))));
			assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());

			// evaluate: five stars (touched at the right end of the stars) and a text
			Activity evaluate = open(host, main, waitEvaluate, "订单状态：待评价");
			evaluate.findViewById(R.id.tv_order_evaluate).performClick();
			View stars = popup().findViewById(R.id.rl_star_eva);
			stars.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 400, 10, 0));
			((EditText) popup().findViewById(R.id.tv_eva_content)).setText("送货很快");
			host.show();
			popup().findViewById(R.id.tv_eva_btn).performClick();
			assertTrue(host.until(() -> "订单状态：已完成".equals(text(evaluate, R.id.tv_order_state))));
			// Once the order is evaluated, its evaluation block is shown on the details screen.
			assertEquals(View.VISIBLE, evaluate.findViewById(R.id.rl_evaluate).getVisibility());
			// getStar returns an Integer, so the expected value is boxed to compare equal.
			assertEquals(Integer.valueOf(5), state(waitEvaluate).getStar());
			host.show();

			// no reply: cancelling fails
			Activity paid = open(host, main, waitPay, "订单状态：待确认");
			// After payment the order waits for confirmation, and so it can still be cancelled.
			// The server is stopped only after its details have loaded.
			server.stop();
			paid.findViewById(R.id.tv_order_cancel).performClick();
			popup().findViewById(R.id.tv_share).performClick();
			// The failure comes as an alert dialog message.
			assertTrue(host.until(() -> "取消订单失败".equals(dialog())));
		} finally {
			server.stop();
		}
	}

	/**
	 * Opens an order's details screen and returns it only once the screen shows the expected state
	 * text. Otherwise host.until times out and the assertion fails.
	 */
	private static Activity open(AppHost host, Activity main, String orderId, String state) {
		Activity details = host.open(new Intent(main, UserOrderDetailsActivity.class).putExtra("userOrderId", orderId));
		assertTrue(host.until(() -> state.equals(text(details, R.id.tv_order_state))));
		return details;
	}

	/**
	 * Reads an order back from the server through queryUserOrderDetails, and fails the test if the
	 * decoded reply is null.
	 */
	private static OrderDesc state(String orderId) throws InterruptedException {
		OrderDesc d = call(l -> MallAgent.getInstance().queryUserOrderDetails(orderId, "1", l));
		assertNotNull(d);
		return d;
	}
}
