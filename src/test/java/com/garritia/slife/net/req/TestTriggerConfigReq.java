/*
 * Round-trip test for the trigger configuration request with exactly one condition item. It sets
 * the header, the condition id and the action id, adds one item with a Chinese parameter string,
 * encodes it, decodes it into a new object, and compares the two.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.pojo.ConditionalConstraintItemData;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestTriggerConfigReq {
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
        TriggerConfigReq a1 = new TriggerConfigReq();
        short conId = 1;
        short assActionId = 2;

        a1.setgMsgId(id);
        a1.setgGwMac(gGwMac);
        a1.setgAppId(appId);

        a1.setConId(conId);
        // The item count is left unset, because the request derives it from the list, giving 1
        // here.
        a1.setAssActionId(assActionId);

        ConditionalConstraintItemData item = new ConditionalConstraintItemData();
        item.setInputDevId((short)1);
        item.setInputStateCode((short)2);
        // The parameter count is set on its own and is not computed from the string.
        item.setInputParamNum((short)3);
        item.setInputParam("参数1");
        a1.addConditionalConstraintItemData(item);

        try {
            a1.encode();
            byte[] dataPack = a1.getDataPack();

            TriggerConfigReq a2 = new TriggerConfigReq();
            a2.setDataPack(dataPack);
            a2.decode();

            System.out.println("a1: " + a1);
            System.out.println("a2: " + a2);

            // Equality covers the header, both ids, the count and the item list, compared without
            // regard to order.
            Assert.assertEquals(a1, a2);
        } catch (Exception e) {
            e.printStackTrace();

            Assert.fail("Error: " + e.getMessage());
        }
    }

}
