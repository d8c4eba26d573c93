/*
 * Runs the app-side DAOs against the Robolectric application's database and pins down what an
 * insert does when a row with the same key already exists. An activity inserted twice with id 70
 * leaves one row holding the second insert's values, read the same by list and by id. A group
 * member inserted twice with the same group and member ids keeps the later nick name and last
 * time, but the first group name and join time. A second bulletin replaces the first even though
 * the ids differ. Different member ids in one group are both kept.
 */
package com.garritia.appbackfencelib.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.CommunityBulletinInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.GroupMemberInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.ActivityInfo;
import com.garritia.appbackfencelib.db.model.CommunityBulletinInfo;
import com.garritia.appbackfencelib.db.model.GroupMemberInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDaoTest {

	/**
	 * Builds an activity stored under id 70, the second constructor argument, which
	 * queryActivityInfoById looks up below. Only the title varies between calls. The arguments
	 * 100, 80 and 7 are read back as plan money, cost money and creator id, and 1栋 as the address.
	 */
	private static ActivityInfo activity(String title) {
		return new ActivityInfo(0, 70, title, "介绍", "2024-05-01", "2024-05-02", "2024-04-30", 100, 80, "20",
				"13800000000", 1, 0, 2, 7, 3, 9, "http://localhost/a.png", "2024-04-01", "1栋");
	}

	@Test
	public void rowsAreReplacedByTheirKeysAndReadBackWhole() {
		Context ctx = RuntimeEnvironment.getApplication();
		ActivityInfoDAOImpl acts = new ActivityInfoDAOImpl(ctx);
		// Starts from an empty table, so the size check below counts only this test's rows.
		acts.deleteAllActivityInfo();
		acts.insertActivityInfo(activity("旧标题"));
		acts.insertActivityInfo(activity("徒步"));
		List<ActivityInfo> all = acts.queryActivityInfo();
		assertEquals(1, all.size());
		// Both read paths, the full list and the lookup by id 70, must return the whole second
		// row, not a mix of the two inserts.
		for (ActivityInfo a : new ActivityInfo[] { all.get(0), acts.queryActivityInfoById(70) }) {
			assertEquals("徒步", a.getTitle());
			assertEquals(100, a.getPlanMoney().intValue());
			assertEquals(80, a.getCostMoney().intValue());
			assertEquals(7, a.getCreateUserId().intValue());
			assertEquals("1栋", a.getActAddress());
		}

		GroupMemberInfoDAOImpl members = new GroupMemberInfoDAOImpl(ctx);
		// Clearing group 3 first means the two inserts below meet only each other.
		members.deleteAllMemberInfoBygroupId(3);
		members.insertGroupMemberInfoById(new GroupMemberInfo(3, 9, "跑团", "小王", "2024-01-01", "2024-01-02"));
		// Same group 3 and member 9 as the previous insert, so this one updates the existing row.
		// As the asserts show, only the nick name and last time take the new values, while the
		// group name and join time stay from the first insert.
		members.insertGroupMemberInfoById(new GroupMemberInfo(3, 9, "改名", "老王", "2024-03-03", "2024-03-04"));
		GroupMemberInfo m = members.queryGroupMemberInfoBygroupIdAndmemberId(3, 9);
		assertEquals("老王", m.getMemberNikeName());
		assertEquals("2024-03-04", m.getMemberLastTime());
		assertEquals("跑团", m.getGroupName());
		assertEquals("2024-01-01", m.getMemberJoinTime());

		CommunityBulletinInfoDAOImpl bulletins = new CommunityBulletinInfoDAOImpl(ctx);
		bulletins.insertCommunityBulletinInfo(new CommunityBulletinInfo(1, "停水", "明日停水", "v1", "2024-05-01", "2024-04-30", 7, "11", "http://localhost/1.png"));
		bulletins.insertCommunityBulletinInfo(new CommunityBulletinInfo(2, "停电", "明日停电", "v2", "2024-05-02", "2024-05-01", 7, "12", "http://localhost/2.png"));
		// Two inserts with bulletin ids 1 and 2 leave a single row, and it is the later one, so
		// the id is not what keeps bulletins apart.
		List<CommunityBulletinInfo> kept = bulletins.queryAllCommunityBulletinInfo();
		assertEquals(1, kept.size());
		assertEquals("停电", bulletins.queryCommunityBulletinInfo(2).getTitle());
	}

	@Test
	public void aGroupKeepsEachOfItsMembers() {
		GroupMemberInfoDAOImpl members = new GroupMemberInfoDAOImpl(RuntimeEnvironment.getApplication());
		members.insertGroupMemberInfoById(new GroupMemberInfo(4, 1, "羽毛球群", "小李", "2024-01-01", "2024-01-02"));
		members.insertGroupMemberInfoById(new GroupMemberInfo(4, 2, "羽毛球群", "王老板", "2024-01-01", "2024-01-02"));
		// Member ids 1 and 2 differ, so both rows stay under group 4, unlike the same-member case
		// above.
		assertEquals(2, members.queryGroupMemberInfoById(4).size());
		assertEquals("小李", members.queryGroupMemberInfoBygroupIdAndmemberId(4, 1).getMemberNikeName());
	}
}
