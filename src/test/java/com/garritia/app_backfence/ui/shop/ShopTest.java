/*
 * Walks the shop tab down to one item of goods: merchant list, merchant page with its categories,
 * the goods of one category, then the details screen. Each level is entered by clicking row
 * position 1, past the XListView header. host.run then waits for the next activity, and host.until
 * polls for the stub server's data before any text is asserted.
 */
package com.garritia.app_backfence.ui.shop;

import static com.garritia.app_backfence.ui.shop.Shop.rowText;
import static com.garritia.app_backfence.ui.shop.Shop.rows;
import static com.garritia.app_backfence.ui.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ApiServer;

/** Jobs 7.1–7.3: the shop tab lists the merchants; a merchant's page, its categories, the goods of one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {

	@Test
	public void shopTabLeadsToMerchantCategoryAndGoods() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			// This tab button makes the main screen show the shop list.
			main.findViewById(R.id.RelativeLayout3).performClick();
			ListView shops = main.findViewById(R.id.xl_shop_list);
			// The coupon box sits beside the list in the same tab, so its views are looked up from
			// the list's parent.
			View shopTab = (View) shops.getParent();
			assertTrue(host.until(() -> rows(shops) == 1));
			shopTab.findViewById(R.id.iv_two).performClick();
			// Name and cost are read from two views and joined with a space.
			assertEquals("飞驰汽修优惠券 80元", text(shopTab, R.id.tv_box) + " " + text(shopTab, R.id.tv_box_cost));
			host.show();

			shops.performItemClick(null, 1, 0);
			Activity shop = host.run(ShopInfoActivity.class);
			ListView types = shop.findViewById(R.id.xl_shop_list);
			// The category rows and the telephone are waited for together, because either one may
			// arrive after the other.
			assertTrue(host.until(() -> rows(types) == 1 && text(shop, R.id.tv_mer_tel).length() > 0));
			shop.findViewById(R.id.rl_shop_top).performClick();
			assertEquals("王记便利店", text(shop, R.id.tv_head_title));
			assertEquals("联系电话：13800000002", text(shop, R.id.tv_mer_tel));
			// Category names are shown in brackets.
			assertEquals("[饮料]", rowText(types, 0, R.id.tv_name));
			host.show();

			types.performItemClick(null, 1, 0);
			Activity category = host.run(MerchantShopListActivity.class);
			ListView goods = category.findViewById(R.id.xl_commodity_list);
			assertTrue(host.until(() -> rows(goods) == 1));
			// The list shows the price with one decimal place, while the details screen shows two
			// (30.0 here, 30.00 below).
			assertEquals("矿泉水 ￥ 30.0", rowText(goods, 0, R.id.tv_order_name) + " " + rowText(goods, 0, R.id.tv_order_cost));
			host.show();

			goods.performItemClick(null, 1, 0);
			Activity details = host.run(CommodityDetailsActivity.class);
			// The details screen fills in after it opens, so the name is polled before the price
			// is read.
			assertTrue(host.until(() -> "矿泉水".equals(text(details, R.id.tv_commodity_name))));
			assertEquals("￥ 30.00", text(details, R.id.tv_order_cost));
		} finally {
			server.stop();
		}
	}
}
