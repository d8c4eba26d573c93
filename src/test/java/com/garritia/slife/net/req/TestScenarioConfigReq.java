/*
 * Round-trips a ScenarioConfigReq with header values, a scenario id, a non-ASCII alias, an icon id
 * and one SceneActionData entry through encode and decode, then compares the copy with the
 * original.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.pojo.SceneActionData;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestScenarioConfigReq {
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
		ScenarioConfigReq a1 = new ScenarioConfigReq();
		short scenarioId=1;
		String scenarioAlias = "场景1";
		short scenarioIconId=2;
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setScenarioId(scenarioId);
		a1.setScenarioAlias(scenarioAlias);
		a1.setScenarioIconId(scenarioIconId);
		
		SceneActionData sceneActionData1 = new SceneActionData();
		sceneActionData1.setsActionId((short)3);
		sceneActionData1.setsDelayTime(101);
		// The entry is added before encode so it is present in the request when the bytes are
		// built, and a2 has to reproduce it for equals to pass if equals compares the entries.
		a1.addScenarioActionData(sceneActionData1);
		
		try {
			a1.encode();
			byte[] data = a1.getDataPack();
			ScenarioConfigReq a2 = new ScenarioConfigReq();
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
