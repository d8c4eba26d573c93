/*
 * Checks the video library's DAOs against the application's databases. The first test calls a
 * delete on most DAOs and expects each to answer 1. It calls a query on three DAOs and expects a
 * non-null result, and it expects a location insert to answer 1. The second test round-trips rows
 * through the community, build, unit, contact, location, label and file DAOs. That includes
 * t_file_info, which the video side and the app side each define with their own columns. The third
 * test shows that storing a friend again with the same two ids replaces the earlier row.
 */
package com.garritia.appvideoachatlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.garritia.appbackfencelib.db.dao.impl.FileInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.AuthorityDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.BuildInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.CommunityDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.CommunityDeviceInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.ContactDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.DeviceInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.FileDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.FloorInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.FriendInfosDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.LableDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.LocationInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.MachineInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.MachineNoticeInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.OpenLockLogDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.PhoneInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.ShSecurityAlarmDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.SipInfoDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.SystemConfigInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.UnitInfoDAOImpl;
import com.garritia.appvideoachatlib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appvideoachatlib.db.model.BuildInfo;
import com.garritia.appvideoachatlib.db.model.CommunityInfo;
import com.garritia.appvideoachatlib.db.model.ContactInfo;
import com.garritia.appvideoachatlib.db.model.FileInfo;
import com.garritia.appvideoachatlib.db.model.FriendInfos;
import com.garritia.appvideoachatlib.db.model.LableInfo;
import com.garritia.appvideoachatlib.db.model.LocationInfo;
import com.garritia.appvideoachatlib.db.model.UnitInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDaoTest {

	@Test
	public void everyVideoDaoFindsItsTable() {
		Context ctx = RuntimeEnvironment.getApplication();
		// execSQL answers 0 and a query no cursor (null) when the table is missing
		int[] cleared = { new AuthorityDAOImpl(ctx).deleteAuthorityInfo(), new BuildInfoDAOImpl(ctx).delBuildInfos(),
				new CallLogDaoImpl(ctx).deleteCallLogInfo(), new CommunityDAOImpl(ctx).deleteCommunityInfo(),
				new CommunityDeviceInfoDAOImpl(ctx).deleteCommunityDeviceInfo(), new ContactDaoImpl(ctx).deleteContactInfo(),
				new DeviceInfoDAOImpl(ctx).delDeviceInfo(), new FileDaoImpl(ctx).deleteFileInfo(),
				new FloorInfoDAOImpl(ctx).delFloorInfos(), new OpenLockLogDAOImpl(ctx).deleteOpenLockLogInfo(),
				new PhoneInfoDAOImpl(ctx).delPhoneInfo(), new ShSecurityAlarmDAOImpl(ctx).deleteShSecurityAlarm(),
				new SipInfoDaoImpl(ctx).deleteSipInfo(), new SystemConfigInfoDAOImpl(ctx).deleteSystemConfigInfo(),
				new UnitInfoDAOImpl(ctx).delUnitInfos(), new UserInfoDAOImpl(ctx).deleteUserInfo(),
				new LableDaoImpl(ctx).delLable(1) };
		// Every entry must be 1; a 0 points, by its place in the array, to the DAO whose table
		// could not be found.
		for (int c : cleared) {
			assertEquals(1, c);
		}
		// These three DAOs have no delete in the array above, so a query stands in for their table
		// check.
		assertNotNull(new FriendInfosDAOImpl(ctx).queryAllFriendInfos());
		assertNotNull(new MachineInfoDAOImpl(ctx).queryAllMachineInfo());
		assertNotNull(new MachineNoticeInfoDAOImpl(ctx).queryMachineNoticeInfos());
		// The location insert answers 1 once the row is written.
		assertEquals(1, new LocationInfoDAOImpl(ctx).insertLocationInfo(new LocationInfo(29.56, 106.55, "重庆市")));
	}

	@Test
	public void videoRowsRoundTripBesideTheAppTablesOfTheSameName() {
		Context ctx = RuntimeEnvironment.getApplication();
		CommunityDAOImpl communities = new CommunityDAOImpl(ctx);
		// Each table is emptied before its insert, so the lookups below see only this test's row
		// at index 0.
		communities.deleteCommunityInfo();
		communities.insertCommunityInfo(new CommunityInfo(5, "示例小区"));
		// The community stored with id 5 is read back as the single stored community.
		assertEquals(5, communities.queryCommunityInfo().getCommunityId());
		BuildInfoDAOImpl builds = new BuildInfoDAOImpl(ctx);
		builds.delBuildInfos();
		// BuildInfo(5, 51, …) links build 51 to community 5, so the lookup by community id 5 finds
		// it; unit 511 below is linked to build 51 in the same way.
		builds.insertBuildInfo(new BuildInfo(5, 51, "1栋"));
		assertEquals("1栋", builds.queryBuildInfosByCommId(5).get(0).getBuildName());
		UnitInfoDAOImpl units = new UnitInfoDAOImpl(ctx);
		units.delUnitInfos();
		units.insertUnitInfo(new UnitInfo(51, 511, "1单元"));
		assertEquals(511, units.queryUnitInfosByBuildId(51).get(0).getUnitId());

		ContactDaoImpl contacts = new ContactDaoImpl(ctx);
		contacts.deleteContactInfo();
		// The contact is found by its SIP account 1004 and returns the alias 老张, given as the
		// fourth argument.
		contacts.insertContactInfo(new ContactInfo(0, "1004", "张三", "老张", "1栋1单元"));
		assertEquals("老张", contacts.queryContactInfoBySipAccount("1004").getUsernameAlias());

		LocationInfoDAOImpl locations = new LocationInfoDAOImpl(ctx);
		locations.insertLocationInfo(new LocationInfo(29.56, 106.55, "重庆市"));
		// Longitude is the second constructor argument; doubles are compared within 1e-9. The
		// location table is not cleared here, but the rows from both tests carry the same values.
		assertEquals(106.55, locations.getLocationInfo().getLongitude(), 1e-9);

		LableDaoImpl lables = new LableDaoImpl(ctx);
		lables.insertLableInfo(new LableInfo("A1B2C3"));
		// getLableByName answers 1 for this label after one insert, the same check the push test
		// uses for a stored card.
		assertEquals(1, lables.getLableByName("A1B2C3"));

		// t_file_info stands in both databases with other columns
		FileDaoImpl videoFiles = new FileDaoImpl(ctx);
		// Only the video-side file table is emptied; the app-side row is added without clearing
		// its table.
		videoFiles.deleteFileInfo();
		FileInfo message = new FileInfo();
		message.setFileType(1);
		message.setFileUrl("/sdcard/AnyChat/1004.mp4");
		message.setCallBeginTime("1714500000000");
		message.setCallTime("00:12");
		// The video-side insert answers 1 once its row, with type, local URL, begin time and call
		// time, is written.
		assertEquals(1, videoFiles.insertFileInfo(message));
		FileInfoDAOImpl appFiles = new FileInfoDAOImpl(ctx);
		// The app-side FileInfo, under the same table name, goes through its own DAO with id 8 and
		// a URL.
		assertEquals(1, appFiles.insertFileInfo(new com.garritia.appbackfencelib.db.model.FileInfo(8, "http://localhost/f.png", "2024-05-01", "说明")));
		List<FileInfo> stored = videoFiles.queryFileInfos();
		// The video DAO still sees exactly one row, its own, so the app-side insert landed in the
		// other database.
		assertEquals(1, stored.size());
		assertEquals("/sdcard/AnyChat/1004.mp4", stored.get(0).getFileUrl());
		assertEquals("00:12", stored.get(0).getCallTime());
		// The app side reads its own row back by id 8 with the URL it was given.
		assertEquals("http://localhost/f.png", appFiles.queryFileInfo(8).getUrl());
	}

	@Test
	public void aFriendStoredAgainTakesTheNewData() {
		FriendInfosDAOImpl friends = new FriendInfosDAOImpl(RuntimeEnvironment.getApplication());
		// The first two arguments, 1 and 2, are the pair that queryFriendInfosById looks up.
		friends.insertFriendInfo(new FriendInfos(1, 2, 0, "王老板", "", "1002011002", "1栋", "", "", "", 0, 0, 0, "", 0, 0));
		friends.insertFriendInfo(new FriendInfos(1, 2, 0, "王总", "", "1002011002", "2栋", "", "", "", 0, 0, 0, "", 0, 0));
		// The second insert with the same pair replaces the first, leaving one row with the new
		// nick name 王总 and address 2栋.
		assertEquals(1, friends.queryAllFriendInfos().size());
		assertEquals("王总", friends.queryFriendInfosById(1, 2).getNickName());
		assertEquals("2栋", friends.queryFriendInfosById(1, 2).getAddress());
	}
}
