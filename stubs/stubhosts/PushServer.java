// Stand-in for the push server of the video intercom (no such server here), on Apache
// MINA: UTF-8 text lines ending in CRLF, fields joined by "#", on 127.0.0.1 only. It registers
// numbers (REGISTER#<number>#<user> → 200#<number>; a second REGISTER of a number sends the first
// session CLT_NOTIFI_LOGOUT), answers the heartbeat {} with {}, and relays call signalling
// (ANYCHAT_CHANNEL#<json> → 600#<json> to the toId's session; to an INVITE it first answers
// INPROGRESS with the call's session token; to an unregistered toId NOT FOUND). It answers
// VERIFY_CARD with 203#OK|FAIL#<src>#<card> (OK for the cards in `cards`), LEAVE_MESSAGE with
// 201#<src>#<file to upload>, UPLOAD_FINISH with 202 and then tells the message's receiver
// 300#<from>#<to>#<unit>#<begin>#<length>#<file>; it hands OPEN_UNIT_DOOR#<src>#<unit>[#lon#lat]
// to the unit as 301#<n>#<src>#<unit>[#lon#lat], DATA_TRANS#<to>#<json> as 400#<json> and a door
// station's SECURITY_ALARM#<src>#<to>#<text> as 302#<src>#<to>#<text>.
package stubhosts;

import com.alibaba.fastjson.JSON;
import com.garritia.smartcommunity.sipMgr.app.pojo.AnyChatSignalling;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushServer extends IoHandlerAdapter {
	private static final Logger logger = LoggerFactory.getLogger(PushServer.class);

	/** The access cards the property management has issued. */
	public final Set<String> cards = ConcurrentHashMap.newKeySet();
	private final Map<String, IoSession> numbers = new ConcurrentHashMap<String, IoSession>();
	/** The announced leave-messages by the name of their file: the LEAVE_MESSAGE fields. */
	private final Map<String, String[]> leaveMessages = new ConcurrentHashMap<String, String[]>();
	private final AtomicInteger counter = new AtomicInteger();
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();

	/** Listens on the port (0: any free one). */
	public PushServer(int port) throws IOException {
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"),
				LineDelimiter.WINDOWS.getValue(), LineDelimiter.WINDOWS.getValue())));
		acceptor.setHandler(this);
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		logger.info("push server at {}", acceptor.getLocalAddress());
	}

	public int getPort() {
		return acceptor.getLocalAddress().getPort();
	}

	public void stop() {
		acceptor.dispose(true);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		String line = message.toString();
		String[] f = line.split("#");
		logger.debug("{} -> {}", session.getAttribute("number"), line);
		if ("{}".equals(line)) {
			session.write("{}");
		} else if ("REGISTER".equals(f[0])) {
			IoSession old = numbers.put(f[1], session);
			if (old != null && old != session) {
				old.write("CLT_NOTIFI_LOGOUT#" + f[1]);
			}
			session.setAttribute("number", f[1]);
			session.write("200#" + f[1]);
		} else if ("ANYCHAT_CHANNEL".equals(f[0])) {
			AnyChatSignalling s = JSON.parseObject(line.substring(f[0].length() + 1), AnyChatSignalling.class);
			if (s.getCmd() == AnyChatSignalling.INVITE && numbers.containsKey(s.getToId())) {
				s.setSessionToken("svr" + counter.incrementAndGet());
				session.write("600#" + JSON.toJSONString(answer(s, AnyChatSignalling.INPROGRESS)));
			}
			if (!send(s.getToId(), "600#" + JSON.toJSONString(s))) {
				session.write("600#" + JSON.toJSONString(answer(s, AnyChatSignalling.NOT_FIND)));
			}
		} else if ("VERIFY_CARD".equals(f[0])) {
			session.write("203#" + (cards.contains(f[2]) ? "OK" : "FAIL") + "#" + f[1] + "#" + f[2]);
		} else if ("LEAVE_MESSAGE".equals(f[0])) {
			String file = f[1] + "_" + System.currentTimeMillis() + ".mp4";
			leaveMessages.put(file, f);
			session.write("201#" + f[1] + "#" + file);
		} else if ("UPLOAD_FINISH".equals(f[0])) {
			session.write("202#" + f[1] + "#" + f[2] + "#" + f[3]);
			String[] m = leaveMessages.remove(f[3]);
			if (m != null) {
				send(m[2], "300#" + m[1] + "#" + m[2] + "#" + m[1] + "#" + m[4] + "#" + m[5] + "#" + f[3]);
			}
		} else if ("OPEN_UNIT_DOOR".equals(f[0])) {
			send(f[2], "301#" + counter.incrementAndGet() + line.substring(f[0].length()));
		} else if ("DATA_TRANS".equals(f[0])) {
			send(f[1], "400#" + line.substring(f[0].length() + f[1].length() + 2));
		} else if ("SECURITY_ALARM".equals(f[0])) {
			send(f[2], "302" + line.substring(f[0].length()));
		}
	}

	/** The server's own answer to a signalling message, back to its sender. */
	private static AnyChatSignalling answer(AnyChatSignalling s, int cmd) {
		AnyChatSignalling a = new AnyChatSignalling();
		a.setCmd(cmd);
		a.setMsgId(s.getMsgId());
		a.setFromId(s.getToId());
		a.setToId(s.getFromId());
		a.setSessionToken(s.getSessionToken());
		return a;
	}

	private boolean send(String number, String line) {
		IoSession session = number == null ? null : numbers.get(number);
		if (session == null) {
			logger.info("{} is not registered: {}", number, line);
			return false;
		}
		session.write(line);
		return true;
	}

	@Override
	public void sessionClosed(IoSession session) {
		Object number = session.getAttribute("number");
		if (number != null) {
			numbers.remove(number, session);
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		logger.warn("{}: {}", session.getAttribute("number"), cause.toString());
	}
}
