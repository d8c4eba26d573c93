/*
 * Verifies the encode and decode round trip of ActionControlAck: one instance gets header fields,
 * an actionId and a result, it is encoded, and its bytes are decoded into a fresh instance that
 * must equal it.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 操作控制应答协议 单元测试。
 */
public class TestActionControlAck {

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
	public void testGetDataPack() throws Exception {
		
		short actionId = 1;
		short result = 2;
		
		try {
			
			ActionControlAck a1 = new ActionControlAck();
			
			a1.setgMsgId(id);
			a1.setgGwMac(gGwMac);
			a1.setgAppId(appId);
			a1.setActionId(actionId);
			a1.setResult(result);
			
			// Encoding comes before getDataPack(), so a2 decodes the bytes produced from the
			// fields just set.
			a1.encode();
			
			System.out.println(a1);
			
			byte[] dataPack = a1.getDataPack();

			ActionControlAck a2 = new ActionControlAck();
			a2.setDataPack(dataPack);
			a2.decode();

			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			Assert.assertEquals(a1, a2);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception fails the test with its message instead of propagating.
			Assert.fail("Error: " + e.getMessage());
		}
				
	}

}
