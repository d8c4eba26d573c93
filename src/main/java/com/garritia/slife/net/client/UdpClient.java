/*
 * Sends gateway data packs as UDP datagrams, each on its own thread. main builds and encodes a
 * login request, prints it as hex and sends it to the host named by the slife.gateway.ip system
 * property on port 5080. sendDataPackToGateway logs the pack's target, wraps the pack's bytes with
 * createDatagramPacket and hands them to sendDatagramPacket.
 */
package com.garritia.slife.net.client;

import com.garritia.slife.log.ILogger;
import com.garritia.slife.log.SlifeLogManager;
import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.req.GatewayLoginReq;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * udp客户端，用来测试SLIFE<br>
 */
public class UdpClient {

	private static final ILogger debugLogger = SlifeLogManager.getInstance().getDebugLogger();

	public static void main(String[] args) {
		try {
			GatewayLoginReq glr = new GatewayLoginReq();
			short id = 1;
			short appId = 0x65;
			String gGwMac = "12345689848FD97F";
			glr.setgMsgId(id);
			glr.setgGwMac(gGwMac);
			glr.setgAppId(appId);
			glr.setHomeId(1);
			glr.encode();
			System.out.println(glr.getDataPackForHexStr());
			glr.getDataPack();
			UdpClient c = new UdpClient();

			glr.setSendIp(System.getProperty("slife.gateway.ip", "192.168.1.118"));
			glr.setSendPort(5080);
			c.sendDataPackToGateway(glr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送指定结构DATAPACK
	 * 
	 * @param packet
	 */
	public void sendDatagramPacket(DatagramPacket packet) {
		// Returns as soon as the thread starts; the send and the socket close happen later on that
		// thread.
		UDPClientService clientService = new UDPClientService(packet);
		Thread th = new Thread(clientService);
		th.start();
	}

	/**
	 * 发送网关数据包
	 * 
	 * @param pack
	 */
	public void sendDataPackToGateway(BaseGatewayDataPackage pack) {
		String sendIp = pack.getSendIp();
		int sendPort = pack.getSendPort();
		StringBuilder sbLog = new StringBuilder();
		sbLog.append("DebugCode=000004\r\n");
		sbLog.append("DebugDesc=send data pack to gateway\r\n");
		sbLog.append("More= send ip+port：=========================================================================:");
		sbLog.append(sendIp + "|" + sendPort + "\r\n");
		debugLogger.doLog(sbLog.toString());
		UdpClient client = new UdpClient();
		DatagramPacket packet = null;
		try {
			// Only the bytes getDataPack returns at this moment are sent, so the pack has to be
			// encoded first, as main does.
			packet = client.createDatagramPacket(sendIp, sendPort, pack.getDataPack());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		client.sendDatagramPacket(packet);
	}

	/**
	 * 创建缓冲数据包
	 * 
	 * @param gateWayIp
	 * @param gateWayPort
	 * @param dataPack
	 * @return
	 * @throws UnknownHostException
	 */
	public DatagramPacket createDatagramPacket(String gateWayIp, int gateWayPort, byte[] dataPack)
			throws UnknownHostException {
		byte[] buffer = new byte[1024];

		// getByName accepts a host name or an IP literal and throws UnknownHostException if it
		// cannot resolve it.
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length,
				InetAddress.getByName(gateWayIp), gateWayPort);
		// setData replaces the 1024-byte buffer and sets the length to that of dataPack, so a
		// 40-byte pack goes out as exactly 40 bytes.
		packet.setData(dataPack);
		return packet;
	}
}
