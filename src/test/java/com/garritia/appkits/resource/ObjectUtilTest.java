/*
 * Checks that ObjectUtil.encode turns a reply object into ASCII Base64 text and that decode turns
 * it back into the same class with its fields. decode must answer null, not throw, for null,
 * blank, HTML, truncated text or an object of a class outside the reply types.
 */
package com.garritia.appkits.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.OperateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectUtilTest {

	@Test
	public void replyBodyGivesBackTheServersObject() throws Exception {
		User user = new User();
		user.setResultCode(OperateResult.RESULT_CODE_SUCCEED);
		user.setUserId(124);
		user.setUserNickName("小区邻居");
		String body = ObjectUtil.encode(user);
		// plain ASCII, so reading it as UTF-8 (MallAgent) or GBK (ApiClient2) keeps it whole
		assertTrue(body.matches("[A-Za-z0-9+/=]+"));

		// Going through GBK bytes and back models a client reading the body in that charset; ASCII
		// text comes through unchanged.
		OperateResult result = (OperateResult) ObjectUtil.decode(new String(body.getBytes("GBK"), "GBK"));
		assertEquals(OperateResult.RESULT_CODE_SUCCEED, result.getResultCode());
		// decode rebuilds the User subclass, not just OperateResult, so the cast keeps the user's
		// id and nick name.
		assertEquals(Integer.valueOf(124), ((User) result).getUserId());
		assertEquals("小区邻居", ((User) result).getUserNickName());
	}

	@Test
	public void badBodyDecodesToNull() {
		String body = ObjectUtil.encode(new OperateResult(1, "失败"));
		assertNull(ObjectUtil.decode(null));
		assertNull(ObjectUtil.decode(" "));
		assertNull(ObjectUtil.decode("<html><body>502 Bad Gateway</body></html>"));
		// Half of a valid body ends in the middle of the object, and decode must reject that too.
		assertNull(ObjectUtil.decode(body.substring(0, body.length() / 2)));
		// an object of a class that no reply is made of
		assertNull(ObjectUtil.decode(ObjectUtil.encode(new java.io.File("reply"))));
	}
}
