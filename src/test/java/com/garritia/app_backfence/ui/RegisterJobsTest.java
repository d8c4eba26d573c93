/*
 * Checks registration from the login screen against a stub server. Before each test, the server
 * starts and the login screen's register link opens RegisterActivity. The success test registers
 * with the SMS code the server recorded, a community picked from the server's list and a referee.
 * It then logs in from the prefilled login screen and expects notification -11. The error test
 * goes through the screen's own checks and then the server's refusals in the order the screen
 * applies them.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 2.2: registering from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
	private ApiServer server;
	/**
	 * JUnit makes a new instance for each test, so each test has its own AppHost.
	 */
	private final AppHost host = new AppHost();
	/**
	 * Set in openRegister; type, click and pickCommunity all read it.
	 */
	private Activity register;

	@Before
	public void openRegister() throws Exception {
		server = ApiServer.start();
		// The register link of a freshly opened login screen.
		host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).findViewById(R.id.tv_register).performClick();
		register = host.run(RegisterActivity.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * With the SMS code the server sent, a community from its list and a referee, the new user is
	 * registered; the login screen comes back filled in, and logging in reaches the main screen
	 * (the splash screen notes that no home is bound yet).
	 */
	@Test
	public void registerThenLogIn() {
		type(R.id.et_phone, "13900000003");
		type(R.id.et_nick_name, "小张");
		type(R.id.et_pwd, "abc123");
		// The referee is an already registered number.
		type(R.id.et_invite, "13800000001");
		click(R.id.iv_get_authcode);
		assertTrue(host.until(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast())));
		// The code the stub server recorded for this number.
		type(R.id.et_auth_code, server.smsCode("13900000003"));
		pickCommunity();

		click(R.id.iv_register);
		Activity login = host.run(LoginActivity.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The login screen comes back with the new number in its name field.
		assertEquals("13900000003", ((TextView) login.findViewById(R.id.login_username)).getText().toString());
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(host.run(20000, MainActivity.class) instanceof MainActivity);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// After reaching the main screen, a notification with id -11 must exist.
		assertNotNull(shadowOf(nm).getNotification(-11));
	}

	/** Fields the screen checks, and the server's answers: a registered number, an unknown referee, a wrong code. */
	@Test
	public void registerErrors() {
		// Asking for a code with an empty phone field is refused by the screen at once.
		click(R.id.iv_get_authcode);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of the eleven of the other numbers, so the screen rejects the
		// format.
		type(R.id.et_phone, "1390000000");
		click(R.id.iv_get_authcode);
		assertEquals("您输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(R.id.et_phone, "13800000001");
		click(R.id.iv_get_authcode);
		// A registered number is refused only by the server's answer, so this is awaited.
		assertTrue(host.until(() -> "该手机号码已注册".equals(ShadowToast.getTextOfLatestToast())));

		type(R.id.et_phone, "13900000004");
		type(R.id.et_nick_name, "小王");
		type(R.id.et_pwd, "abc123");
		// 000000 was never sent, but the screen refuses the missing community first, at once,
		// before any server call.
		type(R.id.et_auth_code, "000000");
		click(R.id.iv_register);
		assertEquals("请选择一个小区", ShadowToast.getTextOfLatestToast());
		pickCommunity();
		// An unknown referee is refused by the server before the code is checked.
		type(R.id.et_invite, "13900000099");
		click(R.id.iv_register);
		assertTrue(host.until(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast())));
		// An empty referee is accepted, so the request goes on to fail on the wrong code.
		type(R.id.et_invite, "");
		click(R.id.iv_register);
		assertTrue(host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * Opens the community list dialog, checks the first item, picks it and checks that the field
	 * now shows it.
	 */
	private void pickCommunity() {
		click(R.id.rl_community);
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("阳光花园", list.getItems()[0]);
		list.clickOnItem(0);
		assertEquals("阳光花园", ((TextView) register.findViewById(R.id.et_commodity)).getText().toString());
	}

	/**
	 * Sets the text directly on the register screen's EditText.
	 */
	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the view of that id on the register screen.
	 */
	private void click(int id) {
		register.findViewById(id).performClick();
	}
}
