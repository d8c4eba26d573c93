/*
 * Answers multicast messages in an endless loop. Each listen call opens a socket on
 * MULTICAST_PORT, joins the group and blocks until one datagram arrives. It then queues a
 * MulticastAck through DataQueueManager and closes the socket. A new socket is used for every
 * message, and run pauses 800 ms between rounds.
 */
package com.garritia.slife.net.multicast;

import com.garritia.slife.net.ack.MulticastAck;
import com.garritia.slife.net.server.DataQueueManager;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastListener implements Runnable
{
    @Override
    public void run()
    {
        while (true)
        {
            // Exceptions from listen or the sleep are swallowed, so the loop keeps going after any
            // error.
            try
            {
                listen();
                Thread.sleep(800);
            }
            catch (Exception e)
            {
            }
        }
    }

    public void listen()
    {
        // A datagram longer than 256 bytes is cut to this buffer's size on receive.
        byte data[] = new byte[256];
        MulticastSocket ms = null;
        try
        {
            InetAddress ip = InetAddress.getByName(MulticastClient.MULTICAST_ADDR);
            ms = new MulticastSocket(MulticastClient.MULTICAST_PORT);
            if (System.getProperty("slife.multicast.if") != null) ms.setInterface(InetAddress.getByName(System.getProperty("slife.multicast.if")));
            ms.joinGroup(ip);
            DatagramPacket packet = new DatagramPacket(data, data.length);
            ms.receive(packet);
            String str = new String(packet.getData(), 0, packet.getLength());
            System.out.println("Rec Msg");
            // The ack's fields are fixed or come from system properties, so the content of the
            // received datagram does not change them.
            MulticastAck ack = new MulticastAck();
            ack.setgGwMac("00002089848FD97F");
            ack.setgAppId((short) 101);
            ack.setSendIp(System.getProperty("slife.app.ip", "192.168.1.114"));
            ack.setSendPort(Integer.getInteger("slife.app.port", 5084));
            DataQueueManager.getInstance().sendMsg(ack);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on success and on failure, so a failed receive does not leave the port bound.
            if (ms != null) ms.close();
        }
    }
}
