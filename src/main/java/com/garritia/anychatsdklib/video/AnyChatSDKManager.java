/*
 * Wraps a single shared AnyChatCoreSDK behind a lazily created singleton so callers can set it up,
 * log in, enter and leave rooms, apply video settings and release it. initSDK and
 * initStartVideoSDK fill the anyChatSDK field from AnyChatCoreSDK.getInstance and register the
 * event callbacks. login, leaveRoom, EnterRoomByName, Logout and release only skip or log when
 * that field is null, while both joinHouse overloads build a bare instance instead.
 * ApplyVideoConfig writes options through static AnyChatCoreSDK calls and never reads the field.
 * release nulls the field, so an init method must run again before login does anything.
 */
package com.garritia.anychatsdklib.video;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatRecordEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.garritia.anychatsdklib.config.ConfigEntity;
import com.garritia.anychatsdklib.config.ConfigService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClassName: AnyChatSDKManager
 * 云视通视频对象管理类。<br/>
 *
 */
public class AnyChatSDKManager {

	private static Logger logger = LoggerFactory.getLogger(AnyChatSDKManager.class);

	private static AnyChatSDKManager instance = null;
	
	/**
	 * initSDK writes this value to SDK option 98. ApplyVideoConfig writes the same option again
	 * from the stored config, so whichever of the two runs last decides the setting.
	 */
	private final int LOCALVIDEOAUTOROTATION = 1;	// 开启本地视频方向自适应功能

    private final String mStrBasePath = "/AnyChat";
	
    private AnyChatCoreSDK anyChatSDK = null;
	
	private AnyChatSDKManager(){
		logger.debug("AnyChatSDKManager 构造 ");
	}
	
	/**
	 * Synchronized so two threads arriving on first use cannot each build a manager. After that,
	 * every caller shares this one instance and its anyChatSDK field.
	 */
	public static synchronized AnyChatSDKManager getInstance() {
		if (instance == null) {
			instance = new AnyChatSDKManager();
		}
		return instance;
	}
	
	/**
	 * 初始化云视通sdk，配置相关回调接口参数
	 * @param context
	 * @param anyChatBaseEvent
	 */
	public void initSDK(Context context, AnyChatBaseEvent anyChatBaseEvent) {
		logger.debug("initSDK() - anyChatBaseEvent:{}", anyChatBaseEvent);
		anyChatSDK = AnyChatCoreSDK.getInstance(context);
		anyChatSDK.SetBaseEvent(anyChatBaseEvent);
		anyChatSDK.InitSDK(Build.VERSION.SDK_INT, 0);
		// A later ApplyVideoConfig call replaces this option 98 value with the config's
		// mVideoAutoRotation.
		AnyChatCoreSDK.SetSDKOptionInt(98, LOCALVIDEOAUTOROTATION);
	}
	
	/**
	 * 连接服务器并登陆,校验当前用户名及密码是否正确。
	 * @param mStrName 登陆用户名
	 * @param mStrPwd 登陆密码
     * @param mStrIP 连接的服务器IP
     * @param mSPort 连接的服务器端口
	 */
	public void login(String mStrName, String mStrPwd,String mStrIP,int mSPort){
		logger.debug("login() - mStrName:{}, mStrIP:{}, mSPort:{}, anyChatSDK:{}", mStrName, mStrIP, mSPort, anyChatSDK);
		if (anyChatSDK != null) {
			// The return values of Connect and Login are not read, so this method gives the caller
			// no result. When anyChatSDK is null, nothing is sent and only the debug line is
			// logged.
			anyChatSDK.Connect(mStrIP,mSPort);
			anyChatSDK.Login(mStrName, mStrPwd);
		}
	}
	
	/**
	 * 连接结束，包括退出房间和注销(结束视频通话使用)
	 */
	public void Logout(){
		logger.debug("Logout()" );
		if (anyChatSDK != null) {
			// Steps run in this order: leave the room, log out, then release. LeaveRoom gets -1,
			// the same argument leaveRoom uses.
			anyChatSDK.LeaveRoom(-1);
			anyChatSDK.Logout();
			anyChatSDK.Release();
		} else {
			logger.error("Logout() - anyChatSDK is null");
		}
		
	}
	
	/**
	 * 根据房间ID，进入相关视频房间
	 * @param anyChatBaseEvent
	 * @param chatVideoCallEvent
	 * @return
	 */
	public int joinHouse(AnyChatBaseEvent anyChatBaseEvent,AnyChatVideoCallEvent chatVideoCallEvent) {
		logger.debug("joinHouse() - anyChatBaseEvent:{}, chatVideoCallEvent:{}", anyChatBaseEvent, chatVideoCallEvent);
		
		// A missing SDK is not an error here, unlike in login. A new AnyChatCoreSDK is built with
		// the no-argument constructor rather than getInstance(context). Null listeners leave any
		// earlier registrations in place.
		if (anyChatSDK == null)
			anyChatSDK = new AnyChatCoreSDK();
		if(anyChatBaseEvent!=null)
			anyChatSDK.SetBaseEvent(anyChatBaseEvent);
		if(chatVideoCallEvent!=null)
			anyChatSDK.SetVideoCallEvent(chatVideoCallEvent);
		
		// 所有用户都进入1号房间
		return anyChatSDK.EnterRoom(1, "");
	}
	
