/*
 * Tests that ActionGroupAddAck round-trips: an instance with header fields, an actionGroupId and a
 * result is encoded, its data pack is decoded into a second instance, and the two must compare
 * equal.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 操作链添加应答协议 单元测试。
 */
public class TestActionGroupAddAck {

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
		
		ActionGroupAddAck a1 = new ActionGroupAddAck();
		short actionGroupId = 1;
		short result = 2;
		
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setActionGroupId(actionGroupId);
		a1.setResult(result);
		
		try {

			a1.encode();
			
			byte[] dataPack = a1.getDataPack();

			ActionGroupAddAck a2 = new ActionGroupAddAck();
			a2.setDataPack(dataPack);
			a2.decode();

			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			// Relies on ActionGroupAddAck's equals, so the check covers exactly what that method
			// compares.
			Assert.assertEquals(a1, a2);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from encoding or decoding end the test as a failure with the exception's
			// message.
			Assert.fail("Error: " + e.getMessage());
		}
				
	}

}
