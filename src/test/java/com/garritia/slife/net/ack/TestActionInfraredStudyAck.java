/*
 * Round-trips an ActionInfraredStudyAck through its byte form and requires the decoded copy to
 * equal the source. JUnit runs setUp before the test method, so each run starts from the same id,
 * app id and gateway MAC.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionInfraredStudyAck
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
		ActionInfraredStudyAck a1 = new ActionInfraredStudyAck();
		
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
			// The test relies on encode producing the bytes that getDataPack returns, so the order
			// of these two calls matters.
			a1.encode();
			byte[] dataPack = a1.getDataPack();
			
			// 创建新的对象
			ActionInfraredStudyAck a2 = new ActionInfraredStudyAck();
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
