/*
 * Receives framed gateway messages from a looped byte stream, answers them with acknowledgement
 * packets and tracks per-gateway message sequence numbers. A receiver thread, started by the
 * constructor, reads from the input side of the same LoopedStreams whose output side
 * getOutputStream hands out. For each frame it strips an IP/port prefix, rebuilds the message
 * bytes into a DataPackage, records the gateway's address by MAC and passes the package to
 * dealRecData. dealRecData either replies directly or checks sequence continuity, serving or
 * requesting retransmissions from the sendAlreadySet history that sendMsg fills. With NET_TYPE
 * true every send goes through udpSocket, which only initAppUdpSocket creates, so that call has to
 * come before any send.
 */
package com.garritia.slife.net.server;

import com.garritia.slife.log.ILogger;
import com.garritia.slife.log.SlifeLogManager;
import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.DataPackage;
import com.garritia.slife.net.NetContants;
import com.garritia.slife.net.ack.APPLoginAck;
import com.garritia.slife.net.ack.ActionControlAck;
import com.garritia.slife.net.ack.DeviceConfigAck;
import com.garritia.slife.net.ack.DeviceDelAck;
import com.garritia.slife.net.ack.GatewayConfigAck;
import com.garritia.slife.net.ack.GatewayPwdUpdateAck;
import com.garritia.slife.net.ack.MessageRetransAck;
import com.garritia.slife.net.ack.NodeAddAck;
import com.garritia.slife.net.ack.NodeDelAck;
import com.garritia.slife.net.ack.StateSyncAck;
import com.garritia.slife.net.client.UdpClient;
import com.garritia.slife.net.device.GatewayDevice;
import com.garritia.slife.net.event.UdpRecEvent;
import com.garritia.slife.net.inf.StateSyncInf;
import com.garritia.slife.net.pojo.DeviceStateSynData;
import com.garritia.slife.net.pojo.DeviceStateToInfData;
import com.garritia.slife.net.pojo.StateData;
import com.garritia.slife.net.req.ActionControlReq;
import com.garritia.slife.net.req.DeviceConfigReq;
import com.garritia.slife.net.req.DeviceDelReq;
import com.garritia.slife.net.req.MessageRetransReq;
import com.garritia.slife.net.req.NodeAddReq;
import com.garritia.slife.net.req.NodeDelReq;
import com.garritia.slife.net.util.DataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton reached through getInstance; sendMsg, sendAck and dealRecData synchronize on this one
 * instance, so replies from the receiver thread never interleave with application sends.
 */
public class DataQueueManager {
	
	/**
	 * System logger, used here only when getInstance fails to build the instance.
	 */
	private static final ILogger logger = SlifeLogManager.getInstance().getSysLogger();

	/**
	 * Debug logger for per-message trace lines such as sent message ids and the gateway list.
	 */
	private static final ILogger debugLogger = SlifeLogManager.getInstance()
			.getDebugLogger();
	
	/**
	 * Lazily set by getInstance and stays null if construction threw.
	 */
	private static DataQueueManager dataQueueManager;
	/**
	 * Both streams come from this one object: bytes written to os by other code are what the
	 * receiver thread reads from is.
	 */
	private LoopedStreams loopedStreams = new LoopedStreams();
	private InputStream is = loopedStreams.getInputStream(); // 输入流
	private OutputStream os = loopedStreams.getOutputStream(); // 输出流
	/**
	 * Created by the constructor only when NET_TYPE is false.
	 */
	private UdpClient udpClient;
	/**
	 * Created only by initAppUdpSocket and used for every send when NET_TYPE is true.
	 */
	private UdpSocket udpSocket;

	/**
	 * 已经发送完的，待发送的数据集合
	 */
	private Map<String, BaseGatewayDataPackage> sendTemporarySet;

	/**
	 * Packages already sent, keyed as MAC, a bar and the message id (for example a MAC followed by
	 * "|5"), kept so a retransmission request for that id can be served.
	 */
	private Map<String, BaseGatewayDataPackage> sendAlreadySet;


	/**
	 * 消息接收事件监听列表
	 */
	private Map<Integer, UdpRecEvent> eventList;
	/**
	 * 具体网关设备列表，通过MAC的值，取得对象信息
	 */
	private Map<String, GatewayDevice> gatewayDeviceList;

