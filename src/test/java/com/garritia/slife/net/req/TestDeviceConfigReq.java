/*
 * Round-trips a DeviceConfigReq: device, node and area fields plus one ActionData entry are set,
 * the request is encoded, its pack is decoded into a fresh instance, and the two are compared
 * after printing the hex bytes and both objects. The added entry is part of the state the round
 * trip must reproduce.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.pojo.ActionData;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestDeviceConfigReq {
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
		DeviceConfigReq a1 = new DeviceConfigReq();
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		
		a1.setDeviceId((short)1);
		a1.setDeviceType((short)2);
		a1.setDeviceAlias("设备AA");
		a1.setDeviceIconId((short)3);
		a1.setAssociatedNodeId((short)4);
		a1.setNodeKeyAndValue((short)5);
		a1.setAreaId((short)6);
		a1.setAreaX((short)7);
		a1.setAreaY((short)8);
		
		ActionData actionData = new ActionData();
		actionData.setActionId((short)9);
		actionData.setActionAlias("动作1");
		actionData.setActionCode((short)10);
		actionData.setActionIconId((short)11);
		// The parameter has 12 characters, matching the length 12 set on the next line.
		actionData.setActionParameter("111111111111");
		actionData.setActionParameterLen((short)12);
		actionData.setAssociateDeviceId((short)13);
		// Added before encode so the entry is present when encode runs.
		a1.addActionData(actionData);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			System.out.println(a1.getDataPackForHexStr());
			DeviceConfigReq a2 = new DeviceConfigReq();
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
