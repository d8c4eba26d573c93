// Stand-in for the UDP RFID reader with relay that RfidUdpServer polls (no such device here). It
// listens on 127.0.0.1 only; while a card is in its field it answers each inventory command
// (AA 06 EE 01 00 00 00 61) with the 18-byte reply F0 10 EE 01 06, the 12-byte tag and a check byte
// (minus the sum of the bytes before it, as in the reader's commands). Relay commands are kept in
// order as hex strings.
// Run: java stubdevices.RfidReaderStub [port, default 1969] [tag, 24 hex digits]
package stubdevices;

import com.garritia.slife.net.server.RfidUdpServer;
import com.garritia.slife.net.util.DataUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RfidReaderStub implements Runnable {
	private static final Logger logger = LoggerFactory.getLogger(RfidReaderStub.class);
	private static final String INVENTORY = DataUtil.bytesToHexString(DataUtil.hexStringToBytes(RfidUdpServer.CMD_ISO6C_LIST_TAG_ID));
	private final DatagramSocket socket;
	/** the card in the field, null for none */
	public volatile String tag;
	/** relay commands received */
	public final BlockingQueue<String> relay = new LinkedBlockingQueue<String>();

	public RfidReaderStub(int port) throws SocketException {
		socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(new byte[256], 256);
				socket.receive(packet);
				String cmd = DataUtil.bytesToHexString(Arrays.copyOf(packet.getData(), packet.getLength()));
				if (!INVENTORY.equals(cmd)) {
					logger.info("relay command {}", cmd);
					relay.add(cmd);
				} else if (tag != null) {
					byte[] reply = DataUtil.hexStringToBytes("F010EE0106" + tag + "00");
					int sum = 0;
					for (int i = 0; i < reply.length - 1; i++) {
						sum += reply[i];
					}
					reply[reply.length - 1] = (byte) -sum;
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					logger.warn("RFID reader stand-in", e);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		RfidReaderStub reader = new RfidReaderStub(args.length > 0 ? Integer.parseInt(args[0]) : 1969);
		reader.tag = args.length > 1 ? args[1] : "E20000172211012518105B4C";
		reader.run();
	}
}
