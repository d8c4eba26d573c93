/*
 * Sets up the app-side UDP client. The constructor configures and starts the shared
 * UDPClientService, and sendDataPackToGateway sends an encoded gateway package through that same
 * socket. main is a demo that encodes a StateSyncReq and sends it through DataQueueManager.
 */
package com.garritia.slife.net.server;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.req.StateSyncReq;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpSocket {
    public UdpSocket(String ip) throws SocketException {
        // setIp must come before initServer, which builds the socket address from it. The receive
        // loop then runs on its own thread.
        UDPClientService instance = UDPClientService.instance();
        instance.setIp(ip);
        instance.initServer();
        new Thread(instance).start();
    }

    //测试demo
    public static void main(String[] args) throws SocketException {
        try {
            StateSyncReq glr = new StateSyncReq();
            glr.setgGwMac("1111111111111111");
            glr.encode();
            glr.setSendIp(System.getProperty("slife.gateway.ip", "192.168.1.118"));
            glr.setSendPort(5083);
            DataQueueManager.getInstance().initAppUdpSocket("192.168.1.118");
            DataQueueManager.getInstance().sendMsg(glr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendDataPackToGateway(BaseGatewayDataPackage pack) {
        String sendIp = pack.getSendIp();
        int sendPort = pack.getSendPort();
        try {
            // The destination and bytes come from the package itself. Failures are printed and not
            // rethrown, so callers get no signal that the send failed.
            DatagramPacket packet = createDatagramPacket(sendIp, sendPort, pack.getDataPack());
            UDPClientService.instance().sendData(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建DatagramPacket
     */
    public DatagramPacket createDatagramPacket(String gateWayIp, int gateWayPort, byte[] dataPack) throws UnknownHostException {
        // setData swaps the 1024-byte buffer for dataPack, so exactly the package bytes are sent.
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(gateWayIp), gateWayPort);
        packet.setData(dataPack);
        return packet;
    }
}
