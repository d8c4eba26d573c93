/*
 * Round-trips a StateSyncInf that mixes two kinds of entries: two device state records, each with
 * one code and value pair, and one node online-state record. The encoded bytes are printed in hex
 * and then decoded into a second instance. The test passes when both instances are equal.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.pojo.DeviceStateSynData;
import com.garritia.slife.net.pojo.DeviceStateToInfData;
import com.garritia.slife.net.pojo.StateData;
import com.garritia.slife.net.util.DataUtil;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestStateSyncInf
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
        StateSyncInf a1 = new StateSyncInf();
        a1.setgMsgId(id);
        a1.setgGwMac(gGwMac);
        a1.setgAppId(appId);
        // Devices 1 and 2 carry the state pairs (1, 2) and (3, 4). Because every value is
        // distinct, a swapped or misread field shows up as an inequality.
        DeviceStateToInfData deviceStateToInfData = new DeviceStateToInfData();
        deviceStateToInfData.setAssociatedDevId((short) 1);
        DeviceStateSynData deviceStateSynData = new DeviceStateSynData();
        deviceStateSynData.setStateCode((short) 1);
        deviceStateSynData.setStateValue((short) 2);
        deviceStateToInfData.addStateData(deviceStateSynData);
        a1.addDeviceStateToInfData(deviceStateToInfData);
        deviceStateToInfData = new DeviceStateToInfData();
        deviceStateToInfData.setAssociatedDevId((short) 2);
        deviceStateSynData = new DeviceStateSynData();
        deviceStateSynData.setStateCode((short) 3);
        deviceStateSynData.setStateValue((short) 4);
        deviceStateToInfData.addStateData(deviceStateSynData);
        a1.addDeviceStateToInfData(deviceStateToInfData);
        // A single node-state entry sits in its own list beside the device entries, so decoding
        // has to fill both lists from one byte array.
        StateData stateData = new StateData();
        stateData.setnId((short) 5);
        stateData.setnOnlineState((short) 6);
        a1.addNodeStateData(stateData);
        try
        {
            a1.encode();
            byte[] data = a1.getDataPack();
            // Prints a hex dump of the encoded message so the layout can be read by eye. The
            // assertion does not use it.
            System.out.println(DataUtil.bytesToHexString(data));
            StateSyncInf a2 = new StateSyncInf();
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
