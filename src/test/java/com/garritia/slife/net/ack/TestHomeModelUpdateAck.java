/*
 * Checks that a HomeModelUpdateAck with header fields and a result comes back equal after encode,
 * getDataPack, setDataPack and decode on a second instance.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestHomeModelUpdateAck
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
		HomeModelUpdateAck a1 = new HomeModelUpdateAck();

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
			HomeModelUpdateAck a2 = new HomeModelUpdateAck();
			a2.setDataPack(dataPack);
			a2.decode();
			
			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			Assert.assertEquals(a1, a2);
		}
		catch (Exception e)
		{
			// The stack trace goes to standard error before fail, so the cause of an encode or
			// decode exception is visible alongside the failure message.
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}

}
