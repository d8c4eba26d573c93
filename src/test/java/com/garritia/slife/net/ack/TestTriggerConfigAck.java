/*
 * Round-trip test for TriggerConfigAck: sets the header fields, trigger id 1 and result 2, then
 * encodes. It decodes the bytes into a second instance and asserts equality through the overridden
 * equals, which compares both shorts after the base check. Any exception fails the test with its
 * message.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestTriggerConfigAck {
	private short id;
	private short appId;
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
		TriggerConfigAck a1 = new TriggerConfigAck();
		short triggerId = 1;
		short result = 2;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setTriggerId(triggerId);
		a1.setResult(result);
		try {
			a1.encode();
			byte[] dataPack = a1.getDataPack();

			TriggerConfigAck a2 = new TriggerConfigAck();
			a2.setDataPack(dataPack);
			a2.decode();

			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);

			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}

}
