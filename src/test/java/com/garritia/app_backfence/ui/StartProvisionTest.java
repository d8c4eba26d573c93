package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** The start screen's portal and SIP provisioning of the video library (job 10.1), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartProvisionTest {

	/**
	 * 10.1: the start after log-in keeps the portal user in the video DB and the home's SIP account
	 * and function points in the settings; an account bound to no home (its notice: RegisterJobsTest)
	 * is left no intercom settings.
	 */
	@Test
	public void startProvisionsTheIntercomOfTheBoundHome() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			INgnConfigurationService settings = NgnConfigurationService.getInstance();
			assertTrue(new AppHost().login("13800000001", "123456") instanceof MainActivity);
			assertEquals("13800000001", VideoDataManager.getInstance(app).queryUserInfo().getUserName());
			assertEquals("1002011001", settings.getString(NgnConfigurationEntry.IDENTITY_IMPI, ""));
			assertTrue(settings.getBoolean(NgnConfigurationEntry.FP_VIDEO_MESSAGE_CALLEE, false));

			// logged out, a neighbour who has just registered (no home bound on the portal) logs in
			post(l -> MallAgent.getInstance().registerSmsCode("13800000003", l));
			post(l -> MallAgent.getInstance().register("13800000003", server.smsCode("13800000003"), "123456", "小张", "1", null, l));
			((AppContext) app).logout();
			assertTrue(new AppHost().login("13800000003", "123456") instanceof MainActivity);
			assertNull(VideoDataManager.getInstance(app).queryUserInfo());
			assertEquals("", settings.getString(NgnConfigurationEntry.IDENTITY_IMPI, ""));
			assertEquals("127.0.0.1", settings.getString(NgnConfigurationEntry.R_SET_PUSH_SERVER_IP, ""));
		} finally {
			server.stop();
		}
	}

	private static void post(Consumer<MallAgent.OnHttpResultListener> request) throws Exception {
		CompletableFuture<String> body = new CompletableFuture<String>();
		request.accept(body::complete);
		body.get(10, TimeUnit.SECONDS);
	}
}
