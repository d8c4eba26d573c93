// Stand-in for a door station (unit) of the intercom (no such device here): it registers its
// number on the push server and speaks the app's own signalling (AnyChatSignalling JSON over
// ANYCHAT_CHANNEL): it calls (INVITE, its room being its number), cancels, hangs up, answers and
// declines; to an INVITE it answers RINGING. It asks a unit to open its door (OPEN_UNIT_DOOR, with
// the station's longitude and latitude if given), raises security alarms (SECURITY_ALARM) and
// leaves video messages (LEAVE_MESSAGE, FTP upload of the file, UPLOAD_FINISH). Every line it
// receives is logged and kept in `received`; a 301 opens its door (logged).
// Run: java stubhosts.DoorStation <number> [AnyChat user id, default 1], then type commands:
//   call <number> | cancel | bye | answer | decline | open <number> [lon lat] | alarm <number> <text>
//   | leave <number> <video file, taken as 10 s long> | quit
package stubhosts;

import com.alibaba.fastjson.JSON;
import com.garritia.smartcommunity.sipMgr.app.pojo.AnyChatSignalling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoorStation extends IoHandlerAdapter {
	private static final Logger logger = LoggerFactory.getLogger(DoorStation.class);

	public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final String number;
	private final int userId;
	private final NioSocketConnector connector = new NioSocketConnector();
	private final IoSession session;
	/** The other party and session token of the current call. */
	private volatile String peer, token;
	/** The file server of leave-video and the station's account there. */
	public int ftpPort = Hosts.FILE_PORT;
	public String ftpUser = Hosts.FILE_USER, ftpPassword = Hosts.FILE_PASSWORD;

	/** Connects to the push server and registers the number; returns once the server confirmed. */
	public DoorStation(String host, int port, String number, int userId) throws InterruptedException {
		this.number = number;
		this.userId = userId;
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"),
				LineDelimiter.WINDOWS.getValue(), LineDelimiter.WINDOWS.getValue())));
		connector.setHandler(this);
		ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
		session = future.awaitUninterruptibly().getSession();
		session.write("REGISTER#" + number + "#" + number);
		await("200#");
	}

	/** The next received line that starts with the prefix (earlier ones are dropped), or null after 10 s. */
	public String await(String prefix) throws InterruptedException {
		for (String line; (line = received.poll(10, TimeUnit.SECONDS)) != null;) {
			if (line.startsWith(prefix)) {
				return line;
			}
		}
		return null;
	}

	public void call(String to) {
		peer = to;
		token = null;
		signal(AnyChatSignalling.INVITE, number + "|" + userId + "|" + number);
	}

	public void cancel() {
		signal(AnyChatSignalling.CANCEL, null);
	}

	public void hangUp() {
		signal(AnyChatSignalling.BYE, null);
	}

	public void answer() {
		signal(AnyChatSignalling.CONNECTED, String.valueOf(userId));
	}

	public void decline() {
		signal(AnyChatSignalling.DECLINE, null);
	}

	/** Asks the unit to open its door; lonLat: the station's longitude and latitude, or none. */
	public void open(String unit, String... lonLat) {
		session.write("OPEN_UNIT_DOOR#" + number + "#" + unit + (lonLat.length == 2 ? "#" + lonLat[0] + "#" + lonLat[1] : ""));
	}

	public void alarm(String to, String text) {
		session.write("SECURITY_ALARM#" + number + "#" + to + "#" + text);
	}

	/**
	 * Leaves a video message recorded now, lengthMs long: announces it, uploads the file under the
	 * name the server gives and reports the upload.
	 */
	public boolean leave(String to, File video, long lengthMs) throws Exception {
		session.write("LEAVE_MESSAGE#" + number + "#" + to + "#1#" + new SimpleDateFormat("HH:mm").format(new Date()) + "#" + lengthMs);
		String name = await("201#").split("#")[2];
		FTPClient ftp = new FTPClient();
		ftp.connect(Hosts.HOST, ftpPort);
		InputStream in = new FileInputStream(video);
		try {
			if (!ftp.login(ftpUser, ftpPassword) || !ftp.setFileType(FTP.BINARY_FILE_TYPE) || !ftp.storeFile(name, in)) {
				return false;
			}
		} finally {
			in.close();
			ftp.disconnect();
		}
		session.write("UPLOAD_FINISH#" + number + "#" + to + "#" + name);
		return true;
	}

	public void close() {
		connector.dispose(true);
	}

	private void signal(int cmd, String para) {
		AnyChatSignalling s = new AnyChatSignalling();
		s.setCmd(cmd);
		s.setMsgId("1");
		s.setFromId(number);
		s.setToId(peer);
		s.setPara(para);
		s.setSessionToken(token);
		session.write("ANYCHAT_CHANNEL#" + JSON.toJSONString(s));
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		String line = message.toString();
		logger.info("{} <- {}", number, line);
		if (line.startsWith("600#")) {
			AnyChatSignalling s = JSON.parseObject(line.substring(4), AnyChatSignalling.class);
			if (s.getSessionToken() != null) {
				token = s.getSessionToken();
			}
			if (s.getCmd() == AnyChatSignalling.INVITE) {
				peer = s.getFromId();
				signal(AnyChatSignalling.RINGING, String.valueOf(userId));
			}
		} else if (line.startsWith("301#")) {
			logger.info("{}: 开门", number);
		}
		received.add(line);
	}

	public static void main(String[] args) throws Exception {
		DoorStation door = new DoorStation(Hosts.HOST, Hosts.PUSH_PORT, args[0], args.length > 1 ? Integer.parseInt(args[1]) : 1);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			String[] c = line.trim().split("\\s+", 3);
			try {
				if (c[0].equals("call")) {
					door.call(c[1]);
				} else if (c[0].equals("cancel")) {
					door.cancel();
				} else if (c[0].equals("bye")) {
					door.hangUp();
				} else if (c[0].equals("answer")) {
					door.answer();
				} else if (c[0].equals("decline")) {
					door.decline();
				} else if (c[0].equals("open")) {
					door.open(c[1], c.length > 2 ? c[2].split("\\s+") : new String[0]);
				} else if (c[0].equals("alarm")) {
					door.alarm(c[1], c.length > 2 ? c[2] : "");
				} else if (c[0].equals("leave")) {
					door.leave(c[1], new File(c[2]), 10000);
				}
			} catch (Exception e) {
				logger.warn("{}: {}", line, e.toString());
			}
		}
		door.close();
	}
}
