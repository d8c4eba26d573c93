/*
 * Verifies that GatewayConfigSyncAck encodes and decodes without loss by comparing a filled
 * instance with one rebuilt from its bytes. Only the shared header values and a result are set.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestGatewayConfigSyncAck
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
		GatewayConfigSyncAck a1 = new GatewayConfigSyncAck();

		// 对象赋值
		short result = (short) 2;
		
		a1.setgMsgId(this.id);
		a1.setgGwMac(this.gGwMac);
		a1.setgAppId(this.appId);
		a1.setResult(result);
		
		// 打包
		try
		{
			a1.encode();
			byte[] dataPack = a1.getDataPack();
			
			// 创建新的对象
			GatewayConfigSyncAck a2 = new GatewayConfigSyncAck();
			a2.setDataPack(dataPack);
			// a2 is given nothing but the byte array before decode, so the fields the test set on
			// a1 must reach it through those bytes.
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
