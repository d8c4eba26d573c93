/*
 * Round-trip test for ActionInfraredCodeSyncInf. It encodes a packet with a header and one action,
 * decodes the bytes into a fresh instance, and expects the two to be equal.
 */
package com.garritia.slife.net.inf;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionInfraredCodeSyncInf {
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
	 * {@link com.garritia.slife.net.inf.ActionInfraredCodeSyncInf#getDataPack()}.
	 */
	@Test
	public final void testGetDataPack() {
		ActionInfraredCodeSyncInf a1 = new ActionInfraredCodeSyncInf();
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);

		short actionId = 1;
		// The length 1 matches the single character of the parameter "1".
		short actionParameterLen = 1;
		String actionParameter = "1";

		a1.setActionId(actionId);
		a1.setActionParameterLen(actionParameterLen);
		a1.setActionParameter(actionParameter);

		try {
			a1.encode();
			byte[] dataPack = a1.getDataPack();

			ActionInfraredCodeSyncInf a2 = new ActionInfraredCodeSyncInf();
			// The bytes are loaded with setDataPack and then decode(), rather than through a
			// byte-array constructor.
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
