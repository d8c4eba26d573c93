/*
 * Exercises the merchant's goods-category screen against a stub server. A category is added, which
 * needs an image, then renamed through its row, then taken off and put back on the shelf with the
 * swipe row's button. Each step is checked on the screen, by toast, alert or row text, and then on
 * the server, by reading the category list back through the agent. MerchantSteps supplies the
 * steps shared with the goods test: reaching the shop home, opening screens, waiting, typing and
 * picking images.
 */
package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.ui.mine.MerchantSteps.agent;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.call;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.pick;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.garritia.app.backfence.R;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;
import com.garritia.common.app.pojo.ListOperateResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 8.3: the merchant's goods categories, added with an image, renamed, and taken off and put on the shelf through their swipe rows. */
@RunWith(RobolectricTestRunner.class)
public class MerchantCategoryTest {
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
	 * Reads the category list with the arguments "2" and "1" and returns the first category with
	 * this name, or null.
	 */
	private static CommodityType category(String name) throws Exception {
		ListOperateResult<CommodityType> types = call(l -> agent.queryCommodityTypeList("2", "1", l));
		for (CommodityType t : types.getList()) {
			if (t.getCtName().equals(name)) {
				return t;
			}
		}
		return null;
	}

	/** The swipe row of the list showing the category name. */
	private static View row(Activity a, String name) {
		// Only the list's current children are scanned, matching the name typed in each row's
		// editable field.
		ViewGroup list = (ViewGroup) a.findViewById(R.id.xl_type_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			EditText et = (EditText) list.getChildAt(i).findViewById(R.id.et_type);
			if (et != null && et.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void categoriesAreAddedRenamedAndShelvedThroughTheirRows() throws Exception {
		Activity home = m.shopHome();
		Activity types = m.open(home.findViewById(R.id.rl_commodity), MerchantCommodityTypeActivity.class);
		// The 饮料 row showing means the list has loaded from the server.
		m.until(() -> row(types, "饮料") != null);

		// add: the name alone is refused on the screen, with its image it is added on the shelf
		types.findViewById(R.id.rl_add).performClick();
		type(types, R.id.et_type, "零食");
		types.findViewById(R.id.tv_update).performClick();
		// A name without an image is refused on the screen, before any server call.
		assertEquals("请选择商品分类图片", ShadowToast.getTextOfLatestToast());
		types.findViewById(R.id.iv_title_img).performClick();
		// Picks the image named img_guide_three; the host then runs so the image is in place
		// before saving.
		pick(types, "img_guide_three");
		m.host.run(2000);
		types.findViewById(R.id.tv_update).performClick();
		m.until(() -> "添加商品分类信息成功".equals(ShadowToast.getTextOfLatestToast()));
		m.until(() -> row(types, "零食") != null);
		CommodityType added = category("零食");
		assertNotNull(added.getCtImgId());
		// Status 1 means on the shelf; taking it off later gives 2.
		assertEquals(Integer.valueOf(1), added.getCtStatus());

		// rename: edit, then save the new name; an empty name is refused by the server
		View row = row(types, "零食");
		// The row's update button is pressed once to make the name editable and again to save; the
		// pair repeats after the refused save.
		row.findViewById(R.id.tv_update).performClick();
		((TextView) row.findViewById(R.id.et_type)).setText("");
		row.findViewById(R.id.tv_update).performClick();
		// The empty name reaches the server and comes back as a failure alert, which the helper
		// reads.
		m.until(() -> "修改商品分类信息失败".equals(MerchantSteps.dialog()));
		row.findViewById(R.id.tv_update).performClick();
		((TextView) row.findViewById(R.id.et_type)).setText("休闲零食");
		row.findViewById(R.id.tv_update).performClick();
		m.until(() -> "修改商品分类信息成功".equals(ShadowToast.getTextOfLatestToast()));
		m.until(() -> row(types, "休闲零食") != null);
		// The same id shows the category was renamed, not added again.
		assertEquals(added.getId(), category("休闲零食").getId());

		// shelf: the swipe row's button takes the category off the shelf and puts it back
		View swiped = row(types, "休闲零食");
		((SwipeLayout) swiped.findViewById(R.id.swipe)).open(false);
		TextView shelf = (TextView) swiped.findViewById(R.id.delete);
		assertEquals("下架", shelf.getText().toString());
		shelf.performClick();
		// The row is looked up again on every poll, because the list may rebuild its rows after
		// the reply.
		m.until(() -> "上架".equals(((TextView) row(types, "休闲零食").findViewById(R.id.delete)).getText().toString()));
		// Off the shelf is status 2; putting it back gives 1 again.
		assertEquals(Integer.valueOf(2), category("休闲零食").getCtStatus());
		row(types, "休闲零食").findViewById(R.id.delete).performClick();
		m.until(() -> "下架".equals(((TextView) row(types, "休闲零食").findViewById(R.id.delete)).getText().toString()));
		assertEquals(Integer.valueOf(1), category("休闲零食").getCtStatus());
	}
}
