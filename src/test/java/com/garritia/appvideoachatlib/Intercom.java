package com.garritia.appvideoachatlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garritia.anychatsdklib.video.AnyChatSDKManager;
import com.garritia.appportallib.aidl.UserInfo;
import com.garritia.appvideoachatlib.anychat.AnyChatApiManager;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.common.push.PushClientBuiness;
import com.garritia.appvideoachatlib.db.DBHelper;
import com.garritia.appvideoachatlib.event.AnyChatBaseEventListener;
import com.garritia.appvideoachatlib.service.AnychatStateMachineMobile;
import com.garritia.appvideoachatlib.service.CallTimeOutService;
import com.garritia.appvideoachatlib.service.PushClientService;
import com.garritia.appvideoachatlib.service.impl.AccountConfigService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.appvideoachatlib.util.LeaveVideoAndPlayVideoManager;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.smartcommunity.sipMgr.app.pojo.SipAccount;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubhosts.DoorStation;
import stubhosts.Hosts;
import stubhosts.PushServer;

/**
 * The video library of a signed-in user on the hosts of stubs/stubhosts (on free ports): the
 * account saved as the portal log-in (job 10.1) saves it, the push channel started as the app
 * starts it, a door station beside it. The library keeps its parts in singletons bound to the
 * first application; each test gets them afresh, as a new app process would.
 */
public class Intercom {
	public static final String NUMBER = "1002011001", DOOR = "1002010001", USER = "13800000001", PASSWORD = "123456";
	public static final String APP_CONTEXT = "com.garritia.app_portal_video_unit.base.AppContext";

	public final PushServer push;
	private ServiceController<PushClientService> service;
	private DoorStation door;

	public Intercom() throws Exception {
		reset();
		push = new PushServer(0);
	}

	/** Saves the SIP account, the portal's settings (the hosts by the name localhost) and the portal user row. */
	public void provision(int filePort) {
		SipAccount account = new SipAccount();
		account.setUserName(USER);
		account.setUserPwd(PASSWORD);
		account.setPrivateIdentity(NUMBER);
		AccountConfigService.getInstance().saveAccountInfo(account);
		AppConfig config = new AppConfig();
		config.addFunctionPoint("FP_VIDEO_MESSAGE_CALLEE", "true");
		config.addSystemSet("R_SET_SIP_PHONE_SIZE", "10");
		config.addSystemSet("R_SET_SIP_PHONE_HOME_SIZE", "4");
		config.addSystemSet("R_SET_PUSH_SERVER_IP", Hosts.HOST);
		config.addSystemSet("R_SET_PUSH_SERVER_PORT", String.valueOf(push.getPort()));
		config.addSystemSet("R_SET_FILE_SERVER_IP", Hosts.HOST);
		config.addSystemSet("R_SET_FILE_SERVER_PORT", String.valueOf(filePort));
		config.addSystemSet("NETWORK_PCSCF_HOST", Hosts.HOST);
		config.addSystemSet("NETWORK_PCSCF_PORT", "8906");
		AccountConfigService.getInstance().saveAccountConfig(config);
		UserInfo user = new UserInfo();
		user.setUserId(1);
		user.setUserName(USER);
		user.setUserPwd(PASSWORD);
		user.setUserNickName("小李");
		VideoDataManager.getInstance(RuntimeEnvironment.getApplication()).insertUserInfo(user);
	}

	/** Starts the push client service and waits until the channel is connected (broadcast tag 4). */
	public void connect() {
		service = Robolectric.buildService(PushClientService.class).create();
		await(() -> broadcast(APP_CONTEXT, i -> i.getIntExtra("tag", -1) == 4));
	}

	public DoorStation door() throws InterruptedException {
		door = new DoorStation(Hosts.HOST, push.getPort(), DOOR, 7);
		return door;
	}

	public void close() throws Exception {
		if (door != null) {
			door.close();
		}
		if (service != null) {
			service.destroy();
		}
		push.stop();
		reset();
	}

	/** The last broadcast of the action that matches, or null. */
	public static Intent broadcast(String action, Predicate<Intent> match) {
		Intent found = null;
		for (Intent i : new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
			if (action.equals(i.getAction()) && match.test(i)) {
				found = i;
			}
		}
		return found;
	}

	/** The door station's next line that starts with the prefix (earlier ones are dropped), running the main looper meanwhile. */
	public static String line(DoorStation door, String prefix) {
		return await(() -> {
			String line = door.received.poll();
			return line != null && line.startsWith(prefix) ? line : null;
		});
	}

	/** Runs the main looper until the value is there (not null, not false), 25 s at most. */
	public static <T> T await(Supplier<T> value) {
		long end = System.currentTimeMillis() + 25000;
		for (T v; ; ) {
			shadowOf(Looper.getMainLooper()).idle();
			v = value.get();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void reset() throws Exception {
		PushClient.setInstance();
		VideoApplicationMobile.isLoadFinish = false;
		for (Class<?> c : new Class<?>[] { NgnConfigurationService.class, AccountConfigService.class, VideoDataManager.class,
				DBHelper.class, PushClientBuiness.class, AnychatStateMachineMobile.class, CallTimeOutService.class,
				AnyChatApiManager.class, AnyChatSDKManager.class, AnyChatBaseEventListener.class,
				LeaveVideoAndPlayVideoManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}
}
