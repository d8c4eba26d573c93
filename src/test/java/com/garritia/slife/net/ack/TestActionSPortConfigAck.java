/*
 * Verifies that an ActionSPortConfigAck encoded to bytes and decoded into a new instance compares
 * equal to the original. The header fields from setUp, the action id and the result are all set
 * before encode, so the bytes must carry them.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionSPortConfigAck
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
		ActionSPortConfigAck a1 = new ActionSPortConfigAck();
		
		// 对象赋值
		short actionId = (short) 1;
		short result = (short) 2;
		
		a1.setgMsgId(this.id);
		a1.setgGwMac(this.gGwMac);
		a1.setgAppId(this.appId);
		a1.setActionId(actionId);
		a1.setResult(result);
		
		// 打包
		try
		{
			a1.encode();
			byte[] dataPack = a1.getDataPack();
			
			// 创建新的对象
			ActionSPortConfigAck a2 = new ActionSPortConfigAck();
			a2.setDataPack(dataPack);
			a2.decode();
			
			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			// A failed assertEquals throws AssertionError, an Error rather than an Exception, so
			// it passes by the catch below and reports its own message.
			Assert.assertEquals(a1, a2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}

}
