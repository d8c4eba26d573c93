/*
 * Round-trip test: fills a ScenarioGroupControlAck with fixed header values, a scenario group id
 * and a result, then encodes it. It loads the bytes into a fresh instance with setDataPack,
 * decodes them and asserts that both objects are equal. Any exception turns into a test failure
 * carrying its message.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestScenarioGroupControlAck {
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
		ScenarioGroupControlAck a1 = new ScenarioGroupControlAck();
		short scenGroupId = 1;
		short result = 2;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setScenGroupId(scenGroupId);
		a1.setResult(result);
		try {
			a1.encode();
			byte[] dataPack = a1.getDataPack();

			ScenarioGroupControlAck a2 = new ScenarioGroupControlAck();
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
