package stubserver;

import static org.junit.Assert.assertEquals;
import static stubserver.ApiServerTest.call;
import static stubserver.ApiServerTest.ok;

import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.update.CustomUpdateChecker;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.AppConfigGroup;

import java.net.HttpURLConnection;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server replacement's AppServlet through the app's update checker and MallAgent. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerAppTest {
	private static ApiServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void appServletNamesTheOtherServersAndTheLatestVersion() throws Exception {
		AppConfigGroup group = ok(call(l -> MallAgent.getInstance().getSlifeServerConfig(l)));
		AppConfig config = group.getConfigMaps().get("com.garritia.app.backfence");
		assertEquals("localhost", config.getSystemSetValue("SLIFE_SERVER_IP"));
		assertEquals("8090", config.getSystemSetValue("SLIFE_SERVER_PORT"));
		assertEquals("localhost", config.getSystemSetValue("R_SET_PUSH_SERVER_IP"));

		String json = new CustomUpdateChecker(RuntimeEnvironment.getApplication()).sendPostByHttpClient(URL.UPDATE_APP,
				"com.garritia.app.backfence");
		JSONObject version = new JSONObject(json);
		assertEquals(1, version.getInt("versionCode"));
		assertEquals("http://localhost:8089/backfence/download/com.garritia.app.backfence", version.getString("downloadUrl"));

		HttpURLConnection forged = (HttpURLConnection) new java.net.URL(URL.UPDATE_APP).openConnection();
		forged.setRequestMethod("POST");
		forged.setRequestProperty("X-RJSVR-Request-Sign", "0123456789ABCDEF0123456789ABCDEF," + System.currentTimeMillis());
		assertEquals(403, forged.getResponseCode());
	}
}
