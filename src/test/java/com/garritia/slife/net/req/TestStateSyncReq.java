/*
 * Round-trip test for the state sync request with a null device state list. It checks that
 * encoding and decoding an empty payload reproduces an object that is equal to the original.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestStateSyncReq {
    private short id, appId;
    private String gGwMac;

    @Before
    public void setUp() throws Exception {
        id = 10;
        appId = 101;
        gGwMac = "00002089848FD97F";
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testGetDataPack() {
        StateSyncReq a1 = new StateSyncReq();
        a1.setgMsgId(id);
        a1.setgGwMac(gGwMac);
        a1.setgAppId(appId);

        // A null list exercises the empty case, and the decoded copy must still compare equal.
        a1.setDeviceStateList(null);

        try {
            a1.encode();
            byte[] dataPack = a1.getDataPack();

            StateSyncReq a2 = new StateSyncReq();
            a2.setDataPack(dataPack);
            a2.decode();

            System.out.println("a1: " + a1);
            System.out.println("a2: " + a2);

            // The decoded object must compare equal to the original, so the null list has to
            // round-trip to a value that equals accepts.
            Assert.assertEquals(a1, a2);
        } catch (Exception e) {
            e.printStackTrace();

            Assert.fail("Error: " + e.getMessage());
        }
    }

}
