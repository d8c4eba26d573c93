/*
 * Round-trips a GatewayPwdUpdateReq with the header values and two short password strings,
 * encoding it, decoding the data pack into a new instance and comparing the two with equals.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestGatewayPwdUpdateReq {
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
		GatewayPwdUpdateReq a1 = new GatewayPwdUpdateReq();
		String authenPwd="123";
		String updatePwd="456";
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setAuthenPwd(authenPwd);
		a1.setUpdatePwd(updatePwd);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			GatewayPwdUpdateReq a2 = new GatewayPwdUpdateReq();
			a2.setDataPack(data);
			a2.decode();
			System.out.println("a1: "+a1);
			System.out.println("a2: "+a2);
			// An unequal decode throws AssertionError, which the catch below does not intercept
			// because it is not an Exception.
			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: "+e.getMessage());
		}
	}
}
