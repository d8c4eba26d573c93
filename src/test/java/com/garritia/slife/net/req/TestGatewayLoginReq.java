/*
 * Round-trips a GatewayLoginReq carrying the header values and an int home id: encode, hand its
 * data pack to a new instance, decode, and assert equality.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestGatewayLoginReq {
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
	public final void testGetDataPack() {
		GatewayLoginReq a1 = new GatewayLoginReq();
		int homeId=1;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setHomeId(homeId);
		
		try {
			// The test calls encode before getDataPack and relies on that order to obtain the
			// bytes given to a2.
			a1.encode();
			byte[] data = a1.getDataPack();
			GatewayLoginReq a2 = new GatewayLoginReq();
			a2.setDataPack(data);
			a2.decode();
			System.out.println("a1: "+a1);
			System.out.println("a2: "+a2);
			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: "+e.getMessage());
		}
	}
}
