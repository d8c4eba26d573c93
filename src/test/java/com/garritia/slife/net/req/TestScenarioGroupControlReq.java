/*
 * Round-trip test for the scenario group control request. It sets the header fields and the
 * scenario group id, encodes them, decodes the bytes into a new instance, and asserts equality
 * with the original.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestScenarioGroupControlReq {
    private short id, appId;
    private String gGwMac;

    @Before
    public void setUp() throws Exception {
        id = 10;
        appId = 101;
        // The same gateway MAC string is used as in the other request tests.
        gGwMac = "00002089848FD97F";
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testGetDataPack() {
        ScenarioGroupControlReq a1 = new ScenarioGroupControlReq();
        short scenGroupId = 1;

        a1.setgMsgId(id);
        a1.setgGwMac(gGwMac);
        a1.setgAppId(appId);
        a1.setScenGroupId(scenGroupId);

        try {
            a1.encode();
            byte[] dataPack = a1.getDataPack();

            ScenarioGroupControlReq a2 = new ScenarioGroupControlReq();
            a2.setDataPack(dataPack);
            a2.decode();

            System.out.println("a1: " + a1);
            System.out.println("a2: " + a2);

            // Passes only if equals on the decoded copy covers the header and the group id.
            Assert.assertEquals(a1, a2);
        } catch (Exception e) {
            e.printStackTrace();

            Assert.fail("Error: " + e.getMessage());
        }
    }

}
