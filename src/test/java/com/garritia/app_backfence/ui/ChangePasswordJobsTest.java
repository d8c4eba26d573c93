/*
 * Drives the change-password screen against a locally started ApiServer: log in, open Settings,
 * follow its password row to UpdatePwdActivity, then press save with empty, mismatched, wrong-old
 * and finally correct input. Each refusal is read from the latest toast or dialog message. Success
 * is checked three ways: the screen finishes, the locally stored user holds the new password, and
 * a direct MallAgent login with it succeeds.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.mine.UpdatePwdActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.common.app.pojo.OperateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 2.4: changing the password (我的 → 设置 → 修改密码). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobsTest {
	/**
	 * Set once UpdatePwdActivity is reached; type reads fields from it, so type can only be used
	 * after that.
	 */
	private Activity screen;

	/**
	 * Empty and unequal fields are refused, a wrong old password shows the server's answer; then
	 * the server and the stored user get the new password.
	 */
	@Test
	public void changePassword() throws Exception {
		// Started before login, which talks to it, and stopped in finally so a failing assert does
		// not leave it running.
		ApiServer server = ApiServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			AppHost host = new AppHost();
			// login returns the main screen and settings opens Settings from it; the rl_pwd click
			// starts the password screen that host.run then hands back.
			host.settings(host.login("13800000001", "123456")).findViewById(R.id.rl_pwd).performClick();
			screen = host.run(UpdatePwdActivity.class);
			// All three fields are still empty, so the first check, on the old password, refuses.
			screen.findViewById(R.id.tv_save).performClick();
			assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
			type(R.id.et_old_pwd, "000000");
			type(R.id.et_new_pwd, "abcdef");
			// The confirmation differs from the new password only in its last letter, which is
			// enough for the screen to refuse before contacting the server.
			type(R.id.et_affirm_pwd, "abcdeg");
			screen.findViewById(R.id.tv_save).performClick();
			assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
			type(R.id.et_affirm_pwd, "abcdef");
			screen.findViewById(R.id.tv_save).performClick();
			// 000000 is not the 123456 used to log in; this refusal is the server's answer, so it
			// is awaited through host.until.
			assertTrue(host.until(() -> AppHost.dialogMessage().equals("密码修改失败   原密码错误")));

			// Only the old field changes; the new and confirmation fields keep abcdef from before.
			type(R.id.et_old_pwd, "123456");
			screen.findViewById(R.id.tv_save).performClick();
			assertTrue(host.until(() -> screen.isFinishing()));
			assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
			// The stored local user must carry the new password too, not only the server.
			assertEquals("abcdef", new UserInfoDAOImpl(app).queryUserInfo().getUserPwd());
			// A login outside the UI with the new password checks that the server itself took the
			// change.
			OperateResult login = AppHost.call(l -> MallAgent.getInstance().login("13800000001", "abcdef", l));
			assertEquals(OperateResult.RESULT_CODE_SUCCEED, login.getResultCode());
		} finally {
			server.stop();
		}
	}

	/**
	 * Sets the text directly on the current screen's EditText, with no key events.
	 */
	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
