/*
 * JUnit round-trip test for APPLoginReq: a request with message id 10, app id 101, a gateway MAC
 * and a password is encoded, its bytes are loaded into a new instance and decoded, and the two
 * instances must be equal.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestAPPLoginReq {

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
		APPLoginReq a1 = new APPLoginReq();
		String authenPwd = "123456";

		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setAuthenPwd(authenPwd);

		try {
			a1.encode();

			byte[] dataPack = a1.getDataPack();

			APPLoginReq a2 = new APPLoginReq();
			a2.setDataPack(dataPack);
			a2.decode();

			System.out.println("a1: " + a1.getDataPackForHexStr());
			System.out.println("a2: " + a2);

			// Passes only if equals covers everything decode restores; any exception while
			// encoding or decoding fails the test with its message.
			Assert.assertEquals(a1, a2);

		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}

}
