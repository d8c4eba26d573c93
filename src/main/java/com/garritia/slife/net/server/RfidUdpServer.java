/*
 * Polls an RFID reader over UDP and reports the tags it returns to an RfidRecEvent listener. start
 * launches two threads on one socket. The send thread sends the list-tag command to the reader
 * address every second while isSendReadCardCmd is true, and the receive thread parses replies into
 * RfidCardInf objects. openLock runs on the caller's thread and pauses polling through that same
 * flag while it pulses the relay open and then closed. The reader address comes from the
 * slife.rfid.reader.ip and slife.rfid.reader.port system properties unless changed through the
 * setters.
 */
package com.garritia.slife.net.server;

import com.garritia.slife.net.event.RfidRecEvent;
import com.garritia.slife.net.inf.RfidCardInf;
import com.garritia.slife.net.util.DataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <b>功能说明：RFID UDPServer</b><br>
 */
public class RfidUdpServer {
    /**
     * Milliseconds the send loop sleeps after each poll round.
     */
    public static final int SEND_DELAY_TIME = 1000; // 发送间隔time-out
    /**
     * Pause in milliseconds used three times in openLock: before the open command, between open
     * and close, and after close.
     */
    public static final int RELAY_DELAY_TIME = 1000; // 控制GPIO延时time-out
    // 循环发送的读卡命令
    public static final String CMD_ISO6C_LIST_TAG_ID = "AA 06 EE 01 00 00 00 61";
    public static final String CMD_SET_RELAY_OPEN = "AA 03 03 01 4F"; // 开通GPIO高电平
    public static final String CMD_SET_RELAY_CLOSE = "AA 03 03 00 50"; // 开通GPIO低电平
    /**
     * Read once when the object is created; the setters change where later polls and relay
     * commands go.
     */
    private String readerIp = System.getProperty("slife.rfid.reader.ip", "192.168.1.188");
    private int readerPort = Integer.getInteger("slife.rfid.reader.port", 1969);

    private boolean keepReceiveRunning = true;
    private boolean keepSendRunning = true;
    /**
     * Shared by the send thread and openLock. While it is false the send thread keeps sleeping but
     * sends no poll.
     */
    private boolean isSendReadCardCmd = true;

    private RfidRecEvent rfidRecEvent;
    private DatagramSocket socket;
    private byte[] buf;
    private DatagramPacket packet;

    /**
     * Binds a system-chosen free port with no listener.
     */
    public RfidUdpServer() throws SocketException {
        this.socket = new DatagramSocket();
        System.out.println("RFID Server Started On JDK Model...");
        System.out.println("Socket buffer size: " + socket.getReceiveBufferSize());
    }

    /**
     * Binds the given local port. rfidRecEvent may be null, in which case tags are only printed.
     */
    public RfidUdpServer(String name, int port, RfidRecEvent rfidRecEvent) throws SocketException {
        this.rfidRecEvent = rfidRecEvent;
        this.socket = new DatagramSocket(port);
        System.out.println("RFID Server Started On JDK Model...");
        System.out.println("Socket buffer size: " + socket.getReceiveBufferSize());
    }

    public RfidUdpServer(int port) throws SocketException {
        this("RfidUdpServerThread", port, null);
    }

    public RfidUdpServer(int port, RfidRecEvent rfidRecEvent) throws SocketException {
        this("RfidUdpServerThread", port, rfidRecEvent);
    }

    /**
     * Starts both loops; each runs until stop clears its flag.
     */
    public void start() {
        startReceiveThread();
        startSendThread();
    }

    public void stop() {
        keepSendRunning = false;
        keepReceiveRunning = false;
    }

    /**
     * Call after stop: closing the socket makes the blocked receive throw, so the receive loop
     * sees its cleared flag and ends.
     */
    public void destory() {
        socket.close();
    }

