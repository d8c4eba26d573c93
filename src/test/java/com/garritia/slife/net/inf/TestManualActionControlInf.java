/*
 * Round-trip test for ManualActionControlInf. It encodes a packet whose only payload is an action
 * id, decodes it into a new instance and expects equality.
 */
package com.garritia.slife.net.inf;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestManualActionControlInf {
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
	public void tearDown() throws Exception {}

	/**
	 * Test method for
	 * {@link com.garritia.slife.net.inf.ManualActionControlInf#getDataPack()}.
	 */
	@Test
	public final void testGetDataPack() {
		ManualActionControlInf a1 = new ManualActionControlInf();
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);

		// 0x0B is 11.
		short actionId = 0x0B;
		
		a1.setActionId(actionId);

		// Any exception during encode or decode fails the test instead of passing silently.
		try {
			a1.encode();
			byte[] dataPack = a1.getDataPack();

			ManualActionControlInf a2 = new ManualActionControlInf();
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
