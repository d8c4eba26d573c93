// Replacement for the app's HTTP API server: AppServlet (addresses of the other servers, update check).
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.AppConfigGroup;

class AppServlet extends Servlet {

	AppServlet(Store s) {
		super(s);
		on("GET_APP_CONFIG", AppConfigGroup.class, this::config);
		on("CHECK_VERSION", JSONObject.class, this::version);
	}

	/** For each app the server knows, the addresses of the portal, push, file and media servers. */
	private Object config(Form f) {
		AppConfigGroup g = new AppConfigGroup();
		g.setVersion("1");
		for (String app : s.versions.keySet()) {
			AppConfig c = new AppConfig();
			ApiServer.addresses(c);
			g.addAppConfig(app, c);
		}
		return g;
	}

	/** The latest version of the app, as JSON (the only reply that is not an encoded object). */
	private Object version(Form f) {
		String app = f.need("appName", "缺少应用名");
		String[] v = s.versions.get(app);
		if (v == null) {
			throw new Fail("没有应用" + app);
		}
		return new JSONObject().fluentPut("versionCode", Integer.valueOf(v[0])).fluentPut("versionLog", v[1])
				.fluentPut("downloadUrl", ApiServer.url("download/" + app));
	}
}
