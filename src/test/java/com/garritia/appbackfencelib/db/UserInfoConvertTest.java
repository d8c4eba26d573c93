/*
 * Checks UserInfo.convertUser, which copies a signed-in User from the server into the local user
 * row and writes the user's interests through the interest DAO. The stored password comes from the
 * argument rather than from User. Sex codes become text labels and the image id is stored as a
 * string. An interest row left from before is gone afterwards, leaving only the ones on the user.
 * A second call with new data overwrites the stored row.
 */
package com.garritia.appbackfencelib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.db.model.UserInterestType;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.backfence.userMgr.app.pojo.User;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoConvertTest {

	@Test
	public void signedInUserIsStoredWithTypedPasswordAndOnlyTheirInterests() {
		Context ctx = RuntimeEnvironment.getApplication();
		UserInfoDAOImpl userDao = new UserInfoDAOImpl(ctx);
		UserInterestTypeDAOImpl interestDao = new UserInterestTypeDAOImpl(ctx);
		userDao.deleteAllUserInfo();
		// A stale interest under the same user id 7, which convertUser must not leave in the
		// table.
		interestDao.insertInterestType(new UserInterestType(null, 99, "旧兴趣", 1, 1, 7));

		User user = new User();
		user.setUserId(7);
		user.setUserName("13800000000");
		user.setMobileNo("13800000000");
		user.setUserNickName("小王");
		// Sex code 2 is stored as 女; code 1, set further down, becomes 男.
		user.setUserSex(2);
		user.setUserImgID(31);
		user.setCommunityID(5);
		user.setCommunityName("示例小区");
		user.setGroupCloudId("room-5");
		user.setMid(1234);
		user.setSlifeUserName("gw7");
		user.setSlifePwd("gwpwd");
		Interest hiking = new Interest();
		hiking.setInterestID(3);
		hiking.setInterestName("徒步");
		hiking.setFileId(41);
		hiking.setTitleFileId(42);
		user.setInterestList(Arrays.asList(hiking));

		// convertUser returns true for this complete user; its two DAO arguments are where the
		// user and interest rows are written.
		assertTrue(UserInfo.convertUser(user, "secret", interestDao, userDao));

		UserInfo stored = userDao.queryUserInfo();
		assertEquals(7, stored.getUserId().intValue());
		assertEquals("secret", stored.getUserPwd());
		assertEquals("13800000000", stored.getUserPhone());
		assertEquals("小王", stored.getNickName());
		assertEquals("女", stored.getUserSex());
		assertEquals("31", stored.getUserIcon());
		assertEquals(5, stored.getCommunityID().intValue());
		assertEquals("示例小区", stored.getCommunityName());
		assertEquals("room-5", stored.getGroupCloudId());
		assertEquals(1234, stored.getMid().intValue());
		assertEquals("gw7", stored.getSlifeUserName());
		assertEquals("gwpwd", stored.getSlifePwd());

		List<UserInterestType> interests = interestDao.queryAllInterestInfo();
		assertEquals(1, interests.size());
		assertEquals(3, interests.get(0).getInterestId().intValue());
		// The interest image id comes from the interest's fileId (41), not from its titleFileId
		// (42).
		assertEquals(41, interests.get(0).getInterestImgId().intValue());
		assertEquals(7, interests.get(0).getUserId().intValue());

		user.setUserSex(1);
		// Converting again replaces the single stored user, so queryUserInfo sees the new sex and
		// password. The return value is not checked on this call.
		UserInfo.convertUser(user, "secret2", interestDao, userDao);
		stored = userDao.queryUserInfo();
		assertEquals("男", stored.getUserSex());
		assertEquals("secret2", stored.getUserPwd());
	}
}
