/*
 * Round-trips an ActionSPortConfigReq with header values, an action id, a parameter length and a
 * non-ASCII parameter string through encode and decode, then compares original and copy.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionSPortConfigReq {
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
		ActionSPortConfigReq a1 = new ActionSPortConfigReq();
		short actionId=1;
		short actionParameterLen=2;
		String actionParameter = "参数1";
		
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		
		a1.setActionId(actionId);
		a1.setActionParameterLen(actionParameterLen);
		a1.setActionParameter(actionParameter);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			ActionSPortConfigReq a2 = new ActionSPortConfigReq();
			a2.setDataPack(data);
			a2.decode();
			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: "+e.getMessage());
		}
	}
}
