/*
 * JUnit round-trip test for ActionControlReq: an action with id 1 and a text parameter is encoded,
 * decoded into a new instance, and compared with the original using equals.
 */
package com.garritia.slife.net.req;

import com.garritia.slife.net.util.DataUtil;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestActionControlReq {

	private short id;
	private short appId;
	private String gGwMac;

	@Before
	public void setUp() throws Exception {
		id = 10;
		appId = (short) 101;
		gGwMac = "00002089848FD97F";
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testGetDataPack() {
		
		ActionControlReq a1 = new ActionControlReq();
		short actionId = 1;
		String actionParameter = "0x0002";
		
		// These two lengths are only printed for inspection; no assertion uses them.
		System.out.println(DataUtil.hexStringToBytes(actionParameter).length);
		System.out.println(actionParameter.length());
		
		 
		a1.setgMsgId(id);
		a1.setgGwMac(gGwMac);
		a1.setgAppId(appId);
		a1.setActionId(actionId);
		// The length is the byte count of the string itself, 6 for the six ASCII characters of
		// "0x0002", not the DataUtil.hexStringToBytes length printed above.
		a1.setActionParameterLen((short)(actionParameter.getBytes().length));
		a1.setActionParameter(actionParameter);

		try {
			a1.encode();

			byte[] dataPack = a1.getDataPack();
			
			System.out.println(a1);
			System.out.println(a1.getDataPackForHexStr());

			ActionControlReq a2 = new ActionControlReq();
			a2.setDataPack(dataPack);
			// Decoding fills the new instance from the copied bytes, so the equality check below
			// depends on every field set above surviving the encode and decode.
			a2.decode();
			
			Assert.assertEquals(a1, a2);

		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("Error: " + e.getMessage());
		}
	}


}