    public void startReceiveThread() {
        new Thread(new Runnable() {
            public void run() {
                while (keepReceiveRunning) {
                    try {
                        buf = new byte[1024];
                        packet = new DatagramPacket(buf, buf.length);
                        socket.receive(packet);
                        int len = packet.getLength();
                        byte[] bt = new byte[len];
                        System.arraycopy(packet.getData(), 0, bt, 0, len);
                        String datapackageStr = DataUtil.bytesToHexString(bt);
                        System.out.println("receive() - data: " + datapackageStr);
                        // Only replies whose hex string is exactly 36 characters and begins with
                        // the fixed 10-character prefix count as tag reports. Anything else is
                        // logged and dropped.
                        if (datapackageStr.length() == 36) {
                            String cmd = datapackageStr.substring(0, 10);
                            if ("F010EE0106".equals(cmd)) {
                                // Characters 10 to 33 form the 24-character tag string; the two
                                // characters after it are not checked.
                                String card = datapackageStr.substring(10, 34);
                                RfidCardInf rfidCardInf = new RfidCardInf();
                                rfidCardInf.setTag(card);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String nowTime = format.format(new Date());
                                // Each report is a fresh record: discovery and last-seen times are
                                // both set to the current time and the count is "1". Repeated
                                // reads of the same tag are not merged.
                                rfidCardInf.setDiscDate(nowTime);
                                rfidCardInf.setLastDate(nowTime);
                                rfidCardInf.setCount("1");
                                System.out.println("receive() - rfidRecEvent: " + rfidCardInf);
                                // The listener runs on the receive thread, so a slow handler
                                // delays reading the next datagram.
                                if (rfidRecEvent != null) {
                                    rfidRecEvent.ActionEvent(rfidCardInf);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Each round sends the poll only while isSendReadCardCmd is true, then sleeps SEND_DELAY_TIME.
     * A send error is printed and the loop continues.
     */
    public void startSendThread() {
        new Thread(new Runnable() {
            public void run() {
                while (keepSendRunning) {
                    try {
                        if (isSendReadCardCmd) {
                            sendData(readerIp, readerPort, CMD_ISO6C_LIST_TAG_ID);
                        }
                        Thread.sleep(SEND_DELAY_TIME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Blocks the calling thread for three RELAY_DELAY_TIME pauses. The first pause lets at least
     * one poll interval pass with polling off before the open command goes out. The finally block
     * turns polling back on even when a send fails.
     */
    public void openLock() {
        try {
            isSendReadCardCmd = false; //暂停读卡数据发送，以优先执行开锁命令
            Thread.sleep(RELAY_DELAY_TIME);
            sendData(readerIp, readerPort, CMD_SET_RELAY_OPEN);
            Thread.sleep(RELAY_DELAY_TIME);
            sendData(readerIp, readerPort, CMD_SET_RELAY_CLOSE);
            Thread.sleep(RELAY_DELAY_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isSendReadCardCmd = true; //恢复读卡数据发送
        }
    }

    /**
     * setData swaps the 1024-byte buffer for dataPack, so exactly those bytes are sent. The host
     * is resolved by InetAddress.getByName.
     */
    public DatagramPacket createDatagramPacket(String gateWayIp, int gateWayPort, byte[] dataPack) throws UnknownHostException {
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(gateWayIp), gateWayPort);
        packet.setData(dataPack);
        return packet;
    }

    /**
     * Rethrows, so openLock and the send loop can catch and print the failure themselves.
     */
    public void sendData(DatagramPacket packet) throws Exception {
        try {
            socket.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void sendData(String ip, int port, byte[] data) throws Exception {
        DatagramPacket datagramPacket = createDatagramPacket(ip, port, data);
        sendData(datagramPacket);
    }

    /**
     * Hex commands such as CMD_SET_RELAY_OPEN and the poll command pass through here and are
     * turned into bytes by DataUtil.hexStringToBytes.
     */
    public void sendData(String ip, int port, String data) throws Exception {
        byte[] dataPack = DataUtil.hexStringToBytes(data);
        DatagramPacket datagramPacket = createDatagramPacket(ip, port, dataPack);
        sendData(datagramPacket);
    }

    public String getReaderIp() {
        return readerIp;
    }

    public void setReaderIp(String readerIp) {
        this.readerIp = readerIp;
    }

    public int getReaderPort() {
        return readerPort;
    }

    public void setReaderPort(int readerPort) {
        this.readerPort = readerPort;
    }

    /**
     * Listens on local port 8000 with no listener, so tags are only printed; polls go to the
     * reader address from the properties.
     */
    public static void main(String args[]) {
        try {
            // 创建服务端套接字，并监听8000端口，等待接收客户端发来的数据包
            RfidUdpServer rfidUdpServer = new RfidUdpServer(8000);
            rfidUdpServer.start();//启动服务器  
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
