/*
 * Round-trips a NodeConfigSyncInf that carries two nodes. The message is encoded, its bytes are
 * loaded into a fresh instance and decoded, and the two instances must be equal. Any exception
 * during encoding or decoding becomes a test failure that shows its message.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.pojo.NodeData;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestNodeConfigSyncInf
{
    private short id;
    private short appId;
    private String gGwMac;

    @Before
    public void setUp() throws Exception
    {
        id = 10;
        appId = 101;
        gGwMac = "00002089848FD97F";
    }

    @After
    public void tearDown() throws Exception
    {
    }

    @Test
    public final void testGetDataPack()
    {
        NodeConfigSyncInf a1 = new NodeConfigSyncInf();
        a1.setgMsgId(id);
        a1.setgGwMac(gGwMac);
        a1.setgAppId(appId);
        NodeData nd = new NodeData();
        // A non-ASCII alias checks that text survives encoding and decoding.
        nd.setnAlias("测试1");
        nd.setnIconId((short) 1);
        nd.setnId((short) 1);
        nd.setnMAC("1234567890123456");
        nd.setnType((short) 1);
        a1.addNodeData(nd);
        nd = new NodeData();
        nd.setnAlias("测试2");
        nd.setnIconId((short) 2);
        nd.setnId((short) 2);
        nd.setnMAC("2234567890223456");
        nd.setnType((short) 2);
        a1.addNodeData(nd);
        try
        {
            a1.encode();
            byte[] data = a1.getDataPack();
            // This instance receives only the raw bytes, so everything it holds after decode comes
            // from them.
            NodeConfigSyncInf a2 = new NodeConfigSyncInf();
            a2.setDataPack(data);
            a2.decode();

            System.out.println("a1: " + a1);
            System.out.println("a2: " + a2);

            Assert.assertEquals(a1, a2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Assert.fail("Error: " + e.getMessage());
        }

    }

}
