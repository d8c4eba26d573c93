/*
 * Round-trip test for GatewayConfigSyncInf. It sets the header, server addresses and ports, alias
 * and three mode values, encodes, decodes into a new instance and asserts the two are equal.
 */
package com.garritia.slife.net.inf;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestGatewayConfigSyncInf {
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
	 * {@link com.garritia.slife.net.inf.GatewayConfigSyncInf#getDataPack()}.
	 */
	@Test
	public final void testGetDataPack() {
		GatewayConfigSyncInf a1 = new GatewayConfigSyncInf();
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);

		String gatewayAlias = "home1";
		short securityModel = 1;
		short userModel = 2;
		short seasonModel = 3;

		// The addresses are passed as plain ints (12 and 14) and the ports as shorts, matching the
		// setter types.
		a1.setServerIP(12);
		a1.setServerPort((short) 1);
		a1.setCloudServerIP(14);
		a1.setCloudServerPort((short) 3);
		a1.setGatewayAlias(gatewayAlias);
		// The three modes get distinct values 1, 2 and 3, so a mix-up between them during decoding
		// fails the assertion.
		a1.setSecurityModel(securityModel);
		a1.setUserModel(userModel);
		a1.setSeasonModel(seasonModel);

		try {
			a1.encode();
			byte[] dataPack = a1.getDataPack();

			GatewayConfigSyncInf a2 = new GatewayConfigSyncInf();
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
