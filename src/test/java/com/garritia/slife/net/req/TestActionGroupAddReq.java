/*
 * Checks that an ActionGroupAddReq with header values, group fields and one ComActionData entry
 * survives encode, transfer of its data pack into a fresh instance, and decode, by comparing the
 * two with equals.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.pojo.ComActionData;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionGroupAddReq {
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
	public final void testGetDataPack() {
		ActionGroupAddReq a1 = new ActionGroupAddReq();
		short actionGroupId=1;
		String actionGroupAlias = "动作1";
		short actionGroupIconId=2;
		short associateDeviceId=3;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setActionGroupId(actionGroupId);
		a1.setActionGroupAlias(actionGroupAlias);
		a1.setActionGroupIconId(actionGroupIconId);
		a1.setAssociateDeviceId(associateDeviceId);
		
		ComActionData comActionData = new ComActionData();
		comActionData.setsActionId((short)1);
		comActionData.setsDelayTime(111);
		
		// The entry is added before encode so it is present when the request is turned into bytes.
		a1.addComActionData(comActionData);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			ActionGroupAddReq a2 = new ActionGroupAddReq();
			a2.setDataPack(data);
			a2.decode();
			// Passes only as far as the class's equals matches the decoded fields against those
			// set on a1.
			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: "+e.getMessage());
		}
	}
}
