/*
 * Round-trips a NodeAddReq with header values and node id, icon, type, nMAC and a non-ASCII alias,
 * printing the raw pack in hex and each object with its own pack before asserting the two
 * instances are equal.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.util.DataUtil;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestNodeAddReq {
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
		NodeAddReq a1 = new NodeAddReq();
		short nId=1;
		short nIconId=2;
		short nType=3;
		// Uses the same string as gGwMac.
		String nMAC="00002089848FD97F";
		String nAlias="节点1";
		
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		
		a1.setnId(nId);
		a1.setnIconId(nIconId);
		a1.setnType(nType);
		a1.setnMAC(nMAC);
		a1.setnAlias(nAlias);
		
		try {
			// Encoding happens inside the try so any Exception it throws is reported through
			// Assert.fail.
			a1.encode();
			byte[] data = a1.getDataPack();
			System.out.println(DataUtil.bytesToHexString(data));
			NodeAddReq a2 = new NodeAddReq();
			a2.setDataPack(data);
			a2.decode();
			System.out.println("a1: "+a1+", data: "+a1.getDataPackForHexStr());
			System.out.println("a2: "+a2+", data: "+a2.getDataPackForHexStr());
			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: "+e.getMessage());
		}
	}
}
