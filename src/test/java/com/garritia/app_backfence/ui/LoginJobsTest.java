package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Job 2.1: logging in on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The user is stored locally with the portal's address from GET_APP_CONFIG, then the main screen opens. */
	@Test
	public void logInStoresTheUserAndOpensTheMainScreen() {
		assertTrue(new AppHost().login("13800000001", "123456") instanceof MainActivity);
		assertEquals("13800000001", new UserInfoDAOImpl(RuntimeEnvironment.getApplication()).queryUserInfo().getUserName());
		assertEquals("localhost", NgnConfigurationService.getInstance().getString(NgnConfigurationEntry.NETWORK_WEB_IP, ""));
	}

	/**
	 * On the login screen (as StartActivity opens it): empty fields are refused, a wrong password
	 * shows the server's answer, and with no server the screen asks to check the network.
	 */
	@Test
	public void logInErrors() {
		AppHost host = new AppHost();
		Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		EditText name = (EditText) login.findViewById(R.id.login_username);
		EditText pwd = (EditText) login.findViewById(R.id.login_password);
		name.setText("");
		login.findViewById(R.id.login_submit).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		name.setText("13800000001");
		pwd.setText("");
		login.findViewById(R.id.login_submit).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		pwd.setText("654321");
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(host.until(() -> AppHost.dialogMessage().equals("登陆失败　用户名或密码错误")));
		server.stop();
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(host.until(() -> AppHost.dialogMessage().equals("登陆失败　请检查网络")));
		assertTrue(host.run(1000) instanceof LoginActivity);
	}
}
