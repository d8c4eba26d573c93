/*
 * Sends one gateway package as a UDP datagram to a multicast group. createDatagramPacket addresses
 * the encoded bytes to MULTICAST_ADDR and MULTICAST_PORT. send opens a new MulticastSocket for
 * each call, binds it to the interface named by slife.multicast.if when that is set, sends once
 * and closes the socket. main encodes a sample request and sends it.
 */
package com.garritia.slife.net.multicast;

import com.garritia.slife.net.BaseGatewayDataPackage;
import com.garritia.slife.net.req.MulticastReq;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

public class MulticastClient
{
    //组播地址
    public final static String MULTICAST_ADDR = System.getProperty("slife.multicast.addr", "239.238.237.236");

    //服务端口号
    public final static int MULTICAST_PORT = 5088;

    public DatagramPacket createDatagramPacket(byte[] msgBuff) throws UnknownHostException
    {
        byte buf[] = new byte[1024];
        InetAddress destAddress = InetAddress.getByName(MULTICAST_ADDR);
        DatagramPacket dp = new DatagramPacket(buf, buf.length, destAddress, MULTICAST_PORT);
        // setData makes msgBuff the packet's buffer with offset 0 and length msgBuff.length, so
        // the datagram carries exactly those bytes and the 1024-byte array is not sent.
        dp.setData(msgBuff);
        return dp;
    }

    public void send(BaseGatewayDataPackage package1)
    {
        try
        {
            DatagramPacket dp = createDatagramPacket(package1.getDataPack());
            try (MulticastSocket mSocket = new MulticastSocket())
            {
                if (System.getProperty("slife.multicast.if") != null) mSocket.setInterface(InetAddress.getByName(System.getProperty("slife.multicast.if")));
                mSocket.send(dp);
            }
        }
        catch (Exception e)
        {
            // Any failure, including an unresolvable address, is only printed, so the caller gets
            // no signal.
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception
    {
        MulticastReq j1 = new MulticastReq();
        j1.setgGwMac("00002089848FD97F");
        j1.setgAppId((short) 101);
        // encode runs before send, which reads the bytes through getDataPack.
        j1.encode();
        MulticastClient cl = new MulticastClient();
        cl.send(j1);
    }
}
