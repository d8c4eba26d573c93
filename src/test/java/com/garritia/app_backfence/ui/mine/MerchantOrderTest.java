package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.ui.mine.MerchantSteps.agent;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.call;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.app.backfence.R;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * Job 8.7: the shop's orders in four tabs (to confirm, to deliver, delivered or evaluated, cancelled
 * or rejected), and the merchant's order details, where an order is confirmed, delivered or
 * rejected, as the buyer then sees it.
 */
@RunWith(RobolectricTestRunner.class)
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

	private static String info(Activity a) {
		return String.valueOf(find(a.getWindow().getDecorView(), "订单编号", TextView.class).getText());
	}

	private static <T extends TextView> T find(View v, String text, Class<T> cls) {
		if (cls.isInstance(v) && ((TextView) v).getText().toString().contains(text)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), text, cls);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static Button button(Activity a, String text) {
		Button b = find(a.getWindow().getDecorView(), text, Button.class);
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
		assertTrue(info(d).contains("订单状态：待确认"));
		assertEquals(null, button(d, "确认交付"));
		button(d, "确认订单").performClick();
		m.until(() -> info(d).contains("订单状态：待交付"));
		assertEquals(6, buyerSees(delivered));
		Activity orders2 = m.open(home.findViewById(R.id.rl_order), MerchantOrderMainActivity.class);
		assertEquals(asList(delivered), shown(orders2, 1));
		Activity d2 = details(orders2, 1, delivered);
		button(d2, "确认交付").performClick();
		m.until(() -> info(d2).contains("订单状态：待评价"));
		assertEquals(7, buyerSees(delivered));

		// an order the buyer has cancelled meanwhile can no longer be confirmed
		Activity d3 = details(orders2, 0, cancelled);
		call(l -> agent.orderCancel("1", cancelled, "不要了", l));
		button(d3, "确认订单").performClick();
		m.until(() -> "订单当前状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, buyerSees(cancelled));

		Activity d4 = details(orders2, 0, rejected);
		button(d4, "拒绝订单").performClick();
		m.until(() -> info(d4).contains("订单状态：已拒绝"));
		assertEquals(5, buyerSees(rejected));
		assertEquals(null, button(d4, "确认订单"));

		Activity orders3 = m.open(home.findViewById(R.id.rl_order), MerchantOrderMainActivity.class);
		assertEquals(asList(), shown(orders3, 0));
		assertEquals(asList(delivered), shown(orders3, 2));
		assertTrue(shown(orders3, 3).containsAll(asList(cancelled, rejected)));
	}
}
