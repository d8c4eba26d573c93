/*
 * Receives UDP datagrams on a given local IP and port and forwards each one, prefixed with the
 * sender's address, to the DataQueueManager output stream. run first binds the socket through init
 * and then loops forever on receive. An 800 ms socket timeout wakes the loop when idle; other
 * errors are logged with a fixed error code and the loop carries on. The socket and its address
 * are static, so a later instance's init replaces them for all instances.
 */
package com.garritia.slife.net.server;

import com.garritia.slife.log.ILogger;
import com.garritia.slife.log.SlifeLogManager;
import com.garritia.slife.net.util.DataUtil;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class UDPServerService implements Runnable {
    private static final ILogger logger = SlifeLogManager.getInstance().getSysLogger();
    protected String ip;
    protected int port;

    /**
     * Static fields shared by every instance; whichever init runs last sets them.
     */
    protected static InetSocketAddress socketAddress = null;
    protected static DatagramSocket datagramSocket = null;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Only stores ip and port; nothing is bound until run calls init.
     */
    public UDPServerService(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Must run before any receive. On SocketException, for example when the port is already bound,
     * it only logs code 83999991 and leaves datagramSocket holding its previous value.
     */
    private void init() {
        logger.doLog("STARTING UDP INIT");
        socketAddress = new InetSocketAddress(ip, port);
        try {
            datagramSocket = new DatagramSocket(socketAddress);
            if (datagramSocket == null) {
                datagramSocket = new DatagramSocket(null);
                datagramSocket.setReuseAddress(true);
                datagramSocket.bind(new InetSocketAddress(ip,
                        port));
            }
            // With an 800 ms timeout, receive throws SocketTimeoutException when no datagram
            // arrives, and run treats that as a normal wake-up.
            datagramSocket.setSoTimeout(800);
            logger.doLog("STARTING UDP INIT SUCCESSFUL");
        } catch (SocketException e) {
            // The log text has ErrCode, ErrDesc and More lines joined by CRLF, with the exception
            // text under More.
            String errStr = "ErrCode=83999991" + "\r\n" + "ErrDesc="
                    + "system error" + "\r\n" + "More="
                    + e.toString() + "\r\n";
            logger.doLog(errStr);

        }
    }

    /**
     * 添加ip地址与端口等头信息
     */
    private byte[] addIpAddrHaed(byte[] pack, short head, String ip,
                                 int port) throws Exception {
        // Writes head, sender IP, sender port, then payload, in that order. An address rejected by
        // DataUtil.isIpAddr throws before anything is returned.
        ByteArrayOutputStream dataOs = new ByteArrayOutputStream();
        byte[] bHead = DataUtil.shortToByteForBE(head);
        dataOs.write(bHead);

        if (!DataUtil.isIpAddr(ip)) {
            throw new Exception("IP 地址格式错误");
        }
        byte[] bIp = DataUtil.ipToBytes(ip);
        dataOs.write(bIp);

        byte[] bPort = DataUtil.intToByteForBE(port);
        dataOs.write(bPort);

        dataOs.write(pack);
        return dataOs.toByteArray();
    }

    public void receive(DatagramPacket packet) throws Exception {
        try {
            datagramSocket.receive(packet);
            byte[] bt = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), 0, bt, 0, packet.getLength());
            String ip = packet.getAddress().getHostAddress();
            int port = packet.getPort();
            // Uses head 0x55BB, the same value UDPClientService uses for its records.
            byte[] data = addIpAddrHaed(bt, (short) 0x55BB, ip, port);
            DataQueueManager.getInstance().getOutputStream().write(data);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void run() {
        init();
        while (true) {
            try {
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                receive(packet);
            } catch (SocketTimeoutException e) {
                // 超时后继续接收
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, including a null socket after a failed init, is logged with
                // code 83999992 and the loop tries again.
                String errStr = "ErrCode=83999992" + "\r\n" + "ErrDesc="
                        + "system error" + "\r\n" + "More="
                        + e.toString() + "\r\n";
                logger.doLog(errStr);
            }
        }

    }
}
