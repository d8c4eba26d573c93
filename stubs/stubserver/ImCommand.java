// A second user for tries and tests of the IM and push replacement (ImServer): posts into a conversation, pushes to a channel.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <pre>
 * java -cp $CP stubserver.ImCommand post &lt;cloud user id&gt; &lt;conversation id&gt; &lt;text&gt;
 * java -cp $CP stubserver.ImCommand push &lt;channel (cloud user id)&gt; '&lt;JSON data&gt;'
 * java -cp $CP stubserver.ImCommand listen &lt;cloud user id&gt;
 * </pre>
 * Prints the server's answer to the last request (with "error" when refused); listen prints each
 * message that user's client receives.
 */
public class ImCommand {

	/** Sends a text into the conversation as that user's IM client. */
	public static JSONObject post(String from, String conv, String text) throws IOException {
		JSONObject msg = new JSONObject();
		msg.put("type", -1);
		msg.put("conv", conv);
		msg.put("text", text);
		return run(request("open", "client", from), request("send", "msg", msg));
	}

	/** Pushes the data (for the app's receiver: action "PLAY", alert, actionType, tarId, msgDisplayType, msgType) to the channel. */
	public static JSONObject push(String channel, String data) throws IOException {
		JSONObject r = request("push", "channel", channel);
		r.put("data", JSON.parseObject(data));
		return run(r);
	}

	/** The messages that this user's client receives from now on (taken from a connection of its own). */
	public static BlockingQueue<JSONObject> listen(String client) throws IOException {
		Socket socket = new Socket(ApiServer.HOST, ApiServer.IM_PORT);
		socket.getOutputStream().write((request("open", "client", client).toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		in.readLine();
		BlockingQueue<JSONObject> msgs = new LinkedBlockingQueue<JSONObject>();
		Thread t = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null;) {
					msgs.add(JSON.parseObject(line).getJSONObject("msg"));
				}
			} catch (IOException e) {
				// the server went away
			}
		}, "listen-" + client);
		t.setDaemon(true);
		t.start();
		return msgs;
	}

	private static JSONObject request(String op, String key, Object value) {
		JSONObject r = new JSONObject();
		r.put("op", op);
		r.put(key, value);
		return r;
	}

	private static JSONObject run(JSONObject... requests) throws IOException {
		try (Socket socket = new Socket(ApiServer.HOST, ApiServer.IM_PORT)) {
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			JSONObject answer = null;
			for (int i = 0; i < requests.length; i++) {
				requests[i].put("seq", i);
				out.write(requests[i].toJSONString() + "\n");
				out.flush();
				do {
					answer = JSON.parseObject(in.readLine());
				} while (!Integer.valueOf(i).equals(answer.getInteger("seq")));
				if (answer.containsKey("error")) {
					break;
				}
			}
			return answer;
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		if (args.length == 4 && args[0].equals("post")) {
			System.out.println(post(args[1], args[2], args[3]));
		} else if (args.length == 3 && args[0].equals("push")) {
			System.out.println(push(args[1], args[2]));
		} else if (args.length == 2 && args[0].equals("listen")) {
			BlockingQueue<JSONObject> msgs = listen(args[1]);
			while (true) {
				System.out.println(msgs.take());
			}
		} else {
			System.err.println("usage: ImCommand post <cloudUserId> <conversationId> <text> | push <channel> <json> | listen <cloudUserId>");
			System.exit(2);
		}
	}
}
