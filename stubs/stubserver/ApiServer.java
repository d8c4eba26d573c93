// Replacement for the app's HTTP API server ("backfence" servlets) and for the portal ("slife" SipAppServlet, ChatAppServlet).
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.common.app.pojo.App;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.OperateResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubserver.Servlet.Entry;
import stubserver.Servlet.Fail;
import stubserver.Servlet.Form;

/**
 * The app's HTTP API at the address /assets/sys.properties names (HOST, WEB_CONTEXT):
 * POST .../servlet/&lt;Servlet&gt;?cmd=&lt;CMD&gt; for the User, Group, Act, Trade, Info and App
 * servlets, GET .../files/&lt;id&gt; for uploaded images and GET .../download/&lt;package&gt; for an
 * app's latest package; the portal on {@link #PORTAL_PORT} under WEB_CONTEXT_VIDEO; and the IM and
 * push service on {@link #IM_PORT} ({@link ImServer}). A command
 * needs a valid X-RJSVR-Request-Sign header (403 otherwise) and answers with the pojo the app
 * expects, encoded by the app's own ObjectUtil. Start it with {@link #main} or {@link #start()}.
 */
public class ApiServer {
	private static final Logger logger = LoggerFactory.getLogger(ApiServer.class);

	private static final Properties SYS = new Properties();
	static {
		try (InputStream in = ApiServer.class.getResourceAsStream("/assets/sys.properties")) {
			SYS.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The replacements on this machine: all by this name, each on its port. */
	public static final String HOST = "localhost";
	/** The app's HTTP API: the port of sys.properties HOST. */
	public static final int PORT = Integer.parseInt(SYS.getProperty("HOST").replaceAll(".*:", ""));
	/** The portal. */
	public static final int PORTAL_PORT = 8090;
	/** The push server (the app's default push port). */
	public static final int PUSH_PORT = 5082;
	/** The FTP server of leave-video files. */
	public static final int FILE_PORT = 2121;
	/** The AnyChat media server. */
	public static final int MEDIA_PORT = 8906;
	/** The IM and push service (the IM stand-in's default address, avoscloud.im.server). */
	public static final int IM_PORT = 8092;

	/** The context paths, without slashes at either end. */
	private static final String CONTEXT = SYS.getProperty("WEB_CONTEXT").replaceAll("^/+|/+$", "");
	private static final String PORTAL_CONTEXT = SYS.getProperty("WEB_CONTEXT_VIDEO").replaceAll("^/+|/+$", "");

	private final Store store;
	private final HttpServer api;
	private final HttpServer portal;
	private final ImServer im;

	private ApiServer() throws IOException {
		store = new Store();
		Map<String, Servlet> servlets = new HashMap<String, Servlet>();
		for (Servlet s : new Servlet[] { new UserAppServlet(store), new GroupAppServlet(store), new ActAppServlet(store),
				new TradeAppServlet(store), new InfoAppServlet(store), new AppServlet(store) }) {
			servlets.put(s.getClass().getSimpleName(), s);
		}
		Map<String, Servlet> sip = new HashMap<String, Servlet>();
		sip.put("SipAppServlet", new SipAppServlet(store));
		sip.put("ChatAppServlet", new ChatAppServlet(store));
		api = serve(PORT, CONTEXT, servlets, true);
		portal = serve(PORTAL_PORT, PORTAL_CONTEXT, sip, false);
		im = store.im = new ImServer(store, IM_PORT);
	}

	/** Starts both servers with the data of data.properties. */
	public static ApiServer start() throws IOException {
		ApiServer server = new ApiServer();
		logger.info("API at {}, portal at http://{}:{}/{}, IM at {}:{}", url(""), HOST, PORTAL_PORT, PORTAL_CONTEXT, HOST, IM_PORT);
		return server;
	}

	public void stop() {
		api.stop(0);
		portal.stop(0);
		im.stop();
	}

	/** The last SMS code sent to this mobile number (what its owner would read on the phone). */
	public String smsCode(String mobile) {
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
	}

	/** An address under the API's context. */
	static String url(String path) {
		return "http://" + HOST + ":" + PORT + "/" + CONTEXT + "/" + path;
	}

	/** The addresses of the other replacements, as both GET_APP_CONFIG name them. */
	static void addresses(AppConfig c) {
		c.addSystemSet("SLIFE_SERVER_IP", HOST);
		c.addSystemSet("SLIFE_SERVER_PORT", String.valueOf(PORTAL_PORT));
		c.addSystemSet("R_SET_PUSH_SERVER_IP", HOST);
		c.addSystemSet("R_SET_PUSH_SERVER_PORT", String.valueOf(PUSH_PORT));
		c.addSystemSet("R_SET_FILE_SERVER_IP", HOST);
		c.addSystemSet("R_SET_FILE_SERVER_PORT", String.valueOf(FILE_PORT));
		c.addSystemSet("NETWORK_PCSCF_HOST", HOST);
		c.addSystemSet("NETWORK_PCSCF_PORT", String.valueOf(MEDIA_PORT));
	}

	/**
	 * A server for one context. MallAgent encodes each form value twice (UTF-8 bytes read as
	 * ISO-8859-1, then URL-encoded as UTF-8), the portal's client once.
	 */
	private HttpServer serve(int port, String context, Map<String, Servlet> servlets, boolean twice) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", x -> {
			try {
				// servlet containers collapse "//", which the app's URLs hold (see sys.properties)
				String path = x.getRequestURI().getPath().replaceAll("/+", "/");
				String rest = path.startsWith("/" + context + "/") ? path.substring(context.length() + 2) : "";
				if (rest.startsWith("servlet/")) {
					command(x, servlets.get(rest.substring(8)), twice);
				} else if (rest.startsWith("files/") || rest.startsWith("download/")) {
					file(x, rest);
				} else {
					reply(x, 404, "text/plain", new byte[0]);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				reply(x, 500, "text/plain", new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private void command(HttpExchange x, Servlet servlet, boolean twice) throws Exception {
		String cmd = query(x.getRequestURI().getRawQuery()).fields.get("cmd");
		Entry e = servlet == null ? null : servlet.cmds.get(cmd);
		if (e == null) {
			reply(x, 404, "text/plain", new byte[0]);
			return;
		}
		if (!App.verifySign(x.getRequestHeaders().getFirst(App.HTTP_HEAD_SIGN_KEY))) {
			logger.warn("{} {}: bad request signature", servlet.getClass().getSimpleName(), cmd);
			reply(x, 403, "text/plain", new byte[0]);
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = x.getRequestBody().read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Form f = query(body.toString("UTF-8"));
		if (twice) {
			for (Map.Entry<String, String> field : f.fields.entrySet()) {
				field.setValue(new String(field.getValue().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		Object answer;
		synchronized (store) {
			try {
				answer = e.cmd.run(f);
			} catch (Fail fail) {
				if (!OperateResult.class.isAssignableFrom(e.reply)) {
					reply(x, 404, "text/plain; charset=utf-8", fail.getMessage().getBytes(StandardCharsets.UTF_8));
					return;
				}
				OperateResult r = (OperateResult) e.reply.getDeclaredConstructor().newInstance();
				r.setResultCode(OperateResult.RESULT_CODE_FAIL);
				r.setResultDesc(fail.getMessage());
				answer = r;
			}
			logger.debug("{} {} {} -> {}", servlet.getClass().getSimpleName(), cmd, f.fields, answer);
			if (answer instanceof JSONObject) {
				reply(x, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				reply(x, 200, "text/plain; charset=utf-8", ObjectUtil.encode(answer).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** files/&lt;id&gt;: an uploaded image; download/&lt;package&gt;: the file of the app's latest version, if it has one. */
	private void file(HttpExchange x, String rest) throws IOException {
		byte[] data;
		synchronized (store) {
			if (rest.startsWith("files/")) {
				data = store.files.get(Store.num(rest.substring(6)));
			} else {
				String[] v = store.versions.get(rest.substring(9));
				data = v == null || v[2].isEmpty() || !Files.isRegularFile(Paths.get(v[2])) ? null : Files.readAllBytes(Paths.get(v[2]));
			}
		}
		if (data == null) {
			reply(x, 404, "text/plain", new byte[0]);
		} else {
			reply(x, 200, rest.startsWith("files/") ? "image/jpeg" : "application/vnd.android.package-archive", data);
		}
	}

	/** Fields of a query string or form body, decoded once. */
	private static Form query(String text) throws UnsupportedEncodingException {
		Form f = new Form();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				f.fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return f;
	}

	private static void reply(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}
}