	/**
	 * 根据房间名称，进入相关视频房间
	 * @param sipPhone 分机号
	 * @param anyChatBaseEvent 创建事件
	 * @param chatVideoCallEvent 执行请求应答
	 * @return
	 */
	public int joinHouse(String sipPhone,
                         AnyChatBaseEvent anyChatBaseEvent,
                         AnyChatVideoCallEvent chatVideoCallEvent) {
		logger.debug("joinHouse() - sipPhone:{}, anyChatBaseEvent:{}, chatVideoCallEvent:{}", sipPhone, anyChatBaseEvent, chatVideoCallEvent);
		
		// The setup matches the room-number overload. Only the entry differs: sipPhone is used as
		// the room name, and null is passed as the second argument.
		if (anyChatSDK == null)
			anyChatSDK = new AnyChatCoreSDK();
		if(anyChatBaseEvent!=null)
			anyChatSDK.SetBaseEvent(anyChatBaseEvent);
		if(chatVideoCallEvent!=null)
			anyChatSDK.SetVideoCallEvent(chatVideoCallEvent);
		
		// 根据房间名称，进入相关视频房间
		return anyChatSDK.EnterRoomEx(sipPhone, null);
	}
	
	/**
	 * 根据房间名称，进入相关视频房间
	 * @param houseName 群名称
	 * @return -1：SDK未初始化
	 */
	public int EnterRoomByName(String houseName) {
		if (anyChatSDK != null) {
			// 根据房间名称，进入相关视频房间
			return anyChatSDK.EnterRoomEx(houseName, null);
		}
		// -1 means only that no SDK instance exists. Any other value is whatever EnterRoomEx
		// returned.
		return -1;
	}
	
	/**
	 * 离开房间
	 */
	public void leaveRoom(){
		logger.debug("leaveRoom()" );
		if (anyChatSDK != null) {
			anyChatSDK.LeaveRoom(-1);
		} else {
			logger.error("leaveRoom() - anyChatSDK is null");
		}
	}
	
	/**
	 * 启动视频SDK，配置一系列信息,必须要配置
	 */
	public void initStartVideoSDK(
            Context context,
            AnyChatBaseEvent anyChatBaseEvent,
			AnyChatVideoCallEvent chatVideoCallEvent,
            AnyChatRecordEvent anyChatRecordEvent) {
		logger.debug("startVideo() ");
		
		// This replaces anyChatSDK with the context-bound shared instance, even if joinHouse had
		// already built one. It then registers the base, video-call and record/snapshot callbacks.
		anyChatSDK = AnyChatCoreSDK.getInstance(context);
		anyChatSDK.SetBaseEvent(anyChatBaseEvent);
		anyChatSDK.SetVideoCallEvent(chatVideoCallEvent);
		
		anyChatSDK.SetRecordSnapShotEvent(anyChatRecordEvent);

		// The sensor and camera helpers receive the same context that was used to obtain the SDK
		// instance.
		anyChatSDK.mSensorHelper.InitSensor(context);
		AnyChatCoreSDK.mCameraHelper.SetContext(context);
		
		// Option 13 receives the external storage root followed by /AnyChat/Photo.
		anyChatSDK.SetSDKOptionString(13, Environment.getExternalStorageDirectory() + "/AnyChat/Photo");

	}
	
	public void ApplyVideoConfig(Context context)
	{
		// The config is reloaded on each call, so settings saved through ConfigService take effect
		// only when this method runs again.
		ConfigEntity configEntity = ConfigService.LoadConfig(context);
		// Only mode 1 sends the bitrate, quality, fps, resolution and preset values. In any other
		// mode those seven options keep their previous values, but the mode itself is still sent
		// as option 35.
		if(configEntity.mConfigMode == 1)	// 自定义视频参数
		{
			AnyChatCoreSDK.SetSDKOptionInt(30, configEntity.mVideoBitrate);
			AnyChatCoreSDK.SetSDKOptionInt(31, configEntity.mVideoQuality);
			AnyChatCoreSDK.SetSDKOptionInt(33, configEntity.mVideoFps);
			// Option 32 receives four times the frame rate; for example, an mVideoFps of 15 sends
			// 60.
			AnyChatCoreSDK.SetSDKOptionInt(32, configEntity.mVideoFps*4);
			logger.debug("ApplyVideoConfig() - width:{}, height:{}, VideoBitrate:{}, qos:{}", configEntity.mResolutionWidth, configEntity.mResolutionHeight, configEntity.mVideoBitrate, configEntity.mVideoQuality);
			AnyChatCoreSDK.SetSDKOptionInt(38, configEntity.mResolutionWidth);
			AnyChatCoreSDK.SetSDKOptionInt(39, configEntity.mResolutionHeight);
			AnyChatCoreSDK.SetSDKOptionInt(34, configEntity.mVideoPreset);
		}
		AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.mConfigMode);
		AnyChatCoreSDK.SetSDKOptionInt(40, configEntity.mEnableP2P);
		AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.mVideoOverlay);
		AnyChatCoreSDK.SetSDKOptionInt(3, configEntity.mEnableAEC);
		AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.mUseHWCodec);
		AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.mVideoRotateMode);
		AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.mFixColorDeviation);
		
		AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.mVideoShowGPURender);
		// This overwrites the option 98 value that initSDK set.
		AnyChatCoreSDK.SetSDKOptionInt(98, configEntity.mVideoAutoRotation);
	}
	
	public AnyChatCoreSDK getAnyChatSDK() {
		return anyChatSDK;
	}

	public void setAnyChatSDK(AnyChatCoreSDK anyChatSDK) {
		this.anyChatSDK = anyChatSDK;
	}
	
	/**
	 * 释放SDK
	 */
	public void release(){
		if (anyChatSDK != null) {
			anyChatSDK.Release();
			// Nulling the field turns later login, leaveRoom, EnterRoomByName and Logout calls
			// into no-ops until an init method runs again. A second release call only logs an
			// error.
			anyChatSDK = null;
		} else {
			logger.error("release() - anyChatSDK is null");
		}
	}

}
