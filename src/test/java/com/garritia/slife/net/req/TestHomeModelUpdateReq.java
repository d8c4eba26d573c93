/*
 * Round-trips a HomeModelUpdateReq holding the header values and three mode shorts through encode
 * and decode, printing both objects before asserting they are equal.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestHomeModelUpdateReq {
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
		HomeModelUpdateReq a1 = new HomeModelUpdateReq();
		// Distinct values 1, 2 and 3 make a swap of two modes during encode or decode visible to
		// an equals that compares them.
		short securityModel=1;
		short userModel=2;
		short seasonModel=3;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setSecurityModel(securityModel);
		a1.setUserModel(userModel);
		a1.setSeasonModel(seasonModel);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			HomeModelUpdateReq a2 = new HomeModelUpdateReq();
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
