// Stand-in for the AnyChat video SDK's com.bairuitech.anychat.AnyChatCoreSDK (no registry serves the
// SDK, its native engine or its media server): connecting, logging in and entering a room succeed
// and are answered through the registered AnyChatBaseEvent on the main looper, as the SDK does;
// camera, audio, video, recording and per-user queries do nothing visible. Options are kept so
// that they read back as set.
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {
	private static AnyChatCoreSDK instance;
	private static final Map<Integer, Integer> options = new HashMap<Integer, Integer>();
	public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
	public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();
	public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
	private AnyChatBaseEvent baseEvent;

	public static synchronized AnyChatCoreSDK getInstance(Context context) {
		if (instance == null) {
			instance = new AnyChatCoreSDK();
		}
		return instance;
	}

	public static synchronized int SetSDKOptionInt(int optname, int optval) {
		options.put(optname, optval);
		return 0;
	}

	public static synchronized int GetSDKOptionInt(int optname) {
		Integer v = options.get(optname);
		return v == null ? 0 : v;
	}

	public static int SetSDKOptionString(int optname, String optval) {
		return 0;
	}

	public void SetBaseEvent(AnyChatBaseEvent e) {
		baseEvent = e;
	}

	public void SetVideoCallEvent(AnyChatVideoCallEvent e) {
	}

	public void SetRecordSnapShotEvent(AnyChatRecordEvent e) {
	}

	public int InitSDK(int osver, int flags) {
		return 0;
	}

	public int Connect(String serverAddr, int port) {
		final AnyChatBaseEvent e = baseEvent;
		if (e != null) {
			post(new Runnable() {
				public void run() {
					e.OnAnyChatConnectMessage(true);
				}
			});
		}
		return 0;
	}

	/** The user id is the server's in the SDK; here it is made from the name. */
	public int Login(final String userName, String password) {
		final AnyChatBaseEvent e = baseEvent;
		if (e != null) {
			post(new Runnable() {
				public void run() {
					e.OnAnyChatLoginMessage(userName.hashCode() & 0x7fffffff, 0);
				}
			});
		}
		return 0;
	}

	public int EnterRoom(final int roomId, String password) {
		final AnyChatBaseEvent e = baseEvent;
		if (e != null) {
			post(new Runnable() {
				public void run() {
					e.OnAnyChatEnterRoomMessage(roomId, 0);
				}
			});
		}
		return 0;
	}

	public int EnterRoomEx(String roomName, String password) {
		return EnterRoom(roomName.hashCode() & 0x7fffffff, password);
	}

	public int LeaveRoom(int roomId) {
		return 0;
	}

	public int Logout() {
		return 0;
	}

	public int Release() {
		return 0;
	}

	public int UserCameraControl(int userId, int open) {
		return 0;
	}

	public int UserSpeakControl(int userId, int open) {
		return 0;
	}

	public int UserInfoControl(int userId, int infoType, int param1, int param2, String strParam) {
		return 0;
	}

	public int QueryUserStateInt(int userId, int infoName) {
		return 0;
	}

	public int AudioSetVolume(int device, int volume) {
		return 0;
	}

	public String[] EnumVideoCapture() {
		return new String[0];
	}

	public int SelectVideoCapture(String captureName) {
		return 0;
	}

	public int StreamRecordCtrlEx(int userId, int startRecord, int flags, int param, String userStr) {
		return 0;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