	/**
	 * 当前应答应用网关的序列号
	 */
	public Map<String, Short> curSendNum;
	/**
	 * 当前接收网关的序列号
	 */
	public Map<String, Short> curRecNum;

	/**
	 * The socket is created on the first call only; a later call with another ip leaves the
	 * existing socket in place.
	 */
	public void initAppUdpSocket(String ip) throws SocketException {
		if (udpSocket == null) {
			udpSocket = new UdpSocket(ip);
		}
	}

	/**
	 * 初始化并启动,数据管理器
	 * 
	 * @throws IOException
	 */
	private DataQueueManager() throws IOException {
		// With NET_TYPE true no client is built here and all traffic depends on udpSocket from
		// initAppUdpSocket.
		if (!NetContants.NET_TYPE) {
			udpClient = new UdpClient();
		}
		
		// The sent and backup sets plus both counter maps are concurrent maps because sendMsg runs
		// on caller threads while the receiver thread reads and copies them.
		sendTemporarySet = new ConcurrentHashMap<String, BaseGatewayDataPackage>();
		sendAlreadySet = new ConcurrentHashMap<String, BaseGatewayDataPackage>();
		eventList = new HashMap<Integer, UdpRecEvent>();
		gatewayDeviceList = new HashMap<String, GatewayDevice>();
		curSendNum = new ConcurrentHashMap<String, Short>();
		curRecNum = new ConcurrentHashMap<String, Short>();
		// The receiver thread starts as soon as the instance is built, so it is already reading
		// when getInstance first returns.
		startRecData();
	}

