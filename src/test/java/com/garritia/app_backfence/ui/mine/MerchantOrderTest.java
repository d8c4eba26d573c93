package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.ui.mine.MerchantSteps.agent;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.call;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.shop.Shop;
import com.garritia.backfence.tradeMgr.app.pojo.Order;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDesc;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * Job 8.7: the shop's orders in four tabs (to confirm, to deliver, delivered or evaluated, cancelled
 * or rejected), and the merchant's order details, where an order is confirmed, delivered or
 * rejected, as the buyer then sees it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantOrderTest {
	private ApiServer server;
	private final MerchantSteps m = new MerchantSteps();

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A cash-on-delivery order of the resident (user 1) at shop 1, waiting for the shop's confirmation. */
	private static String buy() throws Exception {
		Order o = call(l -> agent.buyCommodity("1", "1", "小李", "13800000001", "阳光花园1栋", "", "1", "1", "30.00", "", "1,1", l));
		return o.getOrderId();
	}

	/** The status of the order as its buyer sees it. */
	private static int buyerSees(String orderId) throws Exception {
		OrderDesc d = call(l -> agent.queryUserOrderDetails(orderId, "1", l));
		return d.getOrderStatus();
	}

	/** The order list of a tab: the merchant's order screen is the buyer's one. */
	private static ListView tab(Activity orders, int tab) {
		return Shop.tab((FragmentActivity) orders, tab);
	}

	/** The ids of the orders a tab lists, after choosing the tab. */
	private List<String> shown(Activity orders, int tab) {
		orders.findViewById(new int[] { R.id.RelativeLayout1, R.id.RelativeLayout2, R.id.RelativeLayout3, R.id.RelativeLayout4 }[tab]).performClick();
		m.until(() -> tab(orders, tab) != null && tab(orders, tab).getAdapter() != null);
		ListView list = tab(orders, tab);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Order) {
				ids.add(((Order) list.getAdapter().getItem(i)).getOrderId());
			}
		}
		return ids;
	}

	/** Opens the details of an order listed in a tab, as a tap on its row does. */
	private Activity details(Activity orders, int tab, String orderId) {
		int position = shown(orders, tab).indexOf(orderId) + 1;
		ListView list = tab(orders, tab);
		Activity from = m.host.run(0);
		list.performItemClick(list.getChildAt(position), position, position);
		Activity d = m.next(from, MerchantOrderDetailsActivity.class);
		m.until(() -> info(d).contains(orderId));
		return d;
	}

	/** What the details show. */
	private static String info(Activity a) {
		return AppHost.text(a.getWindow().getDecorView());
	}

	/** The screen's button, or null while it is hidden. */
	private static View button(Activity a, int id) {
		View b = a.findViewById(id);
		return b.getVisibility() == View.VISIBLE ? b : null;
	}

	@Test
	public void ordersAreListedByTabAndConfirmedDeliveredOrRejectedInTheirDetails() throws Exception {
		String delivered = buy(), cancelled = buy(), rejected = buy();
		Activity home = m.shopHome();
		Activity orders = m.open(home.findViewById(R.id.rl_order), MerchantOrderMainActivity.class);
		assertTrue(shown(orders, 0).containsAll(asList(delivered, cancelled, rejected)));

		// confirm, then deliver; the buyer sees each step
		Activity d = details(orders, 0, delivered);
		m.host.show();
		assertTrue(info(d), info(d).contains("订单编号：" + delivered + " | 收货人：小李 | 13800000001 | 配送地址：阳光花园1栋 | 矿泉水\n商品金额：￥30.00　原价：￥36.00 | 实付款：￥30.00"));
		assertTrue(info(d).contains("订单状态：待确认 | 确认订单 | 拒绝订单"));
		assertEquals(null, button(d, R.id.tv_order_delivery));
		button(d, R.id.tv_order_affirm).performClick();
		m.until(() -> info(d).contains("订单状态：待交付"));
		assertEquals(6, buyerSees(delivered));
		Activity orders2 = m.open(home.findViewById(R.id.rl_order), MerchantOrderMainActivity.class);
		assertEquals(asList(delivered), shown(orders2, 1));
		Activity d2 = details(orders2, 1, delivered);
		button(d2, R.id.tv_order_delivery).performClick();
		m.until(() -> info(d2).contains("订单状态：待评价"));
		assertEquals(7, buyerSees(delivered));

		// an order the buyer has cancelled meanwhile can no longer be confirmed
		Activity d3 = details(orders2, 0, cancelled);
		call(l -> agent.orderCancel("1", cancelled, "不要了", l));
		button(d3, R.id.tv_order_affirm).performClick();
		m.until(() -> "订单当前状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, buyerSees(cancelled));

		Activity d4 = details(orders2, 0, rejected);
		button(d4, R.id.tv_order_refuse).performClick();
		m.until(() -> info(d4).contains("订单状态：已拒绝"));
		assertEquals(5, buyerSees(rejected));
		assertEquals(null, button(d4, R.id.tv_order_affirm));

		Activity orders3 = m.open(home.findViewById(R.id.rl_order), MerchantOrderMainActivity.class);
		assertEquals(asList(), shown(orders3, 0));
		assertEquals(asList(delivered), shown(orders3, 2));
		assertTrue(shown(orders3, 3).containsAll(asList(cancelled, rejected)));
	}
}
