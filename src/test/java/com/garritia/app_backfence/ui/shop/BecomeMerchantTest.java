/*
 * Logs resident user 1 in, opens the merchant application from the shop tab's add row, and walks
 * the form's checks. The name is required first, then the phone, and a full form is accepted with
 * a toast. Sending a second full form then gets a failure dialog. Both submissions go through the
 * same stub server, so the first one must succeed before the second one is refused.
 */
package com.garritia.app_backfence.ui.shop;

import static com.garritia.app_backfence.ui.shop.Shop.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 7.7: applying to become a merchant from the shop tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BecomeMerchantTest {

	@Test
	public void appliesToBecomeMerchant() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			Activity main = host.login("13800000001", "123456");
			// RelativeLayout3 switches to the shop tab; rl_add is found through the shop list's
			// parent view.
			main.findViewById(R.id.RelativeLayout3).performClick();
			View shopTab = (View) main.findViewById(R.id.xl_shop_list).getParent();
			shopTab.findViewById(R.id.rl_add).performClick();
			Activity apply = host.run(BecomeMerchantActivity.class);
			apply.findViewById(R.id.tv_save).performClick();
			// With every field empty, the merchant name is the first one checked.
			assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());
			((EditText) apply.findViewById(R.id.et_mer_name)).setText("李记水果");
			((EditText) apply.findViewById(R.id.et_owner_name)).setText("小李");
			apply.findViewById(R.id.tv_save).performClick();
			// Name and owner are now set, so the missing phone is the next refusal.
			assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
			((EditText) apply.findViewById(R.id.et_tel)).setText("13800000001");
			host.show();
			apply.findViewById(R.id.tv_save).performClick();
			// Acceptance closes the screen; the toast is read only once it is finishing.
			assertTrue(host.until(apply::isFinishing));
			assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

			// the application awaits review: a second one is refused
			shopTab.findViewById(R.id.rl_add).performClick();
			// Returns the screen now in front, which must be a new application screen, not the
			// finished one.
			Activity again = host.run(1000);
			assertNotSame(apply, again);
			((EditText) again.findViewById(R.id.et_mer_name)).setText("李记水果");
			((EditText) again.findViewById(R.id.et_owner_name)).setText("小李");
			((EditText) again.findViewById(R.id.et_tel)).setText("13800000001");
			again.findViewById(R.id.tv_save).performClick();
			// The refusal comes back as a dialog, read through Shop.dialog, after the server
			// replies.
			assertTrue(host.until(() -> "提交失败".equals(dialog())));
		} finally {
			server.stop();
		}
	}
}
