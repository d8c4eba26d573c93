/*
 * The application object for the video-call app. On creation it stores the application context,
 * opens private preferences, loads the configuration service, reads the property-management phone
 * and binds to MusicService. Push callbacks (pushLogin, pushRinging, pushEndCall and the rest) are
 * forwarded to a registered AnyChatVideoBaseEvent listener when one is set. Without a listener
 * they are handled here by starting or stopping ring sounds, or by posting messages to a Handler
 * that logs in, leaves the room or logs out. AnyChat access is set up lazily by initAnychatServer,
 * which needs stored user info before it creates the manager. Static wake-lock helpers, device and
 * app identifiers, and property storage backed by VisionConfig are also provided.
 */
package com.garritia.appvideoachatlib.base;

import android.app.Activity;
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
import com.garritia.appvideoachatlib.service.AnychatStateMachineMobile;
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

/**
 * 全局 application实现类
 */
public class VideoApplicationMobile extends CustomApplication {

	private static Logger logger = LoggerFactory.getLogger(VideoApplicationMobile.class);
	private static String pushServiceContentTitle ="睿视通服务";
	/**
	 * Set to VideoActivity in onCreate; setPushActivity can replace it afterwards.
	 */
	private static  Class<? extends Activity> pushActivity = null;
	/**
	 * Set in onCreate to 1 when the device SDK is JELLY_BEAN_MR2 or newer, otherwise 0.
	 */
	public static int isAndroidSystemVersion = 0;
	/**
	 * Stays null until onCreate runs, so getContext and getPowerManager depend on the application
	 * having been created.
	 */
	private static Context context = null;//获取上下文
	/**
	 * The only assignment in this class is the reset to false in onTerminate.
	 */
	public static boolean isLoadFinish = false;//是否初始化首页成功



	/** 默认配置:手机端口IP */
	//用户配置:服务器的ip和端口
	public static final String USERIP = "UserIP";
	public static final String USERPORT = "UserPort";
	public static final String EDIP = "webIP";
	public static final String MUSERIP = "203.0.113.10";
	public static final String MUSERPORT = "8960";

	//用户配置:属性管理室电话、默认经，纬度
	public static final String DEFAULT_NUMBER = "defaultNumber";
	public static final String DEFAULT_LONGITUDE = "defaultLONGITUDE";
	public static final String DEFAULT_LATITUDE = "defaultLATITUDE";

	//用户配置:登录、开锁密码信息
	public static final String LOGIN_USER_NAME = "loginUserName";
	public static final String LOGIN_USER_PWD = "loginUserPwd";
	public static final String OPEN_LOCK_PWD = "openLockPwd";
	// 各种动作
	public static final int ACTION_NONE = 0;
	public static final int ACTION_RESTORE_LAST_STATE = 1;
	public static final int ACTION_SHOW_AVSCREEN = 2;
	public static final int ACTION_SHOW_CONTSHARE_SCREEN = 3;
	public static final int ACTION_SHOW_SMS = 4;
	public static final int ACTION_SHOW_CHAT_SCREEN = 5;

	/***************************************************************************************************************/
	public static String srcPhone = "";//主动发起的号码

	/********推送视频的接口************/
	public AnychatStateMachineMobile anychatStateMachine;
	public PushBaseEventListener pushBaseEventListener;
	public NetworkBaseEventListener networkBaseEventListener;
	public AnychatBaseListener anychatBaseListener;

	/**
	 * Once registered through setVideoBaseEvent, each matching push method hands the event to this
	 * listener and skips its own default handling.
	 */
	public interface AnyChatVideoBaseEvent{
		public void onLinkMedia(Integer remoteUserId, boolean openAudio, boolean openVideo);//P2P链接媒体
		public void onRingBack(boolean isRing);//振铃对方
		public void onRinging(boolean isRing);//振铃本方
		public void onConnected(Integer remoteUserId, boolean openAudio, boolean openVideo);//发起连接
		public void onEndCall(int reasonCode);//断开连接
		public void onLogout();//用户登出
		public void onLeaveRoom();//离开房间
	}
	private static OpenShowPopListener openShowListener = null;
	public interface OpenShowPopListener {
		void OnShowPop(boolean b);
	}
	public static OpenShowPopListener getOpenShowListener() {
		return openShowListener;
	}

