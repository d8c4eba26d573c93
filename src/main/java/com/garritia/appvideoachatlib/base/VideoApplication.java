/*
 * Holds the process-wide state for video calling: shared preferences, the configuration service, a
 * bound music service, a static wake lock and the listeners for the call state machine. onCreate
 * builds an anonymous state-machine listener. Each of its callbacks either forwards to a
 * registered AnyChatVideoBaseEvent, normally a call screen, or acts on its own when none is set:
 * it plays tones subject to do-not-disturb, opens the call activity chosen by isUnit, and closes
 * that activity when the call ends. Login, leave-room, logout and result handling are posted to a
 * Handler, so they run on the main looper rather than on the callback's thread. Login does nothing
 * until other code has assigned the public SDK manager, listener and userInfo fields.
 */
package com.garritia.appvideoachatlib.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.garritia.anychatsdklib.base.CustomApplication;
import com.garritia.appkits.service.MusicService;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appportallib.aidl.UserInfo;
import com.garritia.appvideoachatlib.anychat.AnyChatApiManager;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.event.AnyChatBaseEventListener;
import com.garritia.appvideoachatlib.event.NetworkBaseEventListener;
import com.garritia.appvideoachatlib.event.PushBaseEventListener;
import com.garritia.appvideoachatlib.impl.AnychatBaseListener;
import com.garritia.appbackfencelib.net.VisionConfig;
import com.garritia.appvideoachatlib.service.AnychatStateMachine;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.appvideoachatlib.ui.video.VideoActivity;
import com.garritia.appvideoachatlib.ui.video.VideoActivityMie;
import com.garritia.appvideoachatlib.ui.video.VideoActivityUnit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoApplication extends CustomApplication implements AnychatStateMachine.BaseEventListener {

    public static final int ACTION_NONE = 0;
    public static final int ACTION_RESTORE_LAST_STATE = 1;
    public static final int ACTION_SHOW_AVSCREEN = 2;
    public static final int ACTION_SHOW_CONTSHARE_SCREEN = 3;
    public static final int ACTION_SHOW_SMS = 4;
    public static final int ACTION_SHOW_CHAT_SCREEN = 5;

    private static Logger logger = LoggerFactory.getLogger(VideoApplication.class);

	/**
	 * Set once in onCreate: 1 when the device runs API level 18 or higher, otherwise 0.
	 */
	public static int           isAndroidSystemVersion  = 0;
	private SharedPreferences   mSp                  = null;
    /**
     * Application context captured in onCreate; getContext returns null before then, and
     * getPowerManager relies on it.
     */
    private static Context		context					= null;

	public static final String	USERIP                = "UserIP";                                     // 用户登录的IP地址
	public static final String	USERPORT              = "UserPort";                                   // 用户登录的端口

    /**
     * Cleared in onTerminate so a later start of the process begins with the flag false.
     */
    public static boolean       isLoadFinish            = false;

    public static String        srcPhone                = "";

	public static final String	EDIP                  = "webIP";                                        // 出入侵网关IP
	public static final String	MUSERIP               = "203.0.113.10";                                       // 物业网关IP
	public static final String	MUSERPORT             = "8960";

    public static final String  OPEN_LOCK_PWD = "openLockPwd";                // 远程开门密码
    public static final String  DEFAULT_NUMBER = "defaultNumber";           // 默认呼叫号码
    public static final String  LOGIN_USER_NAME = "loginUserName";          // 登录用户名
    public static final String  LOGIN_USER_PWD = "loginUserPwd";            // 登录用户密码
    public static final String  UPDATE_CALL_WHITE_LIST_TIME = "updateCallWhiteListTime";    // 更新呼叫信任列表时间
    public static final String  DEFAULT_LATITUDE ="defaultLATITUDE";        // 纬度
    public static final String  DEFAULT_LONGITUDE ="defaultLONGITUDE";      // 经度

    public static final String  UNIT_TOP_IS_SHOW_COMMUNITY = "UNIT_TOP_IS_SHOW_COMMUNITY"; //就近优先社区选择另行处理

    /**
     * Both are created lazily on first use and shared by the whole process, which is why they are
     * static.
     */
    private static PowerManager sPowerManager;
    private static PowerManager.WakeLock sPowerManagerLock;

	final private String        spFileName            = "APP_Video_config";

	/**
	 * Filled asynchronously by MusicNoticeConnection once the bind completes, so getCharNotific
	 * returns null until the service has connected.
	 */
	private MusicService        mCharNotific          = null;

	// 音频消息监视器
	private MusicNoticeConnection musicNoticeConn     = null;

    // 配置文件
    private INgnConfigurationService mConfigurationService = null;

    // 物业电话
    private String wyPhone = null;

    // AnyChat 相关的变量
    public  AnyChatApiManager           anyChatApiManager       = null;
    /**
     * Must be assigned before the state machine delivers onLogin or onEndCall, because those
     * callbacks call it without a null check.
     */
    public  AnychatStateMachine         anychatStateMachine     = null;
    public  PushBaseEventListener       pushBaseEventListener   = null;
    public  NetworkBaseEventListener    networkBaseEventListener= null;
    public  AnychatBaseListener         anychatBaseListener     = null;
    public  AnychatStateMachine.AnychatEventListener anychatEventListener = null;

    /**
     * When non-null, a screen takes over ringing, ring-back, leave-room, logout and end-call
     * handling; when null, the application falls back to its own defaults.
     */
    private AnyChatVideoBaseEvent       videoBaseEvent          = null;


    public UserInfo userInfo = null;

    /**
     * Selects the call screen: "0" VideoActivity, "1" VideoActivityUnit, "2" VideoActivityMie, and
     * any other value VideoActivity; "1" also changes how an inbound onLogin is handled.
     */
    private String isUnit = "0";

    /**
     * Stashed by onLogin just before ONLOGIN is posted, because an empty message carries no data;
     * a second onLogin that arrives before the message runs overwrites them.
     */
    private String loginUserName = null;
    private String loginUserPwd = null;

    /**
     * Message codes handled by the handler below; each maps to one private action.
     */
    private final int   ONLOGIN = 0;
    private final int   LEAVEROOM = 1;
    private final int   ONRESULT = 2;
    private final int   LOGOUT = 3;

    /**
     * Created with the no-argument constructor while the Application is constructed on the main
     * thread, so every posted action runs there in posting order.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONLOGIN:
                    loginAnyC(loginUserName, loginUserPwd);
                    break;
                case LEAVEROOM:
                    leaveRoom();
                    break;
                case ONRESULT:
                    result();
                    break;
                case LOGOUT:
                    logout();
                    break;
            }
        }
    };

    @Override
	public void onCreate() {
		// The superclass must finish initialising before the preferences, services and binds below
		// are used.
		super.onCreate();
        context = getApplicationContext();

        // 获得配置文件
        mSp = getSharedPreferences(spFileName, Context.MODE_PRIVATE);

        // The configuration singleton is fetched only if nothing has set it yet, so a value
        // assigned earlier is kept.
        if (mConfigurationService == null) {
            mConfigurationService = NgnConfigurationService.getInstance();
        }

		// Falls back to "1000000000" when no property-management number has been configured.
		this.wyPhone = mConfigurationService.getString(NgnConfigurationEntry.R_SET_PROPERTY_MANAGEMENT_PHONE, "1000000000");

        // 音频消息监视器
        musicNoticeConn = new MusicNoticeConnection();
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the connection object
        // is kept so onTerminate can unbind it.
        bindService(intent, musicNoticeConn, Context.BIND_AUTO_CREATE);

        if (Build.VERSION.SDK_INT >= 18) {
            isAndroidSystemVersion = 1;
        } else {
            isAndroidSystemVersion = 0;
        }

        // Its callbacks read isUnit and videoBaseEvent when they fire, not when the listener is
        // built, so changes made after onCreate still take effect.
        anychatEventListener = new AnychatStateMachine.AnychatEventListener() {
            @Override
            public void onLogin(String userName, String pwd) {
                logger.debug("AppContext - onLogin() - userName:{}", userName);

                // Call type 2 is the inbound case, per the comment in onLinkMedia. With isUnit "1"
                // an inbound login is turned into a bye request instead of a login.
                if (isUnit.equals("1") && anychatStateMachine.getCallType() == 2) {
                    // 如果是物业挂断电话
                    if (anychatStateMachine.getCallType() == 2) {
                        anychatStateMachine.sendByeReq();
                    }
                } else {
                    loginUserName = userName;
                    loginUserPwd = pwd;
                    // The login itself runs later on the main thread through the handler, using
                    // the fields set just above.
                    handler.sendEmptyMessage(ONLOGIN);
                }
            }

            @Override
            public void onEnterRoom(String roomName, String pwd) {
                logger.debug("AppContext - onEnterRoom() - roomName:{}", roomName);

                enterRoomAnyC(roomName);
            }

            @Override
            public void onLinkMedia(Integer userId, boolean openAudio, boolean openVideo) {
                logger.debug("AppContext - onLinkMedia() - userId:{}, openAudio:{}, openVideo:{}", userId, openAudio, openVideo);
                // The screen is opened only when a state machine exists and a remote user id was
                // supplied.
                if (anychatStateMachine != null && userId != null) {

                    // 如果是呼入，自动打开对应视频
                    if (anychatStateMachine.getCallType() == 2) {
                        Intent intent = null;
                        // Same choice as in onEndCall, so the activity opened here is the one
                        // closed there. For example, isUnit "2" opens VideoActivityMie, and an
                        // unknown value such as "5" opens VideoActivity.
                        if (isUnit.equals("0")) {
                            intent = new Intent(context, VideoActivity.class);
                        } else if (isUnit.equals("1")) {
                            intent = new Intent(context, VideoActivityUnit.class);
                        } else if (isUnit.equals("2")) {
                            intent = new Intent(context, VideoActivityMie.class);
                        } else {
                            intent = new Intent(context, VideoActivity.class);
                        }

                        // Starting an activity from the application context rather than from an
                        // activity requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The user id is passed as a string extra under the key "UserID".
                        intent.putExtra("UserID", "" + userId);
                        logger.debug("onCreate() video - userID:{}", "" + userId);
                        context.startActivity(intent);
                    }
                }

                // The registered screen is notified whether or not an activity was started above.
                if (videoBaseEvent != null) {
                    videoBaseEvent.onLinkMedia(userId, openAudio, openVideo);
                }
            }

            @Override
            public void onRinging(boolean isRing) {
                logger.debug("AppContext - onRinging() - isRing:{}, videoBaseEvent:{}", isRing, videoBaseEvent);
                // A registered screen handles ringing itself; otherwise the application plays or
                // stops the ringtone.
                if (videoBaseEvent != null) {
                     videoBaseEvent.onRinging(isRing);
                } else {
                    if (isRing) {
                        // 判断是否设置免打扰
                        boolean isOpenDisturb = mConfigurationService.getBoolean(NgnConfigurationEntry.L_SET_IS_OPEN_DISTURB, false);
                        if (isOpenDisturb) {
                            if (isdisturbTime()) {
                                logger.debug("getRemoteUserInfo() - 免打扰时间 ... ");
                            } else {
                                logger.debug("getRemoteUserInfo() - 不是免打扰时间 ... ");
                                startRingtone();
                            }
                        } else {
                            startRingtone();
                        }
                    } else {
                        stopRingtone();
                    }
                }
            }

            @Override
            public void onRingBack(boolean isRing) {
                logger.debug("AppContext - onRingBack() - isRing:{}", isRing);

                if (videoBaseEvent != null) {
                    videoBaseEvent.onRingBack(isRing);
                } else {
                    if (isRing) {
                        // With no screen registered, the application plays or stops the ring-back
                        // tone itself.
                        startRingBackTone();
                    } else {
                        stopRingBackTone();
                    }
                }
            }

            @Override
            public void onConnected(boolean openAudio, boolean openVideo) {
                logger.debug("AppContext - onConnected() - openAudio:{}, openVideo:{}", openAudio, openVideo);
                if (videoBaseEvent != null) {
                    // Only a registered screen is notified; when none is set there is no default
                    // action for a connected call.
                    videoBaseEvent.onConnected(openAudio, openVideo);
                }
            }

            @Override
            public void onLeaveRoom() {
                logger.debug("AppContext - onLeaveRoom()");

                if (videoBaseEvent != null) {
                    videoBaseEvent.onLeaveRoom();
                } else {
                    // With no screen registered, the room is left by posting LEAVEROOM, so
                    // leaveRoom runs on the main thread.
                    handler.sendEmptyMessage(LEAVEROOM);
                }
            }

            @Override
            public void onLogout() {
                logger.debug("AppContext - onLogout()");

                if (videoBaseEvent != null) {
                    videoBaseEvent.onLogout();
                } else {
                    // With no screen registered, the logout is posted to the handler in the same
                    // way as leave-room.
                    handler.sendEmptyMessage(LOGOUT);
                }
            }

            @Override
            public void onEndCall(int code) {
                logger.debug("AppContext - onEndCall() - code:{}", code);

                // Stopping both tones is wrapped so that a failure here cannot stop the call log
                // from being saved or the screen from being closed.
                try {
                    stopRingBackTone();
                    stopRingtone();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }

                // The call log is saved before the screen is notified or closed, on both paths.
                anychatStateMachine.saveCallLogInfo();

                if (videoBaseEvent != null) {
                    videoBaseEvent.onEndCall(code);
                } else {
                    // Closes the same activity type that onLinkMedia opens for this isUnit value.
                    if (isUnit.equals("1")) {
                        BaseActivity.delActivity(VideoActivityUnit.class);
                    } else if (isUnit.equals("2")) {
                        BaseActivity.delActivity(VideoActivityMie.class);
                    } else {
                        BaseActivity.delActivity(VideoActivity.class);
                    }
                }
            }
        };

	}

    /**
     * 验证免打扰时间
     * */
    private boolean isdisturbTime() {
        // Stays false unless the parse and comparison succeed. Any parse error, such as a
        // configured value without a colon, is swallowed and returns false.
        boolean isdisturbtime = false;
        Time t=new Time();
        t.setToNow(); // 取得系统时间。
        int currentData_hour=t.hour; // 0-23
        int currentData_min=t.minute;
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
        String startStr = mConfigurationService.getString(NgnConfigurationEntry.L_SET_DISTURB_START_TIME, "00:00");
        String endStr = mConfigurationService.getString(NgnConfigurationEntry.L_SET_DISTURB_END_TIME, "00:00");
        try
        {
            Date startDate = sdf.parse(startStr);
            Date endDate = sdf.parse(endStr);
            // The current time is built as hour and minute without zero padding, such as "9:5" for
            // 09:05, so that it can be compared with the configured bounds.
            Date curDate = sdf.parse(String.valueOf(currentData_hour)+":"+currentData_min);
            // The bounds are also split into integers for the equality test below. With both
            // defaults at "00:00" the window is empty and the result is false.
            int startStr_hour = Integer.parseInt(startStr.split(":")[0]);
            int startStr_min = Integer.parseInt(startStr.split(":")[1]);
            int endStr_hour = Integer.parseInt(endStr.split(":")[0]);
            int endStr_min = Integer.parseInt(endStr.split(":")[1]);

            logger.debug("isdisturbTime() - {}", String.valueOf(currentData_hour)+"   "+currentData_min);
            logger.debug("isdisturbTime() - {}", String.valueOf(startStr_hour)+"  "+startStr_min + "  --  " + String.valueOf(endStr_hour)+"  "+endStr_min);
            // Equal start and end times mean no window. For a window from 22:00 to 07:00 at 06:30,
            // start is not before end, so the OR branch applies: 06:30 is before 07:00, and the
            // result is true.
            if (startStr_hour == endStr_hour && startStr_min == endStr_min) {
                isdisturbtime = false;
            } else {
                logger.debug("isdisturbTime() -  start:{}, end:{}", curDate.after(startDate), curDate.before(endDate));
                // Both bounds are exclusive; with a 22:00 to 23:30 window, 22:00 gives false and
                // 22:01 gives true. A start later than the end spans midnight.
                if (startDate.before(endDate) ? (curDate.after(startDate) && curDate.before(endDate))
                        : (curDate.after(startDate) || curDate.before(endDate))) {
                    isdisturbtime = true;
                } else {
                    isdisturbtime = false;
                }
            }
        }
        catch(Exception ex)
        {
        }

        return isdisturbtime;
    }

    /**
     * Called from the handler when no screen is registered. Results 0, 401 and 3 are all treated
     * as having left the room, and anychatBaseListener is notified; any other result is only
     * logged.
     */
    private void leaveRoom() {
        if (anyChatApiManager != null) {
            int result = anyChatApiManager.getAnyChatSDKManager().LeaveRoom(-1);
            logger.debug("onLeaveRoom() = result:{}", result);
            if (result == 0 || result == 401 || result == 3) {
                anychatBaseListener.leaveRoom();
            }
        }
    }

    private void logout() {
        if (anyChatApiManager != null) {
            // Only a result of 0 counts as success and notifies anychatBaseListener.
            int result = anyChatApiManager.getAnyChatSDKManager().Logout();
            logger.debug("logout() = result:{}", result);
            if (result == 0) {
                anychatBaseListener.logout();
            }
        }
    }

    /**
     * Runs on the main thread after onResult has stored the code and description; it reads them
     * from fields because the posted message carries no data.
     */
    public void result() {
        logger.debug("AppContext - result() - onResultCode:{}, onResultDesc:{}", onResultCode, onResultDesc);
        int value = onResultCode;
    }

	@Override
	public void onTerminate() {

        // Unbinds only if a connection exists, then clears it so a repeated call does not unbind
        // twice.
        if (musicNoticeConn != null) {
            unbindService(musicNoticeConn);
            musicNoticeConn = null;
        }

        isLoadFinish = false;

		super.onTerminate();
	}

    /**
     * 获得配置文件
     * @return
     */
    public INgnConfigurationService getConfigurationService() {
        return mConfigurationService;
    }


	/**
	 * 获取App安装包信息
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		// Never returns null. If the package lookup fails, an empty PackageInfo is returned, so
		// getAppVersionCode then yields 0.
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	public long getAppId() {
		// A device id that is not a decimal number that fits in a long (hex letters, or none
		// without telephony) gives the stored unique id's hash instead.
		String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		try {
			return Long.parseLong(imei);
		} catch (NumberFormatException e) {
			// The fallback id is the int hash of the stored unique id, widened to long; it is
			// stable across calls and may be negative.
			return getUUID().hashCode();
		}
	}

	public String getUUID() {
		// Generated once and saved under "APP_UNIQUEID"; every later call, including after a
		// restart, returns the saved value. A missing or empty stored value triggers a new one.
		String uniqueID = getProperty("APP_UNIQUEID");
		if (StringUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			setProperty("APP_UNIQUEID", uniqueID);
		}
		return uniqueID;
	}

	/**
	 * 获取App版本号
	 * 
	 * @return
	 */
	public int getAppVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getProperty(String key) {
		// Reads and writes go through the VisionConfig app configuration, not through mSp.
		return VisionConfig.getAppConfig(this).get(key);
	}

	public void setProperty(String key, String value) {
		VisionConfig.getAppConfig(this).set(key, value);
	}

	public SharedPreferences getSp() {
		return mSp;
	}

	/**
	 * 获得字符通知管理器
	 * 
	 * @return
	 */
	public MusicService getCharNotific() {
		return mCharNotific;
	}

    public static Context getContext() {
        // Returns null if called before onCreate has run.
        return context;
    }

    public static PowerManager getPowerManager() {
        if(sPowerManager == null) {
            // Cached after the first call; the lookup needs getContext, so it only works after
            // onCreate.
            sPowerManager = (PowerManager)getContext().getSystemService(Context.POWER_SERVICE);
        }
        return sPowerManager;
    }
    
    /**
     * 电源锁定
     * @return true if the lock is accquired false otherwise.
     */
    public static boolean acquirePowerLock() {
        // The wake lock is created once, as a partial lock that keeps the CPU running while the
        // screen can turn off. Returns false only when the power manager or the new lock is null.
        if(sPowerManagerLock == null) {
            PowerManager pm = getPowerManager();
            if (pm != null && (sPowerManagerLock = 
                    pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tag")) != null) {
                // With reference counting off, any number of acquires is undone by a single
                // release.
                sPowerManagerLock.setReferenceCounted(false);
            } else {
                return false;
            }
        }
        // Acquires only when the lock is not already held, so repeated calls leave it in the same
        // held state and return true.
        synchronized(sPowerManagerLock) {
            if(!sPowerManagerLock.isHeld()) {
                sPowerManagerLock.acquire();
            }
            return true;
        }
    }
    
    public static boolean releasePowerLock() {
        // Releases only when the lock is held, and returns true even when there was no lock to
        // release.
        if(sPowerManagerLock != null) {
            synchronized(sPowerManagerLock) {
                if(sPowerManagerLock.isHeld()) {
                    sPowerManagerLock.release();
                }
            }
        }
        return true;
    }


    public PushBaseEventListener getPushBaseEventListener() {
        return pushBaseEventListener;
    }

    public void setPushBaseEventListener(PushBaseEventListener pushBaseEventListener) {
        this.pushBaseEventListener = pushBaseEventListener;
    }

    public void loginAnyC(String userName, String pwd) {
        // Does nothing until anyChatApiManager has been assigned. When it has, the server is
        // re-initialised first, and that step reassigns the manager from its singleton if userInfo
        // is set, before the login is sent.
        if (anyChatApiManager != null) {
            initAnychatServer();
            anyChatApiManager.loginAnyChatServer(userName, pwd);
        }
    }

    private void initAnychatServer() {
        logger.debug("AppContext - initAnychatServer() - userInfo:{}", userInfo);
        // Without userInfo, initialisation is skipped and the login then uses the manager as it
        // was.
        if (userInfo != null) {
            anyChatApiManager = AnyChatApiManager.getInstance();
            AnyChatBaseEventListener anyChatBaseEvent = AnyChatBaseEventListener.getInstance();
            // The event singleton receives the state machine first and then anychatBaseListener
            // before being passed to the manager's server initialisation.
            anyChatBaseEvent.setAnychatBaseListener(anychatStateMachine);
            anyChatBaseEvent.setAnychatBaseListener(anychatBaseListener);
            anyChatApiManager.initAnyChatServer(this, anyChatBaseEvent);
        }
    }

    public void enterRoomAnyC(String roomName) {
        // Entering a room is ignored until the SDK manager exists; called from the state machine's
        // onEnterRoom.
        if (anyChatApiManager != null) {
            anyChatApiManager.enterRoom(roomName);
        }
    }

    public AnyChatVideoBaseEvent getVideoBaseEvent() {
        return videoBaseEvent;
    }

    public void setVideoBaseEvent(AnyChatVideoBaseEvent videoBaseEvent) {
        // Call screens register here to take over call callbacks; setting null restores the
        // application's default handling.
        this.videoBaseEvent = videoBaseEvent;
    }

    public String getIsUnit() {
        return isUnit;
    }

    public void setIsUnit(String isUnit) {
        // Takes effect on the next callback, since the state-machine listener reads isUnit each
        // time.
        this.isUnit = isUnit;
    }

    /**
     * 音频消息监视器
     */
	class MusicNoticeConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				MusicService.MyBinder myBinder = (MusicService.MyBinder) service;
				// The binder is cast to the service's own binder type to get the running service
				// instance.
				mCharNotific = myBinder.getService();
			} catch (Exception e) {
                logger.error(e.getMessage(), e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

    /**
     * error
     * @param code      错误ID
     * @param msg       错误信息
     */
    @Override
    public void onError(int code, String msg) {
        // Errors from the state machine are only logged here; nothing else reacts to them.
        logger.debug("AppContext - onError() code:{}, msg:{}", code, msg);
    }

    /**
     * Handed from onResult to result(); they keep the latest values until the next onResult
     * overwrites them.
     */
    private Integer onResultCode = null;
    private String  onResultDesc = null;

    /**
     * result
     * @param code          错误ID
     * @param desc          错误信息
     */
    @Override
    public void onResult(int code, String desc) {
        logger.debug("AppContext - onResult() code:{}, desc:{}", code, desc);
        // Stored before posting ONRESULT, so result() always finds the values on the main thread;
        // two quick results leave only the second one visible.
        onResultCode = code;
        onResultDesc = desc;
        handler.sendEmptyMessage(ONRESULT);
    }

    /*
    *  通话回调
    * */
    public interface AnyChatVideoBaseEvent {
        /**
         * 开始振铃
         * @param isRing
         */
        public void onRinging(boolean isRing);

        /**
         * 开始回铃
         * @param isRing
         */
        public void onRingBack(boolean isRing);

        /**
         * 接通
         * @param openAudio 是否开启音频设备
         * @param openVideo 是否开启视频设备
         */
        public void onConnected(boolean openAudio, boolean openVideo);

        /**
         * 媒体连接状态,创建视频窗口等操作
         * @param remoteUserId      远程用户ID
         * @param openAudio         打开远程用户的音频
         * @param openVideo         打开远程用户的视频
         */
        public void onLinkMedia(Integer remoteUserId, boolean openAudio, boolean openVideo);

        /**
         * 本次通话结束
         * @param code
         */
        public void onEndCall(int code);

        /**
         * 用户离开房间
         */
        public void onLeaveRoom();

        /**
         * 用户注销登陆
         */
        public void onLogout();

    }
}
