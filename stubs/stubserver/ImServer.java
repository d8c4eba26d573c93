// Replacement for the cloud IM and push service behind the LeanCloud SDK (its stand-in in stubs/com/avos/avoscloud).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubserver.Servlet.Fail;

/**
 * The conversations of the replacement server on loopback TCP, one JSON object a line. A request
 * carries "op" and "seq"; its answer carries the same "seq" and, when refused, "error":
 * <ul>
 * <li>open {client}: this connection is the IM client of that cloud user id;
 * <li>send {msg}: the message (type, conv, from, text, attrs, url; an image from a device also its
 * bytes as base64 "data") goes into the conversation's history and, as {op:"msg", msg}, to every
 * other open connection of the conversation's members; the answer names its id and ts;
 * <li>query {conv, id, ts, limit}: up to limit messages before the one with this id (or time),
 * oldest first, as "msgs";
 * <li>subscribe {channel}: pushes to this channel come to this connection as {op:"push", data};
 * <li>push {channel, data}.
 * </ul>
 * A group's conversation is its members'; a community's room is its users'.
 */
class ImServer {
	private static final Logger logger = LoggerFactory.getLogger(ImServer.class);

	/** One connection: the IM client it opened and the push channels it subscribed to. */
	private static class Conn {
		final Socket socket;
		final Writer out;
		volatile String client;
		final Set<String> channels = ConcurrentHashMap.newKeySet();

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		synchronized void send(JSONObject o) {
			try {
				out.write(o.toJSONString() + "\n");
				out.flush();
			} catch (IOException e) {
				logger.debug("send() - {}: {}", client, e.getMessage());
			}
		}
	}

	private final Store s;
	private final ServerSocket server;
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private long lastTs;

	ImServer(Store s, int port) throws IOException {
		this.s = s;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Conn c = new Conn(server.accept());
					conns.add(c);
					Thread t = new Thread(() -> serve(c), "im-" + c.socket.getPort());
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					logger.debug("accept() - {}", e.getMessage());
				}
			}
		}, "im-accept");
		accept.setDaemon(true);
		accept.start();
	}

	void stop() {
		try {
			server.close();
			for (Conn c : conns) {
				c.socket.close();
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void serve(Conn c) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				JSONObject r = JSON.parseObject(line);
				JSONObject a = new JSONObject();
				a.put("seq", r.get("seq"));
				try {
					answer(c, r, a);
				} catch (RuntimeException e) {
					a.put("error", e.getMessage());
				}
				logger.debug("{} {} -> {}", c.client, r.getString("op"), a.containsKey("error") ? a.get("error") : "ok");
				c.send(a);
			}
		} catch (IOException e) {
			logger.debug("serve() - {}: {}", c.client, e.getMessage());
		} finally {
			conns.remove(c);
		}
	}

	private void answer(Conn c, JSONObject r, JSONObject a) {
		switch (r.getString("op")) {
			case "open":
				c.client = r.getString("client");
				break;
			case "subscribe":
				c.channels.add(r.getString("channel"));
				break;
			case "send":
				JSONObject m = r.getJSONObject("msg");
				m.put("from", c.client);
				post(m, c);
				a.put("id", m.get("id"));
				a.put("ts", m.get("ts"));
				break;
			case "query":
				a.put("msgs", page(c.client, r.getString("conv"), r.getString("id"), r.getLongValue("ts"), r.getIntValue("limit")));
				break;
			case "push":
				push(r.getString("channel"), r.getJSONObject("data"));
				break;
			default:
				throw new Fail("unknown op");
		}
	}

	/**
	 * Keeps a message sent by a member (or by the server: from null) in its conversation's history
	 * and hands it to every open connection of the conversation's members but the sender's.
	 */
	void post(JSONObject m, Conn from) {
		Set<String> members;
		synchronized (s) {
			members = s.talkers(m.getString("conv"));
			if (from != null && !members.contains(from.client)) {
				throw new Fail("not a member of the conversation");
			}
			if (m.containsKey("data")) {
				int id = s.next();
				s.files.put(id, Base64.getDecoder().decode(m.getString("data")));
				m.remove("data");
				m.put("url", ApiServer.url("files/" + id));
			}
			m.put("id", UUID.randomUUID().toString().replace("-", ""));
			lastTs = Math.max(System.currentTimeMillis(), lastTs + 1);
			m.put("ts", lastTs);
			s.history.computeIfAbsent(m.getString("conv"), k -> new ArrayList<JSONObject>()).add(m);
		}
		JSONObject event = new JSONObject();
		event.put("op", "msg");
		event.put("msg", m);
		for (Conn c : conns) {
			if (c != from && c.client != null && members.contains(c.client)) {
				c.send(event);
			}
		}
	}

	private JSONArray page(String client, String conv, String id, long ts, int limit) {
		synchronized (s) {
			if (!s.talkers(conv).contains(client)) {
				throw new Fail("not a member of the conversation");
			}
			List<JSONObject> all = s.history.getOrDefault(conv, new ArrayList<JSONObject>());
			int end = all.size();
			if (id != null || ts > 0) {
				end = 0;
				while (end < all.size() && all.get(end).getLongValue("ts") < ts && !all.get(end).getString("id").equals(id)) {
					end++;
				}
			}
			return new JSONArray(new ArrayList<Object>(all.subList(Math.max(0, end - limit), end)));
		}
	}

	void push(String channel, JSONObject data) {
		JSONObject event = new JSONObject();
		event.put("op", "push");
		event.put("data", data);
		for (Conn c : conns) {
			if (c.channels.contains(channel)) {
				c.send(event);
			}
		}
	}
}