	public static void setOpenShowListener(OpenShowPopListener openShowListener) {
		VideoApplicationMobile.openShowListener = openShowListener;
	}
	/**
	 * Read by pushEndCall to pick which call screen to close when no video listener is registered.
	 */
	private String isUnit = "0";
	private INgnConfigurationService mConfigurationService = null;
	/**
	 * Empty hooks: pushEndCall calls endCall when isUnit is "3", and pushInComing calls inComing
	 * for call type 2.
	 */
	public void endCall(){}
	public void inComing(Integer remoteUserId){}
	@Override
	public void onCreate() {
		super.onCreate();
		//获取ApplicationContext
        context = getApplicationContext();

		pushActivity = VideoActivity.class;
		//初始化sp
		mSp = getSharedPreferences(spFileName, MODE_PRIVATE);
		// Reuses an existing configuration service and fetches the shared instance only when none
		// is set.
		if (mConfigurationService==null){
			mConfigurationService = NgnConfigurationService.getInstance();
		}
		wyPhone = mConfigurationService.getString(NgnConfigurationEntry.R_SET_PROPERTY_MANAGEMENT_PHONE, "1000000000");
		//服务
		musicNoticeConn = new MusicNoticeConnection();
		Intent intent = new Intent(getApplicationContext(), MusicService.class);
		// Binding completes asynchronously, so mCharNotific stays null until onServiceConnected
		// runs, and getCharNotific can return null right after startup.
		bindService(intent, musicNoticeConn, Context.BIND_AUTO_CREATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			isAndroidSystemVersion = 1;
		}else {
			isAndroidSystemVersion = 0;
		}
	}

	/**
	 * 判断当前是否处于免打扰时间
	 * @return
	 */
	private  boolean isdisturbTime(){
		// Reads the quiet window from configuration and parses start, end and the current time
		// with the same "HH:mm" pattern, so only the time of day is compared. With both defaults
		// at 00:00, start equals end and the method reports no quiet time. With a window of 22:00
		// to 07:00, start is after end, so the midnight-spanning test applies: 23:15 and 06:00
		// give true, and 12:00 gives false.
		boolean isdisturbtime = false;
		Time t = new Time();
		t.setToNow();
		int currentData_hour = t.hour ;
		int currentData_min = t.minute;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String startStr = mConfigurationService.getString(NgnConfigurationEntry.L_SET_DISTURB_START_TIME, "00:00");
		String endStr = mConfigurationService.getString(NgnConfigurationEntry.L_SET_DISTURB_END_TIME, "00:00");
		try {
			Date startDate = sdf.parse(startStr);
			Date endDate = sdf.parse(endStr);
			// The current time is built without zero padding, for example "9:5" at 09:05.
			Date curDate = sdf.parse(currentData_hour+":"+currentData_min);
			// These split values are used only for the equal-bounds check and the logs. A
			// configured string without ":" throws, and the catch below leaves the result false.
			int startStr_hour = Integer.parseInt(startStr.split(":")[0]);
			int startStr_min  = Integer.parseInt(startStr.split(":")[1]);
			int endStr_hour = Integer.parseInt(endStr.split(":")[0]);
			int endStr_min  = Integer.parseInt(endStr.split(":")[1]);

			logger.debug("isdisturbTime() - {}", currentData_hour+"   "+currentData_min);
			logger.debug("isdisturbTime() - {}", startStr_hour+"  "+startStr_min+"  --  "+endStr_hour+"  "+endStr_min);
			if (startStr_hour==endStr_hour && startStr_min==endStr_min){
				isdisturbtime = false;
			}else{
				logger.debug("isdisturbTime() -  start:{}, end:{}",curDate.after(startDate),curDate.before(endDate) );
				// Both checks are strict. With a window of 08:00 to 18:00, 12:30 is quiet time, but
				// exactly 08:00 or 18:00 is not. A start later than the end spans midnight. Any parse
				// failure falls through to false.
				if(startDate.before(endDate) ? (curDate.after(startDate) && curDate.before(endDate))
						: (curDate.after(startDate) || curDate.before(endDate))){
					isdisturbtime = true;
				}
			}
		} catch (Exception e) {
		}
		return isdisturbtime;
	}

