/*
 * Checks that an APPLoginAck survives encoding and decoding: one instance is filled and encoded,
 * and its data pack is decoded into a second instance that must equal the first.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 应用登录应答协议 单元测试。
 */
public class TestAPPLoginAck {

	private short id;
	private short appId;
	private String gGwMac;

	@Before
	public void setUp() throws Exception {
		
		// Runs before each test, so every test starts from the same header values.
		id = 10;
		appId = 101;
		gGwMac = "00002089848FD97F";
		
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testGetDataPack() {
		
		APPLoginAck a1 = new APPLoginAck();
		short result = 2;
		
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setResult(result);
		
		try {

			a1.encode();
			
			byte[] dataPack = a1.getDataPack();

			APPLoginAck a2 = new APPLoginAck();
			a2.setDataPack(dataPack);
			a2.decode();

			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			Assert.assertEquals(a1, a2);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Turns any exception into a test failure that carries its message.
			Assert.fail("Error: " + e.getMessage());
		}
				
	}

}
