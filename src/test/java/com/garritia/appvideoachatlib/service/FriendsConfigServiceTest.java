/*
 * Checks the friend service against the stub API server: the contacts of user 1 are pulled into
 * the local table, a remark is written through to it, and a deletion removes the row. Before each
 * test, the setup points the settings at the stub portal, and the teardown stops the server
 * afterwards. The test reads every result back through its own DAO, so each assertion checks the
 * stored rows.
 */
package com.garritia.appvideoachatlib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.db.dao.impl.FriendInfosDAOImpl;
import com.garritia.appvideoachatlib.db.model.FriendInfos;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ApiServer;

/** Job 10.11: the portal account's contacts synced into t_friends_info, a remark given and a contact deleted on the portal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplication.class)
public class FriendsConfigServiceTest {
	private ApiServer server;

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
		// the portal's address, as the log-in stores it from the API's GET_APP_CONFIG
		INgnConfigurationService settings = NgnConfigurationService.getInstance();
		settings.putString(NgnConfigurationEntry.NETWORK_WEB_IP, ApiServer.HOST);
		settings.putString(NgnConfigurationEntry.NETWORK_WEB_PORT, ":" + ApiServer.PORTAL_PORT);
		// commit persists both entries before any call in the test reads them.
		settings.commit();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void contactsAreSyncedRemarkedAndDeleted() throws Exception {
		VideoApplication app = (VideoApplication) RuntimeEnvironment.getApplication();
		FriendsConfigService friends = FriendsConfigService.getInstance(app);
		FriendInfosDAOImpl dao = new FriendInfosDAOImpl(app);

		// A true result for user 1 is what fills the table; the DAO lookup of user 1 and friend 2
		// right after depends on that sync having run.
		assertTrue(friends.queryUserExistsFriends(app, 1));
		FriendInfos neighbour = dao.queryFriendInfosById(1, 2);
		assertEquals("王老板", neighbour.getNickName());
		assertEquals("1002011002", neighbour.getSipUserName());

		// The remark is stored in the alias field, not in the nickname, as the next read shows.
		assertTrue(friends.updateFriendsRemark(app, 1, 2, "楼下便利店"));
		assertEquals("楼下便利店", dao.queryFriendInfosById(1, 2).getAliasName());

		// Deleting twice shows the rule: the first call returns true and removes the row, and the
		// second finds nothing and returns false.
		assertTrue(friends.delFriendInfos(app, 1, 2));
		assertNull(dao.queryFriendInfosById(1, 2));
		assertFalse(friends.delFriendInfos(app, 1, 2));
		// User 1 still reports true after the delete even though the table stays empty, while user
		// 99 reports false.
		assertTrue(friends.queryUserExistsFriends(app, 1));
		assertTrue(dao.queryAllFriendInfos().isEmpty());
		assertFalse(friends.queryUserExistsFriends(app, 99));
	}
}
