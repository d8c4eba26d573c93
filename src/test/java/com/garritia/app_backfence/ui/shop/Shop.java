package com.garritia.app_backfence.ui.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Order;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the shop tests share: reading screens, and requests (through the app's MallAgent) that prepare the server. */
public final class Shop {

	private Shop() {
	}

	/** The rows of an XListView, without its header and footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of a view of row i (from 0). */
	static String rowText(ListView list, int i, int id) {
		int position = list.getHeaderViewsCount() + i;
		return text(list.getAdapter().getView(position, null, list), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString().trim();
	}

	static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The view showing this text (trimmed), searched from root; null if none. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	static View withText(android.app.Activity screen, String text) {
		return withText(screen.getWindow().getDecorView(), text);
	}

	/** The order list of tab i (from 0) of the order screen, once its page is made. */
	public static ListView tab(FragmentActivity orders, int i) {
		Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":" + i);
		return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.xl_user_order_dPay);
	}

	static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** The message of the last alert dialog shown, or "". */
	static String dialog() {
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || shadowOf(d).getMessage() == null ? "" : shadowOf(d).getMessage().toString();
	}

	/** A request of the app's MallAgent, waited for; its reply decoded. */
	static <T> T call(Consumer<MallAgent.OnHttpResultListener> request) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<String> reply = new AtomicReference<String>();
		request.accept(result -> {
			reply.set(result);
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return ObjectUtil.decode(reply.get());
	}

	/** An order of user 1 for goods 1 of shop 1: cash on delivery (payMethod "1") or online ("3"). */
	static String order(String payMethod) throws InterruptedException {
		Order o = call(l -> MallAgent.getInstance().buyCommodity("1", "1", "小李", "13800000001", "阳光花园1栋101", "", payMethod, "1",
				"30.00", "", "1,1", l));
		return o.getOrderId();
	}
}
