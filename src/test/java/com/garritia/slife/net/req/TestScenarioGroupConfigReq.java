/*
 * Round-trip test for the scenario group configuration request. It sets the header fields and the
 * group id, the Chinese alias and the icon id, encodes them, decodes the bytes into a fresh
 * object, and asserts the two objects are equal.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestScenarioGroupConfigReq {
    private short id, appId;
    private String gGwMac;

    @Before
    public void setUp() throws Exception {
        // Reset before each test, so every test starts from the same header values.
        id = 10;
        appId = 101;
        gGwMac = "00002089848FD97F";
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testGetDataPack() {
        ScenarioGroupConfigReq a1 = new ScenarioGroupConfigReq();
        short sGroupId = 1;
        String sGroupAlias = "场景组";
        short sGroupIconId = 2;

        a1.setgMsgId(id);
        a1.setgGwMac(gGwMac);
        a1.setgAppId(appId);
        a1.setsGroupId(sGroupId);
        a1.setsGroupAlias(sGroupAlias);
        a1.setsGroupIconId(sGroupIconId);

        try {
            a1.encode();
            byte[] dataPack = a1.getDataPack();

            ScenarioGroupConfigReq a2 = new ScenarioGroupConfigReq();
            a2.setDataPack(dataPack);
            a2.decode();

            System.out.println("a1: " + a1);
            System.out.println("a2: " + a2);

            // The check is only as strong as the request's equals, which decides which decoded
            // fields must match.
            Assert.assertEquals(a1, a2);
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception during encoding or decoding is turned into a test failure that carries
            // its message.
            Assert.fail("Error: " + e.getMessage());
        }
    }

}
