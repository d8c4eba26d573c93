/*
 * Checks the forgotten-password screen reached from the login screen, against a stub server
 * started before and stopped after each test. On this screen et_old_pwd takes the phone number,
 * et_new_pwd the SMS code and et_affirm_pwd the new password. screen follows the flow from screen
 * to screen, and type and click always act on it.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.mine.ForgetPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 2.3: a forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own AppHost.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private ApiServer server;
	/**
	 * Reassigned whenever the flow moves to another screen.
	 */
	private Activity screen;

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The login screen's "forgot" resets the password with the SMS code; the login screen comes
	 * back with the stored user's new password, which logs in.
	 */
	@Test
	public void forgottenPasswordIsResetBySms() {
		// Logging in first stores a user locally before the login screen is opened over it.
		host.login("13800000001", "123456");
		screen = host.open(new Intent(app, LoginActivity.class));
		click(R.id.login_forpas);
		screen = host.run(ForgetPwdActivity.class);
		type(R.id.et_old_pwd, "13800000001");
		click(R.id.iv_get_authcode);
		assertTrue(host.until(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast())));
		// The code the stub server sent to this number.
		type(R.id.et_new_pwd, server.smsCode("13800000001"));
		type(R.id.et_affirm_pwd, "654321");
		click(R.id.tv_save);

		// Saving brings the login screen back, with the new password already in its field.
		screen = host.run(LoginActivity.class);
		assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", ((TextView) screen.findViewById(R.id.login_password)).getText().toString());
		click(R.id.login_submit);
		// Up to 20 s for the main screen after the login.
		assertTrue(host.run(20000, MainActivity.class) instanceof MainActivity);
	}

	/** Empty fields, an unregistered number and a wrong SMS code. */
	@Test
	public void forgottenPasswordErrors() {
		screen = host.open(new Intent(app, LoginActivity.class));
		click(R.id.login_forpas);
		screen = host.run(ForgetPwdActivity.class);
		// Save with nothing filled: the phone number is checked first.
		click(R.id.tv_save);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// This number is unregistered, which the server reports when a code is asked for.
		type(R.id.et_old_pwd, "13900000005");
		click(R.id.iv_get_authcode);
		assertTrue(host.until(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast())));
		type(R.id.et_old_pwd, "13800000001");
		// Phone set but code empty: refused by the screen, so checked without waiting.
		click(R.id.tv_save);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// No code was requested for this number here, so 000000 cannot match and the server
		// refuses.
		type(R.id.et_new_pwd, "000000");
		type(R.id.et_affirm_pwd, "654321");
		click(R.id.tv_save);
		assertTrue(host.until(() -> AppHost.dialogMessage().equals("找回密码失败   验证码错误")));
	}

	/**
	 * Sets the text directly on the current screen's EditText.
	 */
	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the view of that id on the current screen.
	 */
	private void click(int id) {
		screen.findViewById(id).performClick();
	}
}
