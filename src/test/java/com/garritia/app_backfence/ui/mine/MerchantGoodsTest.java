/*
 * Exercises a merchant's goods for the 饮料 category against a stub server. Goods are taken off and
 * put back on the shelf, new goods are added, and goods are edited. Each step is checked on the
 * screen and then on the server, through the agent's goods list or details query. The categories
 * screen stays open for the whole test, and the goods list is opened from it twice, the second
 * time so that the added goods are listed.
 */
package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.AppHost.text;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.agent;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.call;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.pick;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.backfence.tradeMgr.app.pojo.Commodity;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityDesc;
import com.garritia.common.app.pojo.ListOperateResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 8.4 to 8.6: the goods of a category, shelved off and on, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class MerchantGoodsTest {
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

	/**
	 * Reads the goods list with the arguments "2", "1" and "1" and returns the first goods with
	 * this name, or null.
	 */
	private static Commodity goods(String name) throws Exception {
		ListOperateResult<Commodity> list = call(l -> agent.queryCommodityListByType("2", "1", "1", l));
		for (Commodity c : list.getList()) {
			if (c.getCommodityName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The row of the goods list showing the goods name. */
	private static View row(Activity a, String name) {
		// Only the list's current children are scanned, matching each row's name view.
		ViewGroup list = (ViewGroup) a.findViewById(R.id.xl_order_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_order_name);
			if (tv != null && tv.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The goods list of category 饮料, from its row on the categories screen. */
	private Activity goodsList(Activity types) {
		// The wait is for more than 2 children, so the list has loaded and child 1, the 饮料 row,
		// exists.
		m.until(() -> ((ViewGroup) types.findViewById(R.id.xl_type_list)).getChildCount() > 2);
		View category = ((ViewGroup) types.findViewById(R.id.xl_type_list)).getChildAt(1);
		// The row's control view opens that category's goods list.
		return m.open(category.findViewById(R.id.tv_control), CommodityListActivity.class);
	}

	@Test
	public void goodsOfACategoryAreShelvedAddedAndEdited() throws Exception {
		// 8.4: the category's goods, taken off the shelf and put back
		Activity types = m.open(m.shopHome().findViewById(R.id.rl_commodity), MerchantCommodityTypeActivity.class);
		Activity list = goodsList(types);
		m.until(() -> row(list, "矿泉水") != null);
		// Reads the first price view found in the list, which belongs to 矿泉水.
		assertEquals("￥ 30.0", text(list, R.id.tv_order_cost));
		View down = row(list, "矿泉水").findViewById(R.id.tv_downaway);
		// Goods on the shelf show the take-off button; once off, the put-on button shows instead.
		assertEquals(View.VISIBLE, down.getVisibility());
		down.performClick();
		m.until(() -> "商品下架成功".equals(ShadowToast.getTextOfLatestToast()));
		// Status 2 is off the shelf and 1 is on it.
		assertEquals(Integer.valueOf(2), goods("矿泉水").getCstatus());
		m.until(() -> row(list, "矿泉水").findViewById(R.id.tv_putaway).getVisibility() == View.VISIBLE);
		row(list, "矿泉水").findViewById(R.id.tv_putaway).performClick();
		m.until(() -> "商品上架成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Integer.valueOf(1), goods("矿泉水").getCstatus());

		// 8.5: new goods need an image; they are added off the shelf
		Activity add = m.open(list.findViewById(R.id.rl_add), AddCommodityInfoActivity.class);
		type(add, R.id.et_name, "可乐");
		type(add, R.id.et_in, "330ml罐装");
		type(add, R.id.et_original_cost, "3.5");
		type(add, R.id.et_discount_cost, "3");
		add.findViewById(R.id.tv_finish).performClick();
		// Goods without an image are refused on the screen, before any server call.
		assertEquals("请选择商品图片", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.iv_add_photo).performClick();
		pick(add, "img_guide_three");
		m.host.run(2000);
		// The hot option sets the hot flag to 1; the not-hot option used in the edit gives 0.
		add.findViewById(R.id.rl_is_hot).performClick();
		add.findViewById(R.id.tv_finish).performClick();
		m.until(add::isFinishing);
		assertEquals("添加商品成功", ShadowToast.getTextOfLatestToast());
		Commodity added = goods("可乐");
		// The discount typed as "3" is stored as 3.0.
		assertEquals(3.0, added.getDiscountPrice(), 0);
		assertEquals(Integer.valueOf(1), added.getHotFlag());
		// New goods come in with status 2, off the shelf.
		assertEquals(Integer.valueOf(2), added.getCstatus());
		assertNotNull(added.getCommodityImgId());

		// 8.6: the edit screen shows the goods as they are; an empty name is refused, the rest is saved
		Activity list2 = goodsList(types);
		m.until(() -> row(list2, "可乐") != null);
		Activity edit = m.open(row(list2, "可乐").findViewById(R.id.tv_update), UpdateCommodityInfoActivity.class);
		m.until(() -> text(edit, R.id.et_name).equals("可乐"));
		// The original cost typed as "3.5" is shown with two decimals, "3.50".
		assertEquals("3.50", text(edit, R.id.et_original_cost));
		type(edit, R.id.et_name, "");
		edit.findViewById(R.id.tv_finish).performClick();
		// An empty name is refused on the screen with a toast, not by the server.
		assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_name, "冰可乐");
		type(edit, R.id.et_discount_cost, "2.5");
		edit.findViewById(R.id.rl_is_not_hot).performClick();
		edit.findViewById(R.id.iv_add_photo).performClick();
		pick(edit, "img_guide_two");
		m.host.run(2000);
		edit.findViewById(R.id.tv_finish).performClick();
		m.until(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The details are queried by the added goods' id as a string, with "2" as the second
		// argument.
		CommodityDesc d = call(l -> agent.queryCommodityDetails(added.getCommodityId() + "", "2", l));
		assertEquals("冰可乐", d.getCommodityName());
		// The details give the discount as a two-decimal string, so "2.5" comes back as "2.50".
		assertEquals("2.50", d.getDiscountPrice());
		assertEquals(Integer.valueOf(0), d.getHotFlag());
		// Picking img_guide_two gives the goods a different image id than the one added.
		assertNotEquals(added.getCommodityImgId(), d.getCommodityImgId());
		// The description was not retyped, so it keeps the value given when the goods were added.
		assertEquals("330ml罐装", d.getCommodityIntro());
	}
}
