// Not of the LeanCloud SDK: the connection of its IM and push stand-ins (AVIMClient, PushService) to the
// replacement of the cloud service (stubserver.ImServer), one JSON object a line over loopback TCP. Its
// address is the system property avoscloud.im.server, localhost:8092 by default.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLink {
	private static Logger logger = LoggerFactory.getLogger(ServerLink.class);

	public interface Listener {
		/** What the server sent of itself (a message, a push); on the link's reading thread. */
		void onEvent(JSONObject event) throws JSONException;

		/** The link is gone. */
		void onClosed(ServerLink link);
	}

	/** The answer to a request, on the main looper; e is set when it failed or was refused. */
	public interface Answer {
		void done(JSONObject reply, AVException e);
	}

	private final Socket socket;
	private final Writer out;
	private final Map<Integer, Answer> waiting = new HashMap<Integer, Answer>();
	private int seq;
	private boolean closed;

	/** Connects (not on the main thread) and starts reading. */
	public ServerLink(final Listener listener) throws IOException {
		String[] address = System.getProperty("avoscloud.im.server", "localhost:8092").split(":");
		socket = new Socket(address[0], Integer.parseInt(address[1]));
		out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		Thread reader = new Thread("avoscloud-link") {
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line; (line = in.readLine()) != null;) {
						JSONObject o = new JSONObject(line);
						if (o.has("seq")) {
							Answer a;
							synchronized (ServerLink.this) {
								a = waiting.remove(o.getInt("seq"));
							}
							answer(a, o, o.has("error") ? new AVException(AVException.OPERATION_FORBIDDEN, o.getString("error")) : null);
						} else {
							listener.onEvent(o);
						}
					}
				} catch (IOException | JSONException e) {
					logger.debug("link closed: {}", e.getMessage());
				}
				close();
				listener.onClosed(ServerLink.this);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public void request(JSONObject request, Answer a) {
		try {
			synchronized (this) {
				if (closed) {
					throw new IOException("link closed");
				}
				waiting.put(++seq, a);
				out.write(request.put("seq", seq) + "\n");
				out.flush();
			}
		} catch (IOException | JSONException e) {
			answer(a, null, new AVException(AVException.CONNECTION_FAILED, e.getMessage()));
		}
	}

	/** Closes the link; what still waits for an answer fails. */
	public void close() {
		Map<Integer, Answer> left;
		synchronized (this) {
			closed = true;
			left = new HashMap<Integer, Answer>(waiting);
			waiting.clear();
		}
		try {
			socket.close();
		} catch (IOException e) {
			logger.debug(e.getMessage());
		}
		for (Answer a : left.values()) {
			answer(a, null, new AVException(AVException.CONNECTION_FAILED, "link closed"));
		}
	}

	private static void answer(final Answer a, final JSONObject reply, final AVException e) {
		if (a != null) {
			post(new Runnable() {
				public void run() {
					a.done(reply, e);
				}
			});
		}
	}

	/** Runs r on the main looper, where the SDK calls the app back. */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
