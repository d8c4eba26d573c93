/*
 * Round-trip test for CustomActionDelAck: set fields, encode, pass the byte array to a fresh
 * instance, decode, and require equality. The test passes only if decode restores every field that
 * equals looks at.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestCustomActionDelAck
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
		CustomActionDelAck a1 = new CustomActionDelAck();
		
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
			CustomActionDelAck a2 = new CustomActionDelAck();
			a2.setDataPack(dataPack);
			a2.decode();
			
			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			Assert.assertEquals(a1, a2);
		}
		catch (Exception e)
		{
			// An exception thrown by encode or decode is printed and turned into a test failure
			// carrying its message, instead of an error result.
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}

}
