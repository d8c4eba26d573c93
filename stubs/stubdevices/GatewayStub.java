// Stand-in for the smart-home gateway that com.garritia.slife.net talks to over UDP (no such device
// here). It listens on 127.0.0.1 only, refuses frames that do not decode (head, length, check byte),
// and answers each request to its sender with the ack the protocol names: the request's code
// + 0x80 with result 0, the request's gateway MAC and a message id counted for each sender and
// MAC. A state sync request (1286) is followed by a state sync info (5382): node 1 is online.
// Run: java stubdevices.GatewayStub [port, default 5080]
package stubdevices;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.CellPackage;
import com.garritia.slife.net.DataPackage;
import com.garritia.slife.net.inf.StateSyncInf;
import com.garritia.slife.net.pojo.StateData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayStub implements Runnable {
	private static final Logger logger = LoggerFactory.getLogger(GatewayStub.class);
	private final DatagramSocket socket;
	/** running message id for each app address and gateway MAC */
	private final Map<String, Short> msgIds = new HashMap<String, Short>();
	/** every frame received that decoded */
	public final BlockingQueue<DataPackage> received = new LinkedBlockingQueue<DataPackage>();

	public GatewayStub(int port) throws SocketException {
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
				DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
				socket.receive(packet);
				DataPackage req;
				try {
					req = new DataPackage(Arrays.copyOf(packet.getData(), packet.getLength()));
				} catch (Exception e) {
					logger.info("refused frame: {}", e.getMessage());
					continue;
				}
				logger.info("received cmd {} id {} mac {}", req.getbMsgCmd(), req.getgMsgId(), req.getgGwMac());
				received.add(req);
				send(new BaseGatewayDataPackage() {
					@Override
					protected void pojoToCell() {
						CellPackage result = new CellPackage();
						result.setCellType(CellPackage.TYPE_RESULT);
						result.setCellVal((short) 0);
						cells.add(result);
					}

					@Override
					protected void cellToPojo() {
					}
				}, req, packet.getSocketAddress());
				if (req.getbMsgCmd() == BaseGatewayDataPackage.cReqStatusSync) {
					StateSyncInf inf = new StateSyncInf();
					StateData node = new StateData();
					node.setnId((short) 1);
					node.setnOnlineState((short) 1);
					inf.addNodeStateData(node);
					send(inf, req, packet.getSocketAddress());
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					logger.warn("gateway stand-in", e);
				}
			}
		}
	}

	private void send(BaseGatewayDataPackage pack, DataPackage req, SocketAddress to) throws Exception {
		if (pack.getbMsgCmd() == 0) {
			pack.setbMsgCmd((short) (req.getbMsgCmd() + 0x80));
		}
		pack.setgGwMac(req.getgGwMac());
		pack.setgAppId(req.getgAppId());
		String key = to + "|" + req.getgGwMac();
		Short last = msgIds.get(key);
		pack.setgMsgId((short) (last == null ? 1 : last + 1));
		msgIds.put(key, pack.getgMsgId());
		pack.encode();
		socket.send(new DatagramPacket(pack.getDataPack(), pack.getDataPack().length, to));
		logger.info("sent cmd {} id {} to {}", pack.getbMsgCmd(), pack.getgMsgId(), to);
	}

	public static void main(String[] args) throws Exception {
		new GatewayStub(args.length > 0 ? Integer.parseInt(args[0]) : BaseGatewayDataPackage.DEFAULT_SEND_PORT).run();
	}
}
