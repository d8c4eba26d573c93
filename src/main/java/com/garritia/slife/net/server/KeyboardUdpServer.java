/*
 * Listens on a UDP socket for keyboard-module frames and turns each valid key-press frame into a
 * call on a KeyboardOnClickEvent listener. start launches a background thread that loops on
 * receive, checks each frame's length and checksum, then dispatches on the head byte and the
 * command byte. Both worker loops read the stop flags. destory closes the shared socket, so stop
 * should be called first; the receive loop then exits when the closed socket makes receive throw.
 * The send helpers build datagrams from raw bytes or hex strings, but the receive path never calls
 * them.
 */
package com.garritia.slife.net.server;

import com.garritia.slife.net.event.KeyboardOnClickEvent;
import com.garritia.slife.net.util.DataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * <b>功能说明：键盘UDPServer</b><br>
 */
public class KeyboardUdpServer {
    /**
     * Head values compared against bt[0]. Frames with RECE_HEAD pass the checks but are not acted
     * on; only SEND_HEAD frames are dispatched further.
     */
    public static final int RECE_HEAD = 0x40; // 读写器发送数据包的包头
    public static final int SEND_HEAD = 0x2A; // 主机发送数据包的包头
    public static final int CMD_SET_UDP_PORT = 0x50; // 设置 UDP 服务端端口且以下数据默认以 UDP 通信
    public static final int CMD_SET_IP_AND_MASK = 0x49; // 设置键盘模块的 IP 地址和掩码
    public static final int CMD_SET_SERVER_IP_PORT = 0x53; // 设置模块服务器的 IP 地址和端口
    public static final int CMD_FACTORY_DEFAULT = 0x46; // 恢复模块的出厂默认设置
    public static final int CMD_RESET = 0x52; // 重启键盘模块
    /**
     * The only command handled under SEND_HEAD; any other command is dropped without a log line.
     */
    public static final int CMD_KEY_BOARD = 0x4B; // 特征码为数据包命令码
    /**
     * Milliseconds each round of the send loop sleeps.
     */
    public static final int SEND_DELAY_TIME = 200; // UDP循环发送间隔time-out
    private String keyboardIp = "192.168.1.240";
    private int keyboardPort = 1970;

    /**
     * Cleared by stop. Each loop checks its flag only between iterations, so a thread blocked in
     * receive keeps waiting until a datagram arrives or the socket is closed.
     */
    private boolean keepReceiveRunning = true;
    private boolean keepSendRunning = true;
    private boolean isSendReadCardCmd = true;

    private KeyboardOnClickEvent keyboardOnClickEvent;
    private DatagramSocket socket;
    /**
     * buf and packet are overwritten on every receive iteration and hold only the most recent
     * datagram.
     */
    private byte[] buf;
    private DatagramPacket packet;

    /**
     * Binds to a system-chosen free port and sets no listener, so key frames received here are
     * only printed.
     */
    public KeyboardUdpServer() throws SocketException {
        this.socket = new DatagramSocket();
        System.out.println("Keyboard Server Started On JDK Model...");
        System.out.println("Socket buffer size: " + socket.getReceiveBufferSize());
    }

    /**
     * Binds the given local port and throws SocketException if it cannot be bound. The listener
     * may be null, in which case keys are only logged.
     */
    public KeyboardUdpServer(String name, int port, KeyboardOnClickEvent keyboardOnClickEvent) throws SocketException {
        this.keyboardOnClickEvent = keyboardOnClickEvent;
        this.socket = new DatagramSocket(port);
        System.out.println("Keyboard Server Started On JDK Model...");
        System.out.println("Socket buffer size: " + socket.getReceiveBufferSize());
    }

    public KeyboardUdpServer(int port) throws SocketException {
        this("KeyboardUdpServerThread", port, null);
    }

    public KeyboardUdpServer(int port, KeyboardOnClickEvent keyboardOnClickEvent) throws SocketException {
        this("KeyboardUdpServerThread", port, keyboardOnClickEvent);
    }

    /**
     * Starts only the receive thread; the send loop must be started separately with
     * startSendThread.
     */
    public void start() {
        startReceiveThread();
    }

    public void stop() {
        keepSendRunning = false;
        keepReceiveRunning = false;
    }

    /**
     * Call after stop: closing the socket makes the blocked receive throw, and the loop then sees
     * its cleared flag and ends.
     */
    public void destory() {
        socket.close();
    }

