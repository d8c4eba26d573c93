/*
 * Verifies the encode/decode round trip for MessageRetransAck, which carries its own msgId field
 * besides the header message id.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestMessageRetransAck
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
		MessageRetransAck a1 = new MessageRetransAck();
		
		// 对象赋值
		short msgId = (short) 1;
		short result = (short) 2;
		
		a1.setgMsgId(this.id);
		a1.setgGwMac(this.gGwMac);
		a1.setgAppId(this.appId);
		// gMsgId is 10 from setUp and msgId is 1, so the two id fields hold different values and a
		// mix-up shows as inequality, given equals checks both.
		a1.setMsgId(msgId);
		a1.setResult(result);
		
		// 打包
		try
		{
			a1.encode();
			byte[] dataPack = a1.getDataPack();
			
			// 创建新的对象
			MessageRetransAck a2 = new MessageRetransAck();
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
