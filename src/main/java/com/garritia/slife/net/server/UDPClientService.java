/*
 * Owns one process-wide UDP socket for the app side. initServer binds it, run loops on receive,
 * and each datagram is prefixed with the sender's IP and port and written into the
 * DataQueueManager output stream. sendData uses the same socket, so replies come back to the bound
 * port. setIp must be called before initServer, because the socket address is built from ip.
 */
package com.garritia.slife.net.server;

import com.garritia.slife.net.util.DataUtil;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Random;

class UDPClientService implements Runnable {
    private String ip;
    /**
     * Static, so every user of this class shares the one socket created by the latest initServer.
     */
    private static DatagramSocket datagramSocket = null;
    protected static InetSocketAddress socketAddress = null;

    public static UDPClientService instance;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static UDPClientService instance() throws SocketException {
        if (instance == null) {
            instance = new UDPClientService();
        }
        return instance;
    }

    /**
     * The port comes from the slife.app.port system property, defaulting to 5084. On failure the
     * socket is set back to null and the error is printed.
     */
    public void initServer() {
        try {
            Random random = new Random();
            int port = Integer.getInteger("slife.app.port", 5084);
            datagramSocket = new DatagramSocket(port);
            System.out.println("监听该端口:" + port);
            socketAddress = new InetSocketAddress(ip, port);
        } catch (Exception e) {
            datagramSocket = null;
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // No timeout is set on this socket, so each receive blocks until a datagram arrives. If
        // initServer failed, receive throws NullPointerException, which this loop ignores before
        // trying again.
        while (true) {
            try {
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                receive(packet);
            } catch (SocketTimeoutException e) {
                // 超时后继续接收
            } catch (NullPointerException e) {
                // 忽略，继续接收
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendData(DatagramPacket packet) throws Exception {
        try {
            datagramSocket.send(packet);
        } catch (Exception e) {
            throw e;
        }
    }

    public void receive(DatagramPacket packet) throws Exception {
        try {
            datagramSocket.receive(packet);
            byte[] bt = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), 0, bt, 0, packet.getLength());
            String ip = packet.getAddress().getHostAddress();
            int port = packet.getPort();
            // The record passed on is head 0x55BB, then the sender's IP bytes, then the sender's
            // port, then the raw payload. A sender address that DataUtil.isIpAddr rejects makes
            // addIpAddrHaed throw, and the datagram is dropped.
            byte[] data = addIpAddrHaed(bt, (short) 0x55BB, ip, port);
            DataQueueManager.getInstance().getOutputStream().write(data);
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * 添加ip地址与端口等头信息
     */
    private byte[] addIpAddrHaed(byte[] pack, short head, String ip,
                                 int port) throws Exception {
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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
