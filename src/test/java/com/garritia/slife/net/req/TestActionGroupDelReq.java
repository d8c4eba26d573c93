/*
 * Round-trips an ActionGroupDelReq carrying only the header values and a group id: encode, copy
 * its data pack into a new instance, decode, and compare with equals.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionGroupDelReq {
	private short id;
	private short appId;
	private String gGwMac;
	
	/**
	 * Runs before each test, so the header values are reset for every test method.
	 */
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
		ActionGroupDelReq a1 = new ActionGroupDelReq();
		short actionGroupId=1;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setActionGroupId(actionGroupId);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			ActionGroupDelReq a2 = new ActionGroupDelReq();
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
