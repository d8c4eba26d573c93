/*
 * Encodes a NodeAddAck with header fields, a node id and a result, decodes the bytes into a fresh
 * instance and asserts equality. An exception along the way becomes a test failure.
 */
package com.garritia.slife.net.ack;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestNodeAddAck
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
		NodeAddAck a1 = new NodeAddAck();
		
		// 对象赋值
		short nodeId = (short) 1;
		short result = (short) 2;
		
		a1.setgMsgId(this.id);
		a1.setgGwMac(this.gGwMac);
		a1.setgAppId(this.appId);
		a1.setNodeId(nodeId);
		a1.setResult(result);
		
		// 打包
		try
		{
			a1.encode();
			byte[] dataPack = a1.getDataPack();
			
			// 创建新的对象
			NodeAddAck a2 = new NodeAddAck();
			a2.setDataPack(dataPack);
			a2.decode();
			
			System.out.println("a1: " + a1);
			System.out.println("a2: " + a2);
			
			// An AssertionError from a mismatch is not an Exception, so it skips the catch block
			// and fails the test directly.
			Assert.assertEquals(a1, a2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}		
	}

}
