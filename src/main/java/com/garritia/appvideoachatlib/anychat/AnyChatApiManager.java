/*
 * Keeps one lazily created instance that wraps AnyChatSDKManager and feeds it the login data. The
 * constructor opens the shared preferences and reads the local number from the configuration
 * service. initAnyChatServer then initializes the SDK, applies the video config and gets the
 * VideoDataManager. It must run before any login, because readLoginDate queries that data manager.
 * loginAnyChatServer and reLoginAnyChatServer both call readLoginDate to fill address, port and
 * credentials before calling the SDK login. joinHouse enters the channel named after the local
 * number, and curCaller holds the call in progress for other code to read and replace.
 */
package com.garritia.appvideoachatlib.anychat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.garritia.anychatsdklib.video.AnyChatSDKManager;
import com.garritia.appportallib.aidl.UserInfo;
import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AnyChat相关的接口
 * 提供AnyChat的登录
 */
public class AnyChatApiManager {
	private static Logger 				logger 		= LoggerFactory.getLogger(AnyChatApiManager.class);
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AnyChatApiManager 	instance 	= null;// AnyChatApiManager的唯一对象
	
	private AnyChatSDKManager 			anyChatSDKManager   	= null; 
	
	private SharedPreferences 			sp       			= null; 				// 共享建哈值管理器
	private String 						mStrIP   			= "192.168.1.126"; 	// IP地址
	private String 						mStrName 			= "name"; 				// 用户名
	private String 						mStrPwd 			= "name"; 				// 密码
	private int 						mSPort   			= 8906; 				// 端口号
	
	private INgnConfigurationService 	ngnConfigurationService = null; 
	
	private VideoDataManager 			dataManager 		= null;
	private Application 				application 		= null;
	
	private String 						srcPhone 			= null;					// 本机电话号码
	private Caller 						curCaller 			= null;					// 当前正在呼叫的 对方
	
	private AnyChatApiManager(){
		anyChatSDKManager = AnyChatSDKManager.getInstance();
		
		// Uses VideoApplication's context, or VideoApplicationMobile's if that is null;
		// readLoginDate reads UserIP and UserPort from the preferences opened here.
		Context mContext = VideoApplication.getContext();
		if(mContext == null)
			mContext = VideoApplicationMobile.getContext(); 
		sp = mContext.getSharedPreferences(NgnConfigurationEntry.SHARED_PREF_NAME, Context.MODE_PRIVATE); 
		
		ngnConfigurationService = NgnConfigurationService.getInstance();
		
		// 读取本机的号码
		srcPhone = this.ngnConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");
		logger.debug("AnyChatApiManager() - srcPhone: {}", srcPhone);
	}
	
	public static AnyChatApiManager getInstance(){
		if(instance == null){
			instance = new AnyChatApiManager();
		}
		return instance;
	}
	
	/**
	 * 初始化AnyChat
	 * @param application
	 * @param anyChatBaseEvent
	 */
	public void initAnyChatServer(Application application, AnyChatBaseEvent anyChatBaseEvent){
		this.application = application;
		// Without an SDK manager the SDK is not initialized, but dataManager is still set so
		// readLoginDate can work.
		if(anyChatSDKManager != null){
			anyChatSDKManager.initSDK(application, anyChatBaseEvent);
			applyVideoConfig();
		}
		dataManager = VideoDataManager.getInstance(this.application);
	}
	
	
	/**
	 * 返回AnyChatSDKManager中的AnyChatCoreSDK
	 * @return AnyChatCoreSDK，anyChatSDKManager为空时返回null
	 */
	public AnyChatCoreSDK getAnyChatSDKManager() {
		// Returns the core SDK held by the manager, not the manager itself.
		if(anyChatSDKManager != null){
			return anyChatSDKManager.getAnyChatSDK();
		} 
		
		return null;
	}
	
	/**
	 * 登录anychat server
	 * @param name
	 * @param pwd
	 */
	public void loginAnyChatServer(String name, String pwd){
		// These values reach the SDK only when queryUserInfo returns null; otherwise readLoginDate
		// replaces them with the stored user name and password.
		mStrName = name;
		mStrPwd = pwd;
		
		if(anyChatSDKManager != null){
			readLoginDate(); 
			anyChatSDKManager.login(mStrName, mStrPwd, mStrIP, mSPort);
		}
	}
	
	/**
	 * 进入到本号码的频道 
	 * @param anyChatBaseEvent
	 */
	public void joinHouse(AnyChatBaseEvent anyChatBaseEvent){
		logger.debug("joinHouse() - anyChatSDKManager:{}, srcPhone:{}", anyChatSDKManager, srcPhone);
		// Nothing is joined without a local number; the third argument to the SDK is passed as
		// null.
		if(anyChatSDKManager != null && srcPhone != null){
			anyChatSDKManager.joinHouse(srcPhone, anyChatBaseEvent, null); 
		}
	}
	
	/**
	 * 进入指定的频道
	 * @param houseName
	 */
	public void enterRoom(String houseName){
		logger.debug("enterRoom() - houseName:{}", houseName);
		if(anyChatSDKManager != null && houseName != null){
			anyChatSDKManager.EnterRoomByName(houseName);
		}
	}
	
	/**
	 * 重新登录anychat server
	 */
	public void reLoginAnyChatServer(){
		// Same path as loginAnyChatServer, but it keeps the last name and password unless stored
		// user info replaces them.
		if(anyChatSDKManager != null){
			readLoginDate();
			anyChatSDKManager.login(mStrName, mStrPwd, mStrIP, mSPort);
		}
	}
	
	/**
	 * 读取登录的用户名、密码和IP
	 */
	private void readLoginDate(){
		if (sp != null){
			// Configuration values come first, then preference entries override them. Example:
			// configured host A with port 5060, plus a stored UserPort of 8906 and no UserIP,
			// gives a login to A on 8906.
			this.mStrIP = this.ngnConfigurationService.getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, "192.168.1.109");
			this.mSPort = this.ngnConfigurationService.getInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, 5060);
			
			mStrIP = sp.getString("UserIP", mStrIP);
			mSPort = sp.getInt("UserPort", mSPort);
		}
		
		// dataManager is set only in initAnyChatServer, so calling this earlier dereferences null.
		UserInfo userInfo = dataManager.queryUserInfo();
		logger.debug("onCreate() - userInfo:{}", userInfo);
		if(userInfo != null){
			mStrName = userInfo.getUserName();
			mStrPwd = userInfo.getUserPwd();
		}
		
		logger.debug("readLoginDate() - mStrIP:{}, mStrName:{}, mSPort:{}", mStrIP, mStrName, mSPort);
	}
	 
	/**
	 *  加载视频配置
	 */
	public void applyVideoConfig(){ 
		if(anyChatSDKManager != null){
			// application is null until initAnyChatServer has stored it.
			anyChatSDKManager.ApplyVideoConfig(application);
		}
	}

	public Caller getCurCaller() {
		return curCaller;
	}

	public void setCurCaller(Caller curCaller) {
		this.curCaller = curCaller;
	}
}
