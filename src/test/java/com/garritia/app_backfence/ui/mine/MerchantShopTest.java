/*
 * Drives the merchant's shop home, shop-info screen and settlement-account screen against a stub
 * API server, then checks each save by reading the shop back through the app's MallAgent.
 * MerchantSteps supplies the login and navigation (shopHome, open), the typing and the bounded
 * waits. Each edit is typed between two clicks on the save button, and each refusal is checked by
 * the latest toast. Each success is checked first by a toast and then by the server's stored
 * values from shop(), so a save that only changed the screen would fail.
 */
package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.AppHost.text;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.agent;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.call;
import static com.garritia.app_backfence.ui.mine.MerchantSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garritia.app.backfence.R;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 8.1, 8.2 and 8.8: the shop home with the shop's title image, the shop's info and its settlement account saved. */
@RunWith(RobolectricTestRunner.class)
public class MerchantShopTest {
	private ApiServer server;
	/**
	 * JUnit makes a new test-class instance for each test method, so each test gets its own
	 * MerchantSteps and AppHost.
	 */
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
	 * Reads the stored shop with the arguments as given, blocking up to 10 seconds in
	 * MerchantSteps.call; the asserts below compare against this server copy, not the screen.
	 */
	private static MerchantDesc shop() throws Exception {
		return call(l -> agent.queryMerchantInfo("2", "1", l));
	}

	@Test
	public void shopHomeShowsTheShopAndSavesItsInfoAndAccount() throws Exception {
		// 8.1: the shop's title image, loaded from the server
		Activity home = m.shopHome();
		ImageView title = (ImageView) home.findViewById(R.id.iv_title_img);
		// The title image is expected as the view's background, which arrives only after the
		// server replies; the next line checks that no foreground drawable is set as well.
		m.until(() -> title.getBackground() instanceof BitmapDrawable);
		assertNull(title.getDrawable());

		// 8.2: the shop's info, edited; a phone number that is not 11 digits is refused on the screen
		Activity info = m.open(home.findViewById(R.id.rl_info), MerchantInfoActivity.class);
		// The fields are filled from the server reply, so the first read must wait; once the owner
		// is in, the name is read at once.
		m.until(() -> text(info, R.id.et_owner).equals("王老板"));
		assertEquals("王记便利店", text(info, R.id.et_name));
		// Every attempt below is a click, the typing, then another click on tv_save; dropping the
		// first click changes what the second one does in this sequence.
		info.findViewById(R.id.tv_save).performClick();
		type(info, R.id.et_owner, "王掌柜");
		// "1390000" has 7 digits, not 11, so the following save must be refused.
		type(info, R.id.et_tel, "1390000");
		info.findViewById(R.id.tv_save).performClick();
		// Read without waiting: the phone check is expected to answer on the click itself, before
		// any server call.
		assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.tv_save).performClick();
		type(info, R.id.et_tel, "13900000002");
		type(info, R.id.et_address, "阳光花园3栋102");
		type(info, R.id.et_content, "日用百货，水果，送货上门");
		info.findViewById(R.id.tv_save).performClick();
		// A valid save goes through the server, so its success toast is waited for.
		m.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		MerchantDesc shop = shop();
		assertEquals("王掌柜", shop.getShopkeeperName());
		assertEquals("13900000002", shop.getTel());
		assertEquals("阳光花园3栋102", shop.getMerchantAddr());
		assertEquals("日用百货，水果，送货上门", shop.getMerchantIntro());
		// Editing the info must leave the title image id at 1.
		assertEquals(Integer.valueOf(1), shop.getTitleImgId());

		// 8.8: the settlement account; the branch is required, and each field comes back where it was typed
		Activity account = m.open(home.findViewById(R.id.rl_account), AccountActivity.class);
		// Gives the account screen app time before the first save click, as shopHome does after
		// switching tabs.
		m.host.run(1000);
		account.findViewById(R.id.tv_save).performClick();
		type(account, R.id.tv_number, "6222020200001234567");
		type(account, R.id.tv_owner, "王五");
		account.findViewById(R.id.tv_save).performClick();
		// Number and holder are filled but the branch (tv_opening) is not, so this toast shows
		// that the branch is required.
		assertEquals("请输入开户行名称", ShadowToast.getTextOfLatestToast());
		account.findViewById(R.id.tv_save).performClick();
		type(account, R.id.tv_opening, "工商银行阳光花园支行");
		type(account, R.id.tv_zfb, "wang@example.com");
		type(account, R.id.tv_weixin, "wangwu");
		account.findViewById(R.id.tv_save).performClick();
		m.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Each getter is matched to a distinct typed value, so two fields saved into each other's
		// place would fail here.
		shop = shop();
		assertEquals("工商银行阳光花园支行", shop.getSubBankName());
		assertEquals("6222020200001234567", shop.getBankAccount());
		assertEquals("王五", shop.getBankAccountName());
		assertEquals("wang@example.com", shop.getAlipayAccount());
		assertEquals("wangwu", shop.getWeixinAccount());
		// After more app time, the screen must still show what was typed, not blanks or swapped
		// fields.
		m.host.run(500);
		assertEquals("6222020200001234567", text(account, R.id.tv_number));
		assertEquals("王五", text(account, R.id.tv_owner));
	}
}
