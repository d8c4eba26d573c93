/*
 * Runs under Robolectric against one ApiServer started for the whole class, and calls it through
 * the app's own clients rather than raw HTTP. The first test reads the server configuration group
 * and the update record, then checks that a request with a signature the server did not produce
 * gets 403. The second copies the configured server address into the app's settings as the log-in
 * screen does and logs in through ApiClient2. It then lets AccountConfigService fill in the
 * account and push settings, and ends with a wrong password.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.ApiServerTest.call;
import static stubserver.ApiServerTest.ok;

import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.update.CustomUpdateChecker;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.net.ApiClient2;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.AccountConfigService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.common.app.pojo.AppConfigGroup;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.smartcommunity.userMgr.app.pojo.UserInfo;

import java.net.HttpURLConnection;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The server replacement's AppServlet through the app's update checker and MallAgent, and the
 * portal through ApiClient2 and AccountConfigService as the start screen uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerAppTest {
	private static ApiServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Started once, so both tests share its state.
		server = ApiServer.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void appServletNamesTheOtherServersAndTheLatestVersion() throws Exception {
		AppConfigGroup group = ok(call(l -> MallAgent.getInstance().getSlifeServerConfig(l)));
		// The server addresses come from this package's entry in the group's config map.
		AppConfig config = group.getConfigMaps().get("com.garritia.app.backfence");
		assertEquals("localhost", config.getSystemSetValue("SLIFE_SERVER_IP"));
		assertEquals("8090", config.getSystemSetValue("SLIFE_SERVER_PORT"));
		assertEquals("localhost", config.getSystemSetValue("R_SET_PUSH_SERVER_IP"));

		// The update check posts the package name to URL.UPDATE_APP and returns the reply body as
		// JSON text.
		String json = new CustomUpdateChecker(RuntimeEnvironment.getApplication()).sendPostByHttpClient(URL.UPDATE_APP,
				"com.garritia.app.backfence");
		JSONObject version = new JSONObject(json);
		assertEquals(1, version.getInt("versionCode"));
		assertEquals("http://localhost:8089/backfence/download/com.garritia.app.backfence", version.getString("downloadUrl"));

		HttpURLConnection forged = (HttpURLConnection) new java.net.URL(URL.UPDATE_APP).openConnection();
		forged.setRequestMethod("POST");
		// A signature the server did not produce, paired with a current timestamp so the time
		// alone is not why it is refused; the servlet must answer 403.
		forged.setRequestProperty("X-RJSVR-Request-Sign", "0123456789ABCDEF0123456789ABCDEF," + System.currentTimeMillis());
		assertEquals(403, forged.getResponseCode());
	}

	@Test
	@Config(application = VideoApplicationMobile.class)
	public void portalServletProvisionsTheBoundHome() throws Exception {
		// what LoginActivity stores from the API's GET_APP_CONFIG
		AppConfigGroup group = ok(call(l -> MallAgent.getInstance().getSlifeServerConfig(l)));
		AppConfig api = group.getConfigMaps().get("com.garritia.app.backfence");
		INgnConfigurationService settings = NgnConfigurationService.getInstance();
		settings.putString(NgnConfigurationEntry.NETWORK_WEB_IP, api.getSystemSetValue("SLIFE_SERVER_IP"));
		// The port is stored with a leading colon, e.g. 8090 becomes ":8090".
		settings.putString(NgnConfigurationEntry.NETWORK_WEB_PORT, ":" + api.getSystemSetValue("SLIFE_SERVER_PORT"));
		// Committed before any client call below reads the settings.
		settings.commit();

		UserInfo user = ApiClient2.loginNew("13800000001", "123456");
		assertEquals(OperateResult.RESULT_CODE_SUCCEED, user.getResultCode());
		assertEquals("小李", user.getUserNickName());
		AccountConfigService accounts = AccountConfigService.getInstance();
		// loginSSO takes the user name and password from the log-in reply and leaves the account's
		// IMPI in settings, as the next assert checks.
		assertTrue(accounts.loginSSO(user.getUserName(), user.getPassWord()));
		assertEquals("1002011001", settings.getString(NgnConfigurationEntry.IDENTITY_IMPI, null));
		// Saving the account config is what leaves the unlock flag and the push server address and
		// port in settings.
		accounts.saveAccountConfig(accounts.getAccountConfig());
		assertTrue(settings.getBoolean(NgnConfigurationEntry.FP_PHONE_UNLOCK, false));
		assertEquals("localhost", settings.getString(NgnConfigurationEntry.R_SET_PUSH_SERVER_IP, null));
		assertEquals(5082, settings.getInt(NgnConfigurationEntry.R_SET_PUSH_SERVER_PORT, 0));

		// The same user with a wrong password gets the server's failure description instead of a
		// user.
		assertEquals("用户名或密码错误", ApiClient2.loginNew("13800000001", "654321").getResultDesc());
	}
}