	/**
	 * 启动一个线程发送数据
	 */
	private void startSendData() {
		// Background sender: while KEEPRUNNING holds, it walks the keys of sendAlreadySet, sends
		// each package through udpSocket or udpClient according to NET_TYPE, removes that key, and
		// sleeps 800 ms after each pass over a non-empty set.
		new Thread(new Runnable() {
			public void run() {
				while (NetContants.KEEPRUNNING) {
					try {
						if (!sendAlreadySet.isEmpty()) {// 当数据集合非空时
							Set<String> keySet = sendAlreadySet.keySet();
							Iterator<String> it = keySet.iterator();
							while (it.hasNext()) {
								if (it.hasNext()) {
									//从队列中获去字符串
									StringBuilder bdKey = new StringBuilder(it.next());
									String itKy = bdKey.toString();
									BaseGatewayDataPackage pack = sendAlreadySet
										.get(itKy);
									if(sendAlreadySet.isEmpty()){
										sendAlreadySet.put(itKy, pack);
									}
									//如果接近50条的时候，，删除最早发送的一个
									else {
										// Trims the set before re-putting a key: at 49 entries, 49
										// + 1 reaches 50, so one key is dropped first.
										if((sendAlreadySet.size() + 1) >= 50){
											//队列超过50删除，第一个，先进先改
											Set<String> sendedsKeySet = sendAlreadySet.keySet();
											Iterator<String> ited = sendedsKeySet.iterator();
											if (it.hasNext()) {
												if(ited.hasNext()){
													//删除 最早的值
													StringBuilder btempKey = new StringBuilder(ited.next());
													String itKyTemp = btempKey.toString();
													sendAlreadySet.remove(itKyTemp);
												}
											}
										}
										sendAlreadySet.put(itKy, pack);
									}
									if(NetContants.NET_TYPE){
										udpSocket.sendDataPackToGateway(pack);
									}else{
										udpClient.sendDataPackToGateway(pack);
									}
									sendAlreadySet.remove(itKy);
								}
							}
							Thread.sleep(800);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private void startRecData() {
		new Thread(new Runnable() {

			// Holds bytes to replay after a failed parse; read drains it before touching dis.
			ByteArrayInputStream bis;
			DataInputStream dis = new DataInputStream(is);
			// Records every byte consumed through beforRead so that a failed frame can be replayed
			// by rollbackData.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			public void run() {
				short ipMsgHead;
				byte[] bIpMsgHead = new byte[2];
				
				short msgHead;
				byte[] bMsgHead = new byte[2];

				// IP消息头 0x55 0xBB
				byte ipPrefixHead = 85;
				byte ipPostfixHead = -69;
				// 消息头 0x55 0xAA
				byte prefixHead = 85;
				byte postfixHead = -86;
				
				while (NetContants.KEEPRUNNING) {
					try {
						
						// The two IP marker bytes are read with readByte, so they are not recorded
						// in bos and are not replayed after a rollback.
						bIpMsgHead[0] = readByte();
						
						if(bIpMsgHead[0]== ipPrefixHead){
							bIpMsgHead[1] = readByte();
							if (bIpMsgHead[1] == ipPostfixHead) {
								ipMsgHead = DataUtil.byteToShortForBE(bIpMsgHead);
							}else{
								ipMsgHead = 0;
							}
						}else{
							ipMsgHead = 0;
						}
						
						// 0x55 then 0xBB read big-endian gives 0x55BB, which is 21947; any other
						// pair, or a first byte other than 0x55, skips this iteration and the scan
						// continues one or two bytes further on.
						if (ipMsgHead == 21947) {
							// The prefix carries 8 bytes converted to the sender IP string and 4
							// bytes read as a big-endian int port.
							int ipMsgLen = 8;
							byte[] mIp = new byte[ipMsgLen];
							beforRead(mIp);
							String ip = DataUtil.bytesToIp(mIp);

							int portMsgLen = 4;
							byte[] mPort = new byte[portMsgLen];
							beforRead(mPort);
							int port = DataUtil.byteToIntForBE(mPort);

							// 消息头
							bMsgHead[0] = beforReadByte();
							if(bMsgHead[0]== prefixHead){
								bMsgHead[1] = beforReadByte();
								if (bMsgHead[1] == postfixHead) {
									msgHead = DataUtil.byteToShortForBE(bMsgHead);
								}else{
									msgHead = 0;
								}
							}else{
								msgHead = 0;
							}
							
							// 0x55 then 0xAA read big-endian gives 0x55AA, which is 21930, the
							// start of the message proper.
							if (msgHead == 21930) { // 检查消息头

								// The 14 bytes after the message head; bytes 12 and 13 hold the
								// body length in big-endian order.
								int msgHaedLen = 14;
								byte[] mHead = new byte[msgHaedLen];
								beforRead(mHead);
								byte[] bMsgLen = { mHead[12], mHead[13] };

								short msgLen = DataUtil
										.byteToShortForBE(bMsgLen);

								// Worked example: a length field of 10 reads 10 + 2 + 1 = 13
								// bytes. Over 1024 throws, and a negative length fails when the
								// array is allocated; both land in the catch and trigger
								// rollbackData.
								int msgBodyLen = msgLen + 2 + 1;// 后面多的2个字节是CRC 最后一个是消息尾
								if (msgBodyLen > 1024) {
									throw new Exception("消息体超过最大长度, len: "
											+ msgBodyLen);
								}

								byte[] mBody = new byte[msgBodyLen];
								beforRead(mBody);
								
								// Rebuilds the frame without the IP/port prefix: 2 head bytes, 14
								// header bytes and the body, so 29 bytes for a length of 10.
								ByteArrayOutputStream dataOs = new ByteArrayOutputStream();
								dataOs.write(DataUtil.shortToByteForBE(msgHead));
								dataOs.write(mHead);
								dataOs.write(mBody);
								byte[] dataB = dataOs.toByteArray();

								// The package is parsed, its sender stored, and then it is
								// handled; after success resetBuffData clears bos so this frame is
								// never replayed.
								BaseGatewayDataPackage revcPack = new DataPackage(dataB);
								// 保存设备发送MAC , IP 与PORT
								savaMacInfo(ip,port,revcPack);
								
								dealRecData(revcPack);
								
								// 重置缓存
								resetBuffData();
							}
						}
					} catch (Exception e) {
						// 回滚缓存
						rollbackData();
						e.printStackTrace();
					}
				}

			}

			/**
			 * 保存设备发送MAC , IP 与PORT 连接信息
			 * @param ip
			 * @param port
			 * @param revcPack
			 */
			private void savaMacInfo(String ip, int port,BaseGatewayDataPackage revcPack) {

				// The first frame from a MAC stores its IP and port; later frames from that MAC
				// only log the device list and do not update the stored address.
				String bMac = revcPack.getgGwMac();

				// 设备信息存储
				GatewayDevice gatewayDevice = gatewayDeviceList.get(bMac);
				if (gatewayDevice == null) {
					gatewayDevice = new GatewayDevice();
					gatewayDevice.setIp(ip);
					gatewayDevice.setSendPort(port);

					// 添加
					gatewayDeviceList.put(bMac, gatewayDevice);
				} else {
					StringBuilder debugStr = new StringBuilder();
					debugStr.append("DebugCode=000002\r\nDebugDesc=buiness info\r\n");
					debugStr.append("More= gateway device list=========================================================================:");
					debugStr.append(gatewayDeviceList);
					debugStr.append("\r\n");
					DataQueueManager.debugLogger.doLog(debugStr.toString());
				}
			}

			// Reads exactly b.length bytes through read and appends them to bos for a possible
			// replay.
			private void beforRead(byte[] b) throws IOException {
				read(b);
				bos.write(b);
			}

			private byte beforReadByte() throws IOException {
				byte[] b = new byte[1];
				beforRead(b);
				return b[0];
			}

			// Empties the recorded bytes once a frame has been fully handled.
			private void resetBuffData() {
				bos.reset();
			}

			/**
			 * 回滚数据的时候主要是清理内存中数据
			 */
			private void rollbackData() {
				// Any bytes still unread in the old replay buffer are appended after the recorded
				// ones. Because read empties bis before it reads dis, that keeps the original byte
				// order, and the next pass re-scans from the first byte after the IP marker.
				if (bis != null) {
					int data;
					while ((data = bis.read()) != -1) {
						bos.write(data);
					}
				}

				// If nothing was recorded, bis is cleared and reading resumes straight from dis.
				byte[] b = bos.toByteArray();
				if (b.length > 0) {
					bis = new ByteArrayInputStream(b);
					bos.reset();
				} else {
					bis = null;
				}
			}

			// Fills b from the replay buffer first and then from dis. If dis reaches end of
			// stream, the remaining positions keep their zero value and no error is raised.
			public void read(byte[] b) throws IOException {
				int len = b.length;
				int data;
				int i = 0;
				if (bis != null) {
					while ((data = bis.read()) != -1) {
						b[i] = (byte) data;
						++i;
						if (i >= len) {
							break;
						}
					}
				}

				if (i < len) {
					while ((data = dis.read()) != -1) {
						b[i] = (byte) data;
						++i;
						if (i >= len) {
							break;
						}
					}
				}
			}

			private byte readByte() throws IOException {
				byte[] b = new byte[1];
				read(b);
				return b[0];
			}

		}).start();
	}

	/**
	 * @param event
	 */
	public void addUdpRecEventListening(UdpRecEvent event) {
		// Listeners are keyed by their id, so a second listener with the same id replaces the
		// first; dealRecData only ever calls the listener with id 1.
		if (event != null) {
			Integer id = event.getId();
			// 实现添加对应的事件
			eventList.put(id, event);
		}
	}

	/**
	 * 设置发送方IP,发送UDP端口
	 * 
	 * @param pack
	 */
	private void setSendInfo(BaseGatewayDataPackage pack) {
		// Fills in the real gateway address: a loopback send IP is replaced by the IP stored for
		// the MAC, and the port is replaced only when the stored receive port is non-zero.
		String ip = pack.getSendIp();
		String mac = pack.getgGwMac();
		GatewayDevice gatewayDevice = gatewayDeviceList.get(mac);
		if (gatewayDevice != null) {
			if ("127.0.0.1".equals(ip)) {
				pack.setSendIp(gatewayDevice.getIp());
			}// 以真实IP替换
			if (gatewayDevice.getRecPort() != 0) {
				pack.setSendPort(gatewayDevice.getRecPort());
			}// 以真实UDP端口替换
		}
	}

	/**
	 * 同步发送数据到网关节点
	 * 
	 * @param pack
	 */
	public synchronized void sendAck(BaseGatewayDataPackage pack) {
		// Sends without assigning a message id and without keeping a copy, so acknowledgements
		// cannot be served by a retransmission request.
		if(NetContants.NET_TYPE){
			udpSocket.sendDataPackToGateway(pack);
		}else{
			udpClient.sendDataPackToGateway(pack);
		}
	}

	/**
	 * 重置Mac ID
	 * 
	 * @param mac
	 */
	public void resetMsgId(String mac) {
		// Both counters restart at 0, so the next sendMsg to this MAC uses id 1 and the next
		// accepted incoming id is 1.
		curSendNum.put(mac, (short) 0);
		curRecNum.put(mac, (short) 0);
	}

	/**
	 * 发送数据到网关节点
	 * 
	 * @param pack
	 */
	public synchronized short sendMsg(BaseGatewayDataPackage pack) {
		// Each MAC has its own counter: the first message to a MAC gets id 1, the next id 2, and
		// so on.
		String mac = pack.getgGwMac();
		// 循环
		short num;
		if (curSendNum.containsKey(mac)) {
			num = curSendNum.get(mac);
		} else {
			num = 0;
		}
		num = (short) (num + 1);
		if (num > 65535) {
			num = 1;
			sendAlreadySet.clear();
		}
		pack.setgMsgId(num);
		curSendNum.put(mac, num);
		// Address resolution must happen before encode so that the encoded package carries the
		// resolved IP and port.
		setSendInfo(pack);

        // On an encode failure it returns -1 without sending or storing, although the counter for
        // the MAC has already advanced.
        try {
            pack.encode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        if(NetContants.NET_TYPE){
			udpSocket.sendDataPackToGateway(pack);
		}else{
			udpClient.sendDataPackToGateway(pack);
		}
		// 将发送消息放入发送队列

		if (sendAlreadySet.isEmpty()) {
			// 直接放就行

			sendAlreadySet.put(new StringBuilder(String.valueOf(mac)).append("|").append(num)
					.toString(), pack);
		} else {
			// Drops whichever key the set's iterator yields first before adding the new one, so
			// the history never exceeds 49 entries.
			if ((sendAlreadySet.size() + 1) >= 50) {
				// 队列超过50删除，第一个，先进先改
				Set<String> sendedsKeySet = sendAlreadySet.keySet();
				Iterator<String> it = sendedsKeySet.iterator();
				if (it.hasNext()) {
					// 删除 最早的值
					String itKy = it.next();
					sendAlreadySet.remove(itKy);
				}

			}
			// 放进队列

			sendAlreadySet.put(new StringBuilder(String.valueOf(mac)).append("|").append(num)
					.toString(), pack);
		}
		StringBuilder debugStr = new StringBuilder();
		debugStr.append("DebugCode=000002\r\nDebugDesc=send msg info\r\n");
		debugStr.append("More= MSGID=========================================================================:");
		debugStr.append(num);
		debugStr.append("\r\n");
		System.out.println(debugStr.toString());
		debugLogger.doLog(debugStr.toString());
		// Returns the id assigned to the package, which the gateway will quote in any
		// retransmission request.
		return num;
	}

	/**
	 * 处理接收到的数据包
	 * 
	 * @param revcPack
	 * @throws Exception 
	 */
	private synchronized void dealRecData(BaseGatewayDataPackage revcPack) throws Exception {
		// Handles one received package on the receiver thread. Request commands get a fixed
		// acknowledgement and return; other packages go through the sequence check.
		System.out.println(revcPack.getDataPackForHexStr());
		short msgId = revcPack.getgMsgId();

		String mac = revcPack.getgGwMac();
		short cmd = revcPack.getbMsgCmd();

		StringBuilder debugStr = new StringBuilder();
		debugStr.append("DebugCode=000091\r\nDebugDesc=deal Rec Data\r\n");
		debugStr.append("More= MSGID:");
		debugStr.append(msgId);
		debugStr.append(" MAC:");
		debugStr.append(mac);
		debugStr.append(" CMD:");
		debugStr.append(cmd);
		debugStr.append("\r\n");
		debugLogger.doLog(debugStr.toString());
		System.out.println(debugStr.toString());

		System.out.println(revcPack.getDataPackForHexStr());
		
		// The reply IP comes from the slife.app.ip system property. The port is the one stored for
		// the gateway's MAC and is 0 if that MAC is unknown.
		String ip_source = System.getProperty("slife.app.ip", "192.168.1.114");
		
		int port_source = getGatewayDevicePort(mac);
		
		System.out.println("目标端口：" + port_source);
		
		// On a login request the sequence counters for this MAC are reset before the
		// acknowledgement goes out.
		if(cmd == BaseGatewayDataPackage.cReqAppLogin){// APP登录请求
			resetMsgId(mac);
			APPLoginAck udpSocketProcess = new APPLoginAck();
            udpSocketProcess.setResult((short) 0);
            udpSocketProcess.setgGwMac("00002089848FD97F");
            udpSocketProcess.setgAppId((short) 1);
            udpSocketProcess.setSendIp(ip_source);
            udpSocketProcess.setSendPort(port_source);
            udpSocketProcess.encode();

            try {
				// Each reply returns right after sending; only if sendAck throws does control fall
				// through to the later command checks.
				sendAck(udpSocketProcess);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(cmd == BaseGatewayDataPackage.cReqGatewayPwd){// 网关密码修改请求

			GatewayPwdUpdateAck udpSocketProcess = new GatewayPwdUpdateAck();
			udpSocketProcess.setResult((short) 0);
			udpSocketProcess.setgGwMac("00002089848FD97F");
			udpSocketProcess.setgAppId((short) 0);
			udpSocketProcess.setSendIp(ip_source);
			udpSocketProcess.setSendPort(port_source);
			udpSocketProcess.encode();

			try {
				sendAck(udpSocketProcess);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// A status sync request is answered with one device state entry and one node state entry,
		// and skips the sequence check entirely.
		if(cmd == BaseGatewayDataPackage.cReqStatusSync){// 状态同步通知

			StateSyncInf stateSyncInf = new StateSyncInf();
			stateSyncInf.setgGwMac("00002089848FD97F");

			List<DeviceStateSynData> stateDatas = new ArrayList<DeviceStateSynData>();
			DeviceStateSynData deviceStateSynData = new DeviceStateSynData();
			deviceStateSynData.setStateCode((short)1);
			deviceStateSynData.setStateValue((short)1);

			stateDatas.add(deviceStateSynData);

			List<DeviceStateToInfData> deviceStateToInfDataList = new ArrayList<DeviceStateToInfData>();
			DeviceStateToInfData deviceStateToInfData = new DeviceStateToInfData();
			deviceStateToInfData.setStateDatas(stateDatas);
			deviceStateToInfData.setAssociatedDevId((short)1);
			deviceStateToInfDataList.add(deviceStateToInfData);
			stateSyncInf.setDeviceStateToInfDataList(deviceStateToInfDataList);


			List<StateData> nodeStateDataList = new ArrayList<StateData>();
			StateData stateData = new StateData();
			stateData.setnId((short)1);
			stateData.setnOnlineState((short)1);
			nodeStateDataList.add(stateData);
			stateSyncInf.setNodeStateDataList(nodeStateDataList);



			stateSyncInf.setSendIp(ip_source);
			stateSyncInf.setSendPort(port_source);
			stateSyncInf.encode();
			System.out.println(stateSyncInf.getDataPackForHexStr());
			sendAck(stateSyncInf);
		}else{
			if(cmd == BaseGatewayDataPackage.cAckStatusSync){// 状态同步应答
				StateSyncAck stateSyncAck = new StateSyncAck(revcPack);
			}

			if(cmd == BaseGatewayDataPackage.cReqGatewaySet){// 网关配置请求

				GatewayConfigAck udpSocketProcess = new GatewayConfigAck();
				udpSocketProcess.setResult((short) 0);
				udpSocketProcess.setgGwMac("00002089848FD97F");
				udpSocketProcess.setgAppId((short) 0);
				udpSocketProcess.setSendIp(ip_source);
				udpSocketProcess.setSendPort(port_source);
				udpSocketProcess.encode();

				try {
					sendAck(udpSocketProcess);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(cmd == BaseGatewayDataPackage.cReqZigbeeNodeAdd){// 节点添加请求
				NodeAddReq nodeAddReq = new NodeAddReq(revcPack);
				
				NodeAddAck udpSocketProcess = new NodeAddAck();
				udpSocketProcess.setResult((short) 0);
				udpSocketProcess.setNodeId(nodeAddReq.getnId());
				udpSocketProcess.setgGwMac("00002089848FD97F");
				udpSocketProcess.setgAppId((short) 0);
				udpSocketProcess.setSendIp(ip_source);
				udpSocketProcess.setSendPort(port_source);
				udpSocketProcess.encode();

				try {
					sendAck(udpSocketProcess);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(cmd == BaseGatewayDataPackage.cReqZigbeeNodeDel){// 节点删除请求
				NodeDelReq nodeDelReq = new NodeDelReq(revcPack);
				
				NodeDelAck udpSocketProcess = new NodeDelAck();
				udpSocketProcess.setResult((short) 0);
				udpSocketProcess.setgGwMac("00002089848FD97F");
				udpSocketProcess.setgAppId((short) 0);
				udpSocketProcess.setSendIp(ip_source);
				udpSocketProcess.setNodeId(nodeDelReq.getNodeId());
				udpSocketProcess.setSendPort(port_source);
				udpSocketProcess.encode();

				try {
					sendAck(udpSocketProcess);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(cmd == BaseGatewayDataPackage.cReqDeviceSet){// 设备配置请求
				DeviceConfigReq deviceConfigReq = new DeviceConfigReq(revcPack);

				DeviceConfigAck udpSocketProcess = new DeviceConfigAck();
				udpSocketProcess.setResult((short)0);
				udpSocketProcess.setgGwMac("00002089848FD97F");
				udpSocketProcess.setgAppId((short) 0);
				udpSocketProcess.setDeviceId(deviceConfigReq.getDeviceId());
				udpSocketProcess.setSendIp(ip_source);
				udpSocketProcess.setSendPort(port_source);
				udpSocketProcess.encode();

				try {
					sendAck(udpSocketProcess);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(cmd == BaseGatewayDataPackage.cReqDeviceDel){// 设备删除请求
				DeviceDelReq deviceDelReq = new DeviceDelReq(revcPack);

				DeviceDelAck udpSocketProcess = new DeviceDelAck();
				udpSocketProcess.setResult((short)0);
				udpSocketProcess.setgGwMac("00002089848FD97F");
				udpSocketProcess.setgAppId((short) 0);
				udpSocketProcess.setDeviceId(deviceDelReq.getDeviceId());
				udpSocketProcess.setSendIp(ip_source);
				udpSocketProcess.setSendPort(port_source);
				udpSocketProcess.encode();

				try {
					sendAck(udpSocketProcess);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(cmd == BaseGatewayDataPackage.cReqActionCtrl){// 动作控制请求
				ActionControlReq actionControlReq = new ActionControlReq(revcPack);

				ActionControlAck udpSocketProcess = new ActionControlAck();
				udpSocketProcess.setResult((short)0);
				udpSocketProcess.setgGwMac("00002089848FD97F");
				udpSocketProcess.setgAppId((short) 0);
				udpSocketProcess.setActionId(actionControlReq.getActionId());
				udpSocketProcess.setSendIp(ip_source);
				udpSocketProcess.setSendPort(port_source);
				udpSocketProcess.encode();

				try {
					sendAck(udpSocketProcess);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Packages with id -1 are handled by the command checks above but never reach the
			// sequence check or the listener.
			if (msgId != -1) {// 消息ID为-1时不做处理
				boolean isRan = messageRetrans(msgId, mac);
				if (isRan) {// 需要进一步检查消息重传或重传应答
					// When the gateway asks for a message again, the stored copy under MAC|id is
					// re-sent to the stored IP on fixed port 5080. The whole history is then
					// copied into sendTemporarySet.
					if (cmd == BaseGatewayDataPackage.cReqRetrans) {// 如收到重传请求则重发指定消息，并备份已发送消息列表
						msgId = new MessageRetransReq(revcPack).getMsgId();
						BaseGatewayDataPackage pack = sendAlreadySet.get(new StringBuilder(
								String.valueOf(mac)).append("|").append(msgId).toString());
						if (pack != null) {
							pack.setSendIp(getGatewayDeviceIp(mac));
							pack.setSendPort(5080);
	                        pack.encode();
							if(NetContants.NET_TYPE){
								udpSocket.sendDataPackToGateway(pack);
							}else{
								udpClient.sendDataPackToGateway(pack);
							}
							sendTemporarySet.clear();
							sendTemporarySet.putAll(sendAlreadySet);// 备份网关数据
						}
					} else if (cmd == BaseGatewayDataPackage.cAckRetrans) {// 如为重传应答，清空备份数据

						// A retransmission acknowledgement empties the backup copy made when a
						// retransmission was served.
						new MessageRetransAck(revcPack).getMsgId();
						sendTemporarySet.clear();// 清空备份网关数据
					} else {
						// Any other in-sequence package goes to the listener registered with id 1,
						// if there is one.
						UdpRecEvent event = eventList.get(1);
						if (event != null) {
							// 实现添加对应的事件
							event.ActionEvent(revcPack);
						}

					}
				} else { // 如果不符合要求时，则发送重传请求，由网关那边发送重传条件

					MessageRetransReq pack = new MessageRetransReq();

					// On a gap the gateway is asked to resend starting from the next expected id.
					// For example, with last accepted id 4 it asks for 5, and with no history for
					// the MAC it asks for 1.
					if (curRecNum.containsKey(mac)) {
						pack.setMsgId((short) (curRecNum.get(mac) + 1));// 重传请求查询是否所有消息都发送完毕
						pack.setgGwMac(mac);
						pack.setSendIp(getGatewayDeviceIp(mac));
						pack.setSendPort(5080);
						pack.encode();
						if(NetContants.NET_TYPE){
							udpSocket.sendDataPackToGateway(pack);
						}else{
							udpClient.sendDataPackToGateway(pack);
						}
					} else {
						pack.setMsgId((short) (0 + 1));// 重传请求查询是否所有消息都发送完毕
						pack.setgGwMac(mac);
						pack.setSendIp(getGatewayDeviceIp(mac));
						pack.setSendPort(5080);
						pack.encode();
						if(NetContants.NET_TYPE){
							udpSocket.sendDataPackToGateway(pack);
						}else{
							udpClient.sendDataPackToGateway(pack);
						}
					}

				}
			}
		}
	}

	/**
	 * 检查接收到的消息ID是否连续
	 * 
	 * @param msgId
	 */
	private boolean messageRetrans(short msgId, String mac) {
		// Accepts an id only if it is exactly one more than the last accepted id for the MAC, and
		// in that case advances the stored counter.
		boolean isRan = true;
		short curRecNum = 0;

		// Id 0 is always accepted and leaves the counter unchanged.
		if (msgId == 0) {
			isRan = true;
			return isRan;
		}

		if (this.curRecNum.containsKey(mac)) {
			curRecNum = this.curRecNum.get(mac);
		} else {
			curRecNum = 0;
		}

		// Worked example: stored 4 and id 5 is accepted and stores 5, while id 7 is rejected. When
		// the stored value is -1 ((short) 65535), any id is accepted and the counter becomes 0.
		if (msgId == (short) (curRecNum + 1) || curRecNum == (short) 65535) {

			curRecNum++;
			if (curRecNum == (short) 65535) {
				this.curRecNum.put(mac, (short) 0);
			} else {
				this.curRecNum.put(mac, curRecNum);
			}
			return isRan;
		} else {
			System.out.println("============================================MSG ID BAD");
		}

		isRan = false;
		return isRan;
	}

	/**
	 * 根据网关MAC获取网关IP
	 * 
	 * @param mac
	 * @return
	 */
	public String getGatewayDeviceIp(String mac) {
		// Returns an empty string when no frame from this MAC has been seen yet.
		GatewayDevice gatewayDevice = gatewayDeviceList.get(mac);
		if (gatewayDevice != null) {
			return gatewayDevice.getIp();
		}
		return "";
	}

	/**
	 * 根据网关MAC获取网关端口
	 * 
	 * @param mac
	 * @return
	 */
	public int getGatewayDevicePort(String mac) {
		// Returns the port recorded from the first frame of this MAC, or 0 when the MAC is
		// unknown.
		GatewayDevice gatewayDevice = gatewayDeviceList.get(mac);
		if (gatewayDevice != null) {
			return gatewayDevice.getSendPort();
		}
		return 0;
	}

	/**
	 * 获取一架消息队列
	 * 
	 * @return
	 */
	public static DataQueueManager getInstance() {
		// If construction throws an IOException, the error is logged and null is returned; the
		// next call tries to construct the instance again.
		if (dataQueueManager == null) {
			try {
				dataQueueManager = new DataQueueManager();
			} catch (IOException e) {
				StringBuilder errStr = new StringBuilder();
				errStr.append("ErrCode=83999993\r\n");
				errStr.append("ErrDesc=system error\r\n");
				errStr.append("More=");
				errStr.append(e.toString());
				errStr.append("\r\n");
				logger.doLog(errStr.toString());
			}
		}
		return dataQueueManager;
	}

	/**
	 * 获取输出流
	 * 
	 * @return
	 */
	public OutputStream getOutputStream() {
		// Bytes written here are what the receiver thread parses as frames.
		return os;
	}
}
