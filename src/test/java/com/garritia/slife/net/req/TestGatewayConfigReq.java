/*
 * Round-trips a GatewayConfigReq filled with server and cloud addresses as ints, ports as shorts,
 * two password strings, a non-ASCII alias, a home id and three mode values, comparing the decoded
 * copy with the original.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestGatewayConfigReq {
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
		GatewayConfigReq a1 = new GatewayConfigReq();
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setServerIP(1234);
		// 5080 and 6070 both fit in a short, so the casts leave the values unchanged.
		a1.setServerPort((short)5080);
		a1.setCloudServerIP(5678);
		a1.setCloudServerPort((short)6070);
		a1.setAuthenPwd("123456");
		a1.setUpdatePwd("565656");
		a1.setGatewayAlias("网关AA");
		a1.setHomeID(1);
		a1.setSecurityModel((short)3);
		a1.setUserModel((short)3);
		a1.setSeasonModel((short)4);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			GatewayConfigReq a2 = new GatewayConfigReq();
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
