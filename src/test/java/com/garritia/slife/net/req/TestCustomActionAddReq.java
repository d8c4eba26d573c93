/*
 * Round-trips a CustomActionAddReq carrying header values and seven action fields, two of them
 * non-ASCII strings, through encode and decode, printing the encoded bytes as hex and both objects
 * before comparing them with equals.
 */
package com.garritia.slife.net.req;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestCustomActionAddReq {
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
		CustomActionAddReq a1 = new CustomActionAddReq();
		short actionId=1;
		short associateDeviceId=2;
		String actionAlias = "动作1";
		short actionIconId=3;
		short actionCode=4;
		short actionParameterLen=5;
		String actionParameter = "参数1";
		
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		
		a1.setActionId(actionId);
		a1.setAssociateDeviceId(associateDeviceId);
		a1.setActionAlias(actionAlias);
		a1.setActionIconId(actionIconId);
		a1.setActionCode(actionCode);
		a1.setActionParameterLen(actionParameterLen);
		a1.setActionParameter(actionParameter);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			// Prints the encoded pack in hex so a failing comparison can be checked against the
			// raw bytes.
			System.out.println(a1.getDataPackForHexStr());
			CustomActionAddReq a2 = new CustomActionAddReq();
			a2.setDataPack(data);
			a2.decode();
			System.out.println("a1: "+a1);
			System.out.println("a2: "+a2);
			// Each of the seven fields must decode back for equals to pass, to the extent equals
			// compares them.
			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: "+e.getMessage());
		}
	}
}
