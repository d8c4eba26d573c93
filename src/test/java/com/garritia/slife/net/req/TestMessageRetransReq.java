/*
 * Round-trips a MessageRetransReq whose body holds a msgId separate from the header gMsgId,
 * printing the encoded bytes as hex through DataUtil before decoding them into a second instance
 * and comparing.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.util.DataUtil;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestMessageRetransReq {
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
		MessageRetransReq a1 = new MessageRetransReq();
		// Set to 1 while the header id is 10, so the two ids stay distinguishable in the output
		// and the comparison.
		short msgId=1;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setMsgId(msgId);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			System.out.println(DataUtil.bytesToHexString(data));
			MessageRetransReq a2 = new MessageRetransReq();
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
