/*
 * Round-trips an ActionInfraredStudyReq holding the header values and one action id, encoding it,
 * decoding its data pack in a second instance and requiring the two to be equal.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionInfraredStudyReq {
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
		ActionInfraredStudyReq a1 = new ActionInfraredStudyReq();
		short actionId = 1;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setActionId(actionId);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			ActionInfraredStudyReq a2 = new ActionInfraredStudyReq();
			// decode takes no argument, so the bytes must be put in place through setDataPack
			// first.
			a2.setDataPack(data);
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
