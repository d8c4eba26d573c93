/*
 * Checks that a DeviceConfigSyncAck carrying only the header fields and a result survives encode
 * followed by decode into a new object. Equality of the source and decoded objects is the only
 * assertion.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestDeviceConfigSyncAck
{
	private short id;
	private short appId;
	private String gGwMac;

	@Before
	public void setUp() throws Exception
	{
		this.id = 10;
		this.appId = 101;
		this.gGwMac = "00002089848FD97F";
	}

	@After
	public void tearDown() throws Exception
	{
	}

	@Test
	public void testGetDataPack()
	{
		DeviceConfigSyncAck a1 = new DeviceConfigSyncAck();
		
		// 对象赋值
		short result = 0x02;
		
		a1.setgMsgId(this.id);
		a1.setgGwMac(this.gGwMac);
		a1.setgAppId(this.appId);
		// The result is 2, written as the hex literal 0x02; a constant in the short range needs no
		// (short) cast.
		a1.setResult(result);
		
		// 打包
		try
		{
			a1.encode();
			byte[] dataPack = a1.getDataPack();
			
			// 创建新的对象
			DeviceConfigSyncAck a2 = new DeviceConfigSyncAck();
			a2.setDataPack(dataPack);
			a2.decode();
			
			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			Assert.assertEquals(a1, a2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}

}