	/**
	 * Run on the handler's thread for LEAVEROOM. The SDK return code is only logged, and
	 * anychatBaseListener is dereferenced unchecked, so it must be set whenever anyChatApiManager
	 * is.
	 */
	private void leaveRoom(){
		if (anyChatApiManager!=null){
			int result = anyChatApiManager.getAnyChatSDKManager().LeaveRoom(-1);
			logger.debug("onLeaveRoom() = result:{}", result);
			anychatBaseListener.leaveRoom();
		}
	}
    /**
     * Run for LOGOUT, with the same rule as leaveRoom: anychatBaseListener must be set whenever
     * the manager exists.
     */
    private void logout(){
		if (anyChatApiManager!=null){
			int result = anyChatApiManager.getAnyChatSDKManager().Logout();
			logger.debug("logout() = result:{}", result);
			anychatBaseListener.logout();
		}
	}

	/**
	 * Message codes matched against msg.what in the handler below.
	 */
	private final int ONLOGIN = 0, LEAVEROOM = 1, ONRESULT = 2, LOGOUT = 3;
	/**
	 * A Handler built without a Looper binds to the thread creating the application, so login,
	 * leave-room and logout work runs there whatever thread posted the message.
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
	private Integer onResultCode = null;
	private String onResultDesc = null;
	/**
	 * Only logs the stored code and description; both switch branches do nothing.
	 */
	public void result(){
		logger.debug("AppContext - result() - onResultCode:{}, onResultDesc:{}", onResultCode, onResultDesc);
		switch (onResultCode) {
			case 0:
				break;
			default:
				break;
		}
	}

