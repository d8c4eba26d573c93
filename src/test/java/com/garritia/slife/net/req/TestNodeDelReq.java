/*
 * Round-trips a NodeDelReq carrying the header values and a node id: it is encoded, its data pack
 * is decoded by a new instance, and the two must be equal.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestNodeDelReq {
	private short id;
	private short appId;
	private String gGwMac;
	
	/**
	 * Runs before each test method, giving every test the same header values.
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
		NodeDelReq a1 = new NodeDelReq();
		short nodeId=1;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setNodeId(nodeId);

		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			NodeDelReq a2 = new NodeDelReq();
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
