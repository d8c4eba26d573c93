/*
 * Each header field and device field gets its own value, then the package is encoded to bytes,
 * decoded into a second instance and compared with equals.
 */
package com.garritia.slife.net.inf;

import com.garritia.slife.net.pojo.ActionData;
import com.garritia.slife.net.pojo.ActionGroupData;
import com.garritia.slife.net.pojo.DeviceData;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Round-trip test for a package holding one device that carries one nested action and one action group.
 */
public class TestDeviceConfigSyncInf {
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
	public void tearDown() throws Exception {}

	/**
	 * Test method for
	 * {@link com.garritia.slife.net.inf.DeviceConfigSyncInf#getDataPack()}.
	 */
	@Test
	public final void testGetDataPack() {
		DeviceConfigSyncInf a1 = new DeviceConfigSyncInf();
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);

		// Each field gets a different value (0x21, 0x31, 0x41, and so on), so fields swapped
		// during decoding show up as a mismatch.
		DeviceData deviceData1 = new DeviceData();
		deviceData1.setDeviceId((short) 1);
		deviceData1.setDeviceType((short) 0x21);
		deviceData1.setDeviceIconId((short) 0x31);
		// The alias uses non-ASCII characters, so the round trip also covers multi-byte text.
		deviceData1.setDeviceAlias("设备1");
		deviceData1.setNodeKeyAndValue((short) 0x41);
		deviceData1.setAreaId((short) 0x51);
		deviceData1.setAreaX((short) 0x52);
		deviceData1.setAreaY((short) 0x53);
		deviceData1.setAssociatedNodeId((short) 0x60);

		ActionData actionData1 = new ActionData();
		actionData1.setActionId((short) 1);
		actionData1.setActionAlias("开");
		actionData1.setActionIconId((short) 0x11);
		actionData1.setActionCode((short) 0x21);
		// The length 1 matches the one-character parameter "0".
		actionData1.setActionParameterLen((short) 1);
		actionData1.setActionParameter("0");
		
		deviceData1.addActionData(actionData1);
		// An action group whose delay needs all four bytes of its cell.
		ActionGroupData group1 = new ActionGroupData();
		group1.setActionGroupId((short) 0x71);
		// 40000 is above Short.MAX_VALUE (32767), so it would not come back intact through a
		// signed 16-bit value.
		group1.setActionGroupDelayedTime(40000);
		deviceData1.addActionGroupData(group1);
		
		a1.addDeviceData(deviceData1);

		try {
			a1.encode();
			byte[] dataPack = a1.getDataPack();

			DeviceConfigSyncInf a2 = new DeviceConfigSyncInf();
			a2.setDataPack(dataPack);
			a2.decode();
			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			// The test passes only if DeviceConfigSyncInf.equals treats the decoded copy, with its
			// nested action and group, as equal to the original.
			Assert.assertEquals(a1, a2);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}

}