    public void startReceiveThread() {
        new Thread(new Runnable() {
            public void run() {
                while (keepReceiveRunning) {
                    try {
                        // Uses a fresh 1024-byte buffer each round; a longer datagram is cut to
                        // fit, and getLength reports only the bytes stored.
                        buf = new byte[1024];
                        packet = new DatagramPacket(buf, buf.length);
                        socket.receive(packet);
                        int packetLen = packet.getLength();
                        // Copies exactly the received bytes, so the length checks below see the
                        // datagram size rather than the 1024-byte buffer.
                        byte[] bt = new byte[packetLen];
                        System.arraycopy(packet.getData(), 0, bt, 0, packetLen);
                        String datapackageStr = DataUtil.bytesToHexString(bt);
                        System.out.println("receive() - data: " + datapackageStr);
                        int bLen = bt.length;
                        // The smallest frame is four bytes: head, length, command and checksum,
                        // with no data.
                        if (bLen < 4) {
                            System.out.println("receive() - 数据长度不正确, packetLen: " + bLen);
                            continue;
                        }
                        int head = DataUtil.byteToInt(bt[0]);
                        int len = DataUtil.byteToInt(bt[1]);
                        int cmd = DataUtil.byteToInt(bt[2]);
                        // A frame is head, length byte, command, len data bytes, then checksum, so
                        // the total must be len + 4. For example, len 1 needs a 5-byte datagram
                        // with the data at index 3 and the checksum at index 4.
                        if (len + 4 != bLen) {
                            System.out.println("receive() - 数据长度不正确, packetLen: " + bLen + ", dataLen: " + len);
                            continue;
                        }
                        byte[] data = new byte[len];
                        System.arraycopy(bt, 3, data, 0, len);
                        // The last byte must equal the sum of every earlier byte modulo 256. For
                        // example, 2A 01 4B 01 sums to 42 + 1 + 75 + 1 = 119, so the checksum byte
                        // must be 0x77.
                        int bcc = DataUtil.byteToInt(bt[len + 3]);
                        int tmp = 0;
                        for (int i = 0; i < bLen - 1; i++) {
                            tmp += bt[i];
                        }
                        tmp %= 256;
                        // A checksum mismatch only logs and drops the frame; nothing is sent back.
                        if (bcc == tmp) {
                            switch (head) {
                                case RECE_HEAD: // 如果是读写器发送数据包的包头
                                    break;
                                case SEND_HEAD: // 如果是主机发送数据包的包头
                                    switch (cmd) {
                                        case CMD_KEY_BOARD: // 键盘按键数据
                                            // Reached when len is 0, that is, a four-byte frame
                                            // with no data byte.
                                            if (data.length < 1) {
                                                System.out.println("receive() - 数据长度不正确, dataLen: " + len);
                                                break;
                                            }
                                            // The first data byte becomes the key character; for
                                            // example, 0x31 becomes '1' and the listener receives
                                            // the string "1". Any further data bytes are ignored.
                                            char key = (char) data[0];
                                            System.out.println("receive() - keyboardOnClickEvent: " + keyboardOnClickEvent + ", key: " + key);
                                            if (keyboardOnClickEvent != null) {
                                                keyboardOnClickEvent.ActionEvent(key + "");
                                            }
                                            break;
                                    }
                                    break;
                                default: // 未知的数据头
                                    System.out.println("receive() - 未知的数据头, head: " + head);
                                    break;
                            }
                        } else {
                            System.out.println("receive() - 效验码不正确, bcc: " + bcc + ", tmp: " + tmp);
                        }
                    } catch (IOException e) {
                        // An I/O failure on one datagram is printed, and the loop goes on to the
                        // next receive.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Loops until stop clears keepSendRunning, sleeping SEND_DELAY_TIME each round without sending
     * anything.
     */
    public void startSendThread() {
        new Thread(new Runnable() {
            public void run() {
                while (keepSendRunning) {
                    try {
                        Thread.sleep(SEND_DELAY_TIME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * setData replaces the 1024-byte buffer, so the packet length becomes dataPack.length.
     * InetAddress.getByName resolves the host and throws UnknownHostException when it cannot.
     */
    protected DatagramPacket createDatagramPacket(String gateWayIp, int gateWayPort, byte[] dataPack) throws UnknownHostException {
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(gateWayIp), gateWayPort);
        packet.setData(dataPack);
        return packet;
    }

    /**
     * Prints and rethrows an IOException from send, so callers still see the failure.
     */
    protected void sendData(DatagramPacket packet) throws Exception {
        try {
            socket.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    protected void sendData(String ip, int port, byte[] data) throws Exception {
        DatagramPacket datagramPacket = createDatagramPacket(ip, port, data);
        sendData(datagramPacket);
    }

    /**
     * data must be a hex string that DataUtil.hexStringToBytes accepts.
     */
    protected void sendData(String ip, int port, String data) throws Exception {
        byte[] dataPack = DataUtil.hexStringToBytes(data);
        DatagramPacket datagramPacket = createDatagramPacket(ip, port, dataPack);
        sendData(datagramPacket);
    }

    public String getKeyboardIp() {
        return keyboardIp;
    }

    public void setKeyboardIp(String readerIp) {
        this.keyboardIp = readerIp;
    }

    public int getKeyboardPort() {
        return keyboardPort;
    }

    public void setKeyboardPort(int readerPort) {
        this.keyboardPort = readerPort;
    }

    /**
     * Runs a server on local port 8001 with no listener, so received keys only appear on the
     * console.
     */
    public static void main(String args[]) {
        try {
            // 创建服务端套接字，并监听8001端口，等待接收客户端发来的数据包
            KeyboardUdpServer kbUdpServer = new KeyboardUdpServer(8001);
            kbUdpServer.start();//启动服务器  
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