	//登录
	private String loginUserName = null;
	private String loginUserPwd = null;
	public AnyChatApiManager anyChatApiManager = null;
	public UserInfo userInfo = null;
	/**
	 * 推送过来的登录服务
	 * @param dismisser
	 * @param password
     */
	public void pushLogin(String dismisser, String password){
		// The credentials are stored in fields and read later when ONLOGIN is handled, so a second
		// pushLogin before the message runs replaces the credentials that get used.
		loginUserName = dismisser;
		loginUserPwd = password;
		handler.sendEmptyMessage(ONLOGIN);
	}
	public void pushLinkMedia(Integer toUserId, boolean openAudio, boolean openVideo) {
		// Dropped silently when no video listener is registered.
		if (videoBaseEvent!=null){
			videoBaseEvent.onLinkMedia(toUserId, openAudio, openVideo);
		}
	}
	public void pushRinging(boolean isRing) {
		logger.debug("AppContext - onRinging() - isRing:{}, videoBaseEvent:{}", isRing, videoBaseEvent);
		// Default handling: when ringing starts with do-not-disturb enabled, the ringtone plays
		// only outside the quiet window; with do-not-disturb off it always plays; when ringing
		// stops, the ringtone is stopped.
		if (videoBaseEvent!=null){
			videoBaseEvent.onRinging(isRing);
		}else{
			if(isRing) {
				boolean isOpenDisturb = mConfigurationService.getBoolean(NgnConfigurationEntry.L_SET_IS_OPEN_DISTURB,false);
				if (isOpenDisturb){
					if (!isdisturbTime()){
						logger.debug("getRemoteUserInfo() - 不是免打扰时间 ... ");
						startRingtone();
					}else {
						logger.debug("getRemoteUserInfo() - 免打扰时间 ... ");
					}
				}else{
					startRingtone();
				}
			}else {
				stopRingtone();
			}
		}
	}
	public void pushRingBack(boolean isRing) {
		logger.debug("AppContext - onRingBack() - isRing:{}", isRing);
		// Without a listener, the ring-back audio is started with the application context or
		// stopped.
		if (videoBaseEvent!=null){
			videoBaseEvent.onRingBack(isRing);
		}else{
			if (isRing){
				startPlayRingAudio(getApplicationContext());
			}else{
				stopPlayRingAudio();
			}
		}
	}
	public void pushConnected(Integer toUserId, boolean openAudio, boolean openVideo) {
		logger.debug("AppContext - onConnected() - openAudio:{}, openVideo:{}", openAudio, openVideo);
		// Forwarded only; with no listener the event has no effect.
		if (videoBaseEvent!=null){
			videoBaseEvent.onConnected(toUserId, openAudio, openVideo);
		}
	}
	public void pushLeaveRoom() {
		logger.debug("AppContext - onLeaveRoom()");
		// Without a listener, the leave is posted to the handler instead of running on the calling
		// thread.
		if (videoBaseEvent!=null){
			videoBaseEvent.onLeaveRoom();
		}else{
			handler.sendEmptyMessage(LEAVEROOM);
		}
	}
	public void pushLogout(){
		logger.debug("AppContext - onLogout()");
		if (videoBaseEvent!=null){
			videoBaseEvent.onLogout();
		}else{
			handler.sendEmptyMessage(LOGOUT);
		}
	}
	public void pushEndCall(int reasonCode) {
		logger.debug("AppContext - onEndCall() - code:{}", reasonCode);
		// Both sounds are stopped first, and any exception is logged so that the call log and
		// screen closing still happen.
		try{//结束视频动作
			stopPlayRingAudio();
			stopRingtone();
		}catch (Exception e){
			logger.error(e.getMessage(), e);
		}
		// anychatStateMachine is dereferenced unconditionally, so it must be set before any
		// end-call push arrives.
		anychatStateMachine.saveCallLogInfo();
		if (videoBaseEvent!=null){
			videoBaseEvent.onEndCall(reasonCode);
		}else{
			//如果包含正在通话activity，关闭
			if(this.isUnit.equals("1")){
				BaseActivity.delActivity(VideoActivityUnit.class);
			}else if(this.isUnit.equals("2")){
				BaseActivity.delActivity(VideoActivityMie.class);
			}else if(this.isUnit.equals("3")){
				endCall();
			}else{
				BaseActivity.delActivity(VideoActivityUnit.class);
			}
		}
	}
	public void pushInComing(Integer remoteUserId) {
		logger.debug("AppContext - onInComing() - userId:{}", remoteUserId);
		// The incoming hook fires only when the state machine exists, the user id is non-null and
		// the call type is 2; otherwise the push is ignored.
		if (anychatStateMachine!=null && remoteUserId!=null
				&& anychatStateMachine.getCallType()== 2){
			inComing(remoteUserId);
		}
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		if (musicNoticeConn!=null) {
			// Clearing the field after unbinding keeps a repeated onTerminate from unbinding
			// twice.
			unbindService(musicNoticeConn);
			musicNoticeConn = null;
		}
		isLoadFinish = false;
		super.onTerminate();
	}
	public INgnConfigurationService getConfigurationService() {
		return mConfigurationService;
	}
	/**
	 * 包信息
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		// Never returns null: on NameNotFoundException an empty PackageInfo is returned, so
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

	private final String spFileName = "APP_Video_config";
	private SharedPreferences mSp = null;
	
	/**
	 * 获取App唯一标识
	 * 
	 * @return
	 */
	public long getAppId() {
		// A decimal device id is returned as its number, for example "123456789012345". If decimal
		// parsing fails, the id is parsed as hexadecimal, for example "A0000012345678". A null id
		// falls back to the most significant 64 bits of the persisted UUID.
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null) {
			return UUID.fromString(getUUID()).getMostSignificantBits();
		}
		try {
			return Long.parseLong(deviceId);
		} catch (NumberFormatException e) {
			return Long.parseLong(deviceId, 16);
		}
	}

	/**
	 * 获取App唯一UUID
	 * 
	 * @return
	 */
	
	public String getUUID() {
		// The UUID is generated only when none is stored under APP_UNIQUEID, and is then saved, so
		// later calls return the same value.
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
		// Properties go through VisionConfig's app configuration rather than the mSp preferences
		// opened in onCreate.
		return VisionConfig.getAppConfig(this).get(key);
	}

	public void setProperty(String key, String value) {
		VisionConfig.getAppConfig(this).set(key, value);
	}

	public SharedPreferences getSp() {
		return mSp;
	}

	// 服务
	public MusicService getCharNotific() {
		// Null until the MusicService binding has connected.
		return mCharNotific;
	}

	private MusicService mCharNotific;

	class MusicNoticeConnection implements ServiceConnection {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// The cast expects the binder from MusicService; if it fails, the error is logged
				// and mCharNotific stays null.
				MusicService.MyBinder myBinder = (MusicService.MyBinder) service;
				mCharNotific = myBinder.getService();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

		}
	}

	private MusicNoticeConnection musicNoticeConn = null;

	/**
	 * 获取Context
	 */
	public static Context getContext() {
		return context;
	}

	private static PowerManager sPowerManager;
	private static PowerManager.WakeLock sPowerManagerLock;

	public static PowerManager getPowerManager() {
		if(sPowerManager == null) {
			// Created lazily from the stored context, so onCreate must have run first.
			sPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
		}
		return sPowerManager;
	}

	public static boolean acquirePowerLock() {
		// The lock is created once and reused. Reference counting is turned off, so one release
		// undoes any number of acquires, and the isHeld check skips redundant acquires. It is
		// acquired without a timeout and stays held until releasePowerLock.
		if(sPowerManagerLock == null) {
			PowerManager powerManager = getPowerManager();
			if(powerManager == null)
				return false;
			sPowerManagerLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tag");

			if(sPowerManagerLock == null)
				return false;

			sPowerManagerLock.setReferenceCounted(false);
		}

		synchronized (sPowerManagerLock) {
			if(!sPowerManagerLock.isHeld())
				sPowerManagerLock.acquire();
		}

		return true;
	}

	public static boolean releasePowerLock() {
		// Does nothing when the lock was never created, and returns true in every case.
		if(sPowerManagerLock != null) {
			synchronized (sPowerManagerLock) {
				if(sPowerManagerLock.isHeld())
					sPowerManagerLock.release();
			}
		}

		return true;
	}
	
	/******************************************************************************************************/
	//获取推送服务
	public PushBaseEventListener getPushBaseEventListener() {
		return pushBaseEventListener;
	}
	//设置推送服务
	public void setPushBaseEventListener(PushBaseEventListener pushBaseEventListener) {
		this.pushBaseEventListener = pushBaseEventListener;
	}

	//登录anyChat服务
	public void loginAnyC(String dismisser, String password) {
		// When the manager is missing, initAnychatServer runs once to create it and then again
		// before login. When the manager exists, it is re-initialised before every login. If no
		// user info can be found, the manager stays null and only an error is logged.
		if (anyChatApiManager == null){
			initAnychatServer();
		}
        if (anyChatApiManager!=null){
			initAnychatServer();
			anyChatApiManager.loginAnyChatServer(dismisser, password);
		}else{
			logger.error("loginAnyC() - anyChatApiManager is null.");
		}
	}
	private VideoDataManager videoDataManager = null;
	//初始化anyChat参数
	private void initAnychatServer(){
		logger.debug("AppContext - initAnychatServer() - userInfo:{}", userInfo);
		// User info is queried from VideoDataManager only while the field is null; afterwards the
		// cached value is reused.
		if(userInfo == null){
			videoDataManager = VideoDataManager.getInstance(this);
			userInfo = videoDataManager.queryUserInfo();
		}

		if(userInfo!=null){
			anyChatApiManager = AnyChatApiManager.getInstance();
			AnyChatBaseEventListener anyChatBaseEvent = AnyChatBaseEventListener.getInstance();
			// Both the state machine and the base listener are handed to the shared event
			// listener, in this order, before the manager is initialised with it.
			anyChatBaseEvent.setAnychatBaseListener(anychatStateMachine);
			anyChatBaseEvent.setAnychatBaseListener(anychatBaseListener);
			anyChatApiManager.initAnyChatServer(this, anyChatBaseEvent);
		}
	}

	//进入房间
	public void enterRoomAnyC(String roomName) {
		// Unlike loginAnyC, an existing manager is used as is, without re-initialisation.
		if (anyChatApiManager == null){
			initAnychatServer();
		}
		if (anyChatApiManager!=null){
			anyChatApiManager.enterRoom(roomName);
		}else{
			logger.error("enterRoomAnyC() - anyChatApiManager is null.");
		}
	}

	public AnyChatVideoBaseEvent getVideoBaseEvent() {
		return videoBaseEvent;
	}

	/**
	 * Passing null restores the default handling in every push method.
	 */
	public void setVideoBaseEvent(AnyChatVideoBaseEvent videoBaseEvent) {
		this.videoBaseEvent = videoBaseEvent;
	}
	private AnyChatVideoBaseEvent videoBaseEvent = null;

	public String getIsUnit() {
		return isUnit;
	}

	public void setIsUnit(String isUnit) {
		this.isUnit = isUnit;
	}

	//物业报修电话
	private String wyPhone = null;

	/**
	 * Read and replaced statically; onCreate sets VideoActivity as the starting value.
	 */
	public static Class<? extends Activity> getPushActivity() {
		return pushActivity;
	}

	public static void setPushActivity(Class<? extends Activity> pushActivity) {
		VideoApplicationMobile.pushActivity = pushActivity;
	}

	public static String getPushServiceContentTitle() {
		return pushServiceContentTitle;
	}

	public static void setPushServiceContentTitle(String pushServiceContentTitle) {
		VideoApplicationMobile.pushServiceContentTitle = pushServiceContentTitle;
	}

}
