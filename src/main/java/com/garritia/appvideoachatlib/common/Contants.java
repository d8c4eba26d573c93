/*
 * Collects the constants shared by a video-intercom library: intent actions and extra keys,
 * integer codes for file-transfer, call, push and app-context events, feature-permission keys,
 * dial codes and menu indices. It also holds two static helpers that share one file path under
 * external storage. writeFileSaveVideoConfig replaces that file's content with the UTF-8 bytes of
 * a string. readFileSaveVideoConfig returns the whole file decoded as UTF-8, or null when the file
 * is absent or reading fails. Both helpers catch and log exceptions through the class logger
 * instead of passing them to callers.
 */
package com.garritia.appvideoachatlib.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so callers reach the constants and both helpers through the class name.
 */
public class Contants {
	
	
	/**
	 * Used only by the two config-file helpers at the end of the class, for debug traces and
	 * caught exceptions.
	 */
	private static Logger logger = LoggerFactory.getLogger(Contants.class);
	
	
	//服务
	public static String APP_PORTAL_SERVICE_ACTION = "com.garritia.appportallib.service.portalService";
	/**
	 * Action strings that name services, used when binding to or starting them.
	 */
	public static String SERIALPORT_SERVICE_ACTION = "android_serialport_api.server.receService";
	
	/**
	 * One shared formatter for call durations; SimpleDateFormat keeps mutable state, so use from
	 * several threads needs outside synchronization, and because mm is minute-of-hour, durations
	 * of an hour or more wrap around.
	 */
	public static final SimpleDateFormat sDurationTimerFormat = new SimpleDateFormat("mm:ss");
	
	/************************************* SIP Identity ***********************************/
    public static final String IDENTITY_DISPLAY_NAME = "IDENTITY_DISPLAY_NAME";
    /**
     * Each identity and network constant is a key whose text equals its own name, not a SIP value
     * itself.
     */
    public static final String IDENTITY_IMPI = "IDENTITY_IMPI";
    public static final String IDENTITY_IMPU = "IDENTITY_IMPU";
    public static final String IDENTITY_PASSWORD = "IDENTITY_PASSWORD";
    
    /***************************SIP NETWORK  ***********************************************************/
    public static final String NETWORK_REALM = "NETWORK_REALM";
    
    
    /*************************文件操作*************************************/
    public static final int Start_Upload = 2;
	/**
	 * Transfer status codes run from 2 to 7, with Start_Upload declared just above as 2; none of
	 * them is 0 or 1.
	 */
	public static final int Upload_Success = 3;
	public static final int Start_Download = 4;
	public static final int Download_Success = 5;
	public static final int Upload_Failed = 6;
	public static final int Download_Failed = 7;
    public static final boolean AutoSeachBluetooth = false;
	
    /**
     * Read once, when the class is initialised; both config helpers build their file path from
     * this directory.
     */
    public static final String SDUrl = Environment.getExternalStorageDirectory().getAbsolutePath();
    
    /**
     * Three selectable community variants, 0, 1 and 2; IS_SHOW_COMMUNITY holds the one in effect.
     */
    public static final int IS_SHOW_HUAZHONG_COMMUNITY = 1;
    
    public static final int IS_SHOW_ZHONGHUI_COMMUNITY = 2;
    
    public static final int IS_SHOW_ZHONGHAI_COMMUNITY = 0;
    
    public static final String ZHONGHAI_NAME = "示例小区";
    
    /**
     * Not final, so any code may switch the variant at runtime; it starts as 1, the HUAZHONG
     * value.
     */
    public static int IS_SHOW_COMMUNITY = IS_SHOW_HUAZHONG_COMMUNITY;
    
    /*************************AV File Type*********************************/    
    public static final String VIDEO_UP_DOWN__PLAY_ACTION ="org.doubango.imsdroid.Screens.ScreenTabDialer.uploadfile";
    /**
     * Name prefixes for recorded audio and video files; FileTypeDefault is -1 so it cannot clash
     * with the real types 1 and 2.
     */
    public static final String AUDIOPRSTR = "test_audio_";
    public static final String VIDEOPRSTR = "test_video_";
    public static final int FileTypeDefault = -1;
    public static final int FileTypeVideoAudio = 1;
    public static final int FileTypeAudio = 2;
    
    public static final int StateTypeOutgoing = 0; // The call was outgoing
    public static final int StateTypeIncoming = 1; // The call was incoming and
                                             // was answered
    
    public static final int StateTypeMissed = 2; // The call was incoming and was
                                           // not answered
       
    public static final int CallTypeVideoAudio = 3;
    /**
     * Call type codes start at 3, after the state codes 0 to 2, so no call type equals a call
     * state.
     */
    public static final int CallTypeAudio = 4;
    public static final int CallTypeLeaveVideoAudio = 5;
    public static final int CallTypeLeaveAudio = 6;
    
    /**
     * Result codes for a finished recording: 1 for video, 2 for audio.
     */
    public static final int RECORD_VIDEO_SUCCESS = 1;
    public static final int RECORD_AUDIO_SUCCESS = 2;
    /********************放缓存时间***************************************/
    //自杀时间
    public static final int SUICIDE_TIME = 1000;

    /**********************机器类型*************************************/
    public static final String RM_PORTRAIT_UNIT = "1";
    /**
     * Machine types are strings, not ints: "0" landscape family, "1" portrait unit, "2" machine
     * unit, "3" back fence.
     */
    public static final String RM_MACHINE_UNIT = "2";
    public static final String RM_BACKFENCE = "3";
    public final static String RM_LANDSCAPE_FAMILY = "0";
    
    /**********************上下文类型*************************************/
    public static final String APP_CONTEXT_BROADCASTRECEIVER_ACTION = "com.garritia.app_portal_video_unit.base.AppContext";
    /**
     * The extra key is "tag", the same text as PUSH_KEY below, so both kinds of broadcast carry
     * their int code under one key.
     */
    public static final String APP_CONTEXT_BROADCASTRECEIVER_KEY = "tag";
    /** Held only by apps signed as this one; below API 33 the app's own receivers require it of a sender. */
    public static final String APP_BROADCAST_PERMISSION = "com.garritia.app.backfence.permission.APP_BROADCAST";
    /**
     * Context event codes run from 0 to 13 with no gaps; each is sent as the int value under
     * APP_CONTEXT_BROADCASTRECEIVER_KEY.
     */
    public static final int APP_CONTEXT_RINGING_VALUE 			= 0;
    public static final int APP_CONTEXT_OPEN_LOCK_VALUE 		= 1;
    public static final int APP_CONTEXT_START_PUSH_SERVICE_VALUE = 2;
    public static final int APP_CONTEXT_START_INVITE_VALUE 		= 3;
    public static final int APP_CONTEXT_PUSH_CONNECTED_VALUE 	= 4;
    public static final int APP_CONTEXT_PUSH_CLOSED_VALUE 		= 5;
    public static final int APP_CONTEXT_PUSH_RECONN_FAIL_VALUE 	= 6;
    public static final int APP_CONTEXT_PUSH_UNCONN_VALUE 		= 7;
    public static final int APP_CONTEXT_ALARM_VALUE 			= 8;
    public static final int APP_CONTEXT_ANYCHAT_OFF_VALUE 		= 9;
    public static final int APP_CONTEXT_LOGOUT_VALUE 			= 10;
    public static final int APP_CONTEXT_LOCATION_VALUE 			= 11;
    public static final int APP_CONTEXT_RELOAD_PUSH_VALUE 		= 12;
    //解除小区信息
    public static final int APP_CONTEXT_UNBIND_PUSH_VALUE 		= 13;
    /**********************推送服务类型***********************************/
    public static final int PUSH_VIDEO_FILE_DOWNLOAD = 11;
    
    /**********************推送服务回调结果***********************************/
    public static final int PUSH_CLIENT_SUCCESS = 1;
    /**
     * Push client callback outcome: 1 for success, -1 for failure.
     */
    public static final int PUSH_CLIENT_FAIL = -1;
    
    
    /**********************服务器推送广播***********************************/
    //服务器ip和端口
    public static final String PUSH_SERVER_IP = "192.168.1.109";
    /**
     * The port is kept as a string, so code that needs an int must parse it.
     */
    public static final String PUSH_SERVER_PORT = "5082";
    
    public static final String PUSH_KEY = "tag";
    
    //推送广播的ACTION
    public static final String PUSH_BROADCAST_RECEIVER_ACTION = "PUSH_BROADCAST_RECEIVER_ACTION";
    //推送广播的KEY
    public static final String PUSH_BROADCAST_RECEIVER_KEY = "PUSH_KEY";
    //推送广播的VALUE
    //服务端状态变化通知
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_LOGIN = 1;
    /**
     * Server state codes run 1 to 10 in call order from login to incoming; PUSH_CALL_MISSED is set
     * apart at 20.
     */
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_ENTERROOM = 2;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_LINKMEDIA = 3;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_RINGING = 4;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_RINGBACK = 5;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_CONNECTED = 6;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_LEAVEROOM = 7;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_LOGOUT = 8;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_ENDCALL = 9;
    public static final int PUSH_BROADCAST_RECEIVER_VALUE_INCOMING = 10;
    public static final int PUSH_CALL_MISSED = 20; /*呼叫未接听*/
    
    
    /**********************服务端上下文和页面统一常量定义***********************************/
    //action
    public static final String START_CALL_ACTION = "org.doubango.imsdroid.Screens.ScreenTabDialer_unit.startcall";    
        
    //value of key
    public static final int START_CALL_ACTION_TAG_KEYBORAD = 0;
    /**
     * Start-call tags are not consecutive: 0, 1, 5, 11 to 15 and 18, so a new tag must avoid every
     * value in use.
     */
    public static final int START_CALL_ACTION_TAG_AUTOCALL = 1;
    public static final int START_CALL_ACTION_TAG_UNIT_START_CALL = 5;
    public static final int START_CALL_ACTION_TAG_FINGERPRINT = 11;
    //采集指纹
    public static final int START_CALL_ACTION_TAG_FINGERPRINT_COLLECTED = 12;
    
    public static final int START_CALL_ACTION_TAG_CARD = 13;
    //蓝牙广播
    public static final int START_CALL_ACTION_TAG_BLUETOOCH = 14;
    
    public static final int START_CALL_ACTION_TAG_BLUETOOCH_AD_TEXT = 15;

    //update ad
    public static final int START_CALL_ACTION_TAG_AD_UPDATE_VALUE = 18;
    
    /**
     * String extra keys that go with the card, authorisation and ad-text tags of the start-call
     * action.
     */
    public static final String START_CALL_ACTION_TAG_CARD_KEY = "cardKey";
    public static final String START_CALL_ACTION_TAG_AUTH_KEY = "authKey";    
    
    public static final String START_CALL_ACTION_TAG_AD_TEXT_KEY = "adTextKey";    
    
    /**************************密码验证相关信息***********************************************************/
    public static final String SettingInStr = "*#01#";
    /**
     * Dial codes for entering settings or leaving: the device form uses two digits between *# and
     * #, for example "*#01#", and the unit form one digit, for example "*#1#"; AndroidSettingInStr
     * uses one digit.
     */
    public static final String SystemSettingInStr = "*#02#";
    public static final String AndroidSettingInStr = "*#4#";
    public static final String ExitStr = "*#00#";
    
    public static final String SettingInUnitStr = "*#1#";
    public static final String SystemSettingInUnitStr = "*#2#";
    public static final String ExitUnitStr = "*#0#";
	
    //System_Type
    public static final int SYSTEM_CONFIG_TYPE_VIDEO   = 2;
    /**
     * Same numbers as AUTHORITY_TYPE_VIDEO and AUTHORITY_TYPE_SMART_HOME: 2 for video, 1 for smart
     * home.
     */
    public static final int SYSTEM_CONFIG_TYPE_SMART_HOME   = 1;
    /**广告**/
    public static final int AD_TYPE = 0;
    /**
     * AD_TYPE is 0 and so equals AD_TYPE_IMG; AD_IMG_TYPE is 0 and equals AD_IMG_TYPE_RES.
     */
    public static final int AD_TYPE_IMG = 0;//图片
    public static final int AD_TYPE_TEXT = 1;//文字
    public static final int AD_TYPE_VIDEO = 2;//视频
    public static final int AD_IMG_TYPE = 0;//图片下载类型
    public static final int AD_IMG_TYPE_RES = 0;//资源
    public static final int AD_IMG_TYPE_FILE = 1;//文件
    
    /**
     * Each feature-permission key from here on is a string equal to its constant's own name.
     */
    public static final String FP_AUTO_PREFIX					   
    										= "FP_AUTO_PREFIX";
    /**************************对讲功能权限***********************************************************/
    //来电
    public static final String FP_VIDEO_CALL_CALLEE 				= "FP_VIDEO_CALL_CALLEE";
    public static final String FP_AUDIO_CALL_CALLEE 				= "FP_AUDIO_CALL_CALLEE";
    //转接功能
    public static final String FP_EXTERNAL_CALL_CALLEE 				= "FP_EXTERNAL_CALL_CALLEE";
    //显示本地视频和远程视频的点击界面
    public static final String FP_VIDEO_CALL_CALLEE_REMOTE_VIDEO 						= "FP_VIDEO_CALL_CALLEE_REMOTE_VIDEO";
    public static final String FP_VIDEO_CALL_CALLEE_LOCAL_VIDEO						= "FP_VIDEO_CALL_CALLEE_LOCAL_VIDEO";
    //呼出
    public static final String FP_VIDEO_CALL_CALLER 				= "FP_VIDEO_CALL_CALLER";    
    public static final String FP_AUDIO_CALL_CALLER 				= "FP_AUDIO_CALL_CALLER";
    //显示本地视频和远程视频的点击界面
    public static final String FP_VIDEO_CALL_CALLER_REMOTE_VIDEO 						= "FP_VIDEO_CALL_CALLER_REMOTE_VIDEO";
    public static final String FP_VIDEO_CALL_CALLER_LOCAL_VIDEO						= "FP_VIDEO_CALL_CALLER_LOCAL_VIDEO";
    //录音录像
    public static final String FP_CALL_RECORD_VIDEO 				= "FP_CALL_RECORD_VIDEO";
    public static final String FP_CALL_RECORD_AUDIO 				= "FP_CALL_RECORD_AUDIO";
    /**
     * Feature keys for contacts, voice calls, keyboard management and RFID reading; each is used
     * by its string value.
     */
    public static final String FP_CONTACT 					   	    = "FP_CONTACT";			//通讯录 
    public static final String FP_VOICE_CALL 					   	= "FP_VOICE_CALL";		//语音通话
    public static final String FP_KEYBOARD_ACCESS				   	= "FP_KEYBOARD_ACCESS";	//键盘管理
    public static final String FP_RFID_READ							= "FP_RFID_READ";			//rfid状态读取
       
    public static final String FP_EXTERNAL_CALL_CALLER 				= "FP_EXTERNAL_CALL_CALLER";
    /**************************社区和图片轮播***********************************************************/
    public static final String FP_HOME_PAGE 					   	= "FP_HOME_PAGE";			//主页面显示
    public static final String FP_AWAIT_AD  					   	= "FP_AWAIT_AD";		    //呼叫等待时的广告显示    
       
    public static final String FP_VIDEO_CALL_CALLER_EXTERNAL_AREA 	= "FP_VIDEO_CALL_CALLER_EXTERNAL_AREA";
    public static final String FP_AUDIO_CALL_CALLER_EXTERNAL_AREA 	= "FP_AUDIO_CALL_CALLER_EXTERNAL_AREA";
    //录音提示
    public static final String FP_AUDIO_MESSAGE_CALLEE 				= "FP_AUDIO_MESSAGE_CALLEE";
    public static final String FP_AUDIO_MESSAGE_CALLER 				= "FP_AUDIO_MESSAGE_CALLER";
    public static final String FP_VIDEO_MESSAGE_CALLEE 				= "FP_VIDEO_MESSAGE_CALLEE";
    public static final String FP_VIDEO_MESSAGE_CALLER 				= "FP_VIDEO_MESSAGE_CALLER";    
    
    /**
     * Feature keys for the settings menu, local video rotation and do-not-disturb.
     */
    public static final String FP_SETTING_MAIN_MENU  				= "FP_SETTING_MAIN_MENU";
    public static final String FP_SETTING_LOCAL_VIDEO_ROTATION  	= "FP_SETTING_LOCAL_VIDEO_ROTATION";
    public static final String FP_SETTING_DND  						= "FP_SETTING_DND";
    //话单记录
    public static final String FP_CALL_HISTORY  					= "FP_CALL_HISTORY";
    
    
    /**
     * Feature keys for remote unlocking, the electric lock controller and calling property
     * management.
     */
    public static final String FP_REMOTE_OPEN_LOCK = "FP_REMOTE_OPEN_LOCK";
    
    public static final String FP_ELECTRIC_LOCK_CONTROLLER = "FP_ELECTRIC_LOCK_CONTROLLER";
    
    public static final String FP_CALL_PROPERTY_MANAGEMENT = "FP_CALL_PROPERTY_MANAGEMENT";
    
    /*******************************呼叫********************************/
    public static final int SELECT_CONTENT = 1; 
    
    
     /***************************来电时按会话菜单显示*************************************/  
	public static final int MENU_PICKUP = 0;
	/**
	 * Call menu indices run 0 to 5, from pick up to speaker.
	 */
	public static final int MENU_HANGUP = 1;
	public static final int MENU_HOLD_RESUME = 2;	
	public static final int MENU_SEND_STOP_VIDEO = 3;
	public static final int MENU_SHARE_CONTENT = 4; 
	public static final int MENU_SPEAKER = 5;
	/*******************************小区公告信息类型********************************/	
	public static final int NOTICE_TYPE = 1; 
	/*********************************LoginActivity 登录结果*****************************/
	public static final String LoginActivitySuccessKey = "loginActivitySuccessKey";
	/**
	 * Named booleans for the login result passed under LoginActivitySuccessKey.
	 */
	public static final boolean LoginActivityIsSuccess = true;
	public static final boolean LoginActivityIsFail = false;

	public static final String LEAVE_VIDEO_PHONE_KEY = "leaveVideoPhone";
	/**
	 * Action string for the UI update that goes with the leave-video-phone key.
	 */
	public static final String Leave_Video_Update_IU_Action = "org.doubango.imsdroid.Screens.Main.UIUpdate";
	
	/**
	 * Fixed at false, like AutoSeachBluetooth above.
	 */
	public static final boolean IS_OPEN_BTMUTUAL = false;
	
	//authority type
	public static final int AUTHORITY_TYPE_VIDEO   = 2;
    /**
     * Authority types reuse the values of the system config types: 2 video, 1 smart home.
     */
    public static final int AUTHORITY_TYPE_SMART_HOME   = 1;
    
    // 视频配置保存在 SDUrl 下的 rj_config.txt
    public static void writeFileSaveVideoConfig(String pString){
    	// Logged before the null check, so a null argument shows as "null" in the trace.
    	logger.debug("video() - writeFileSaveVideoConfig() - config:{}", pString);
    	try {        		
    		// A null string leaves the file untouched; an empty string still produces a
    		// zero-length file.
    		if(pString!=null ){
    			File  file = new File(SDUrl + "/rj_config.txt");
        		// If the delete fails, opening the FileOutputStream below still truncates the
        		// existing file.
        		if (file.exists()) {                      
            		// 文件存在则删除
            		file.delete();             
            	}             
        		// Rebuilds the same path, so the writer opens exactly the file the read helper
        		// looks for.
        		file = new File(SDUrl + "/rj_config.txt");
        		// Throws FileNotFoundException when the directory is missing or not writable; the
        		// catch below logs it.
        		FileOutputStream mOutputStream = new FileOutputStream(file);           
        		// UTF-8 gives one byte per ASCII character and three per CJK character, so "ab配"
        		// becomes five bytes.
        		byte[] bt = pString.getBytes("utf-8");         
        		mOutputStream.write(bt);        
        		mOutputStream.flush();   
        		mOutputStream.close();
    		}
    	} catch (Exception e) {          
    		// Any failure ends here; the method returns normally and the caller gets no signal
    		// that the write failed.
    		logger.error(e.getMessage(), e);          
    	}
    } 
    
    public static String readFileSaveVideoConfig(){
    	// Stays null when the file is absent or an exception occurs.
    	String pString=null;
    	try {       
    		File file=new File(SDUrl + "/rj_config.txt");
    		if(file.exists()){      
    			FileInputStream mfile =new FileInputStream(file);     
    			// 初始化byte数组的长度,将文件读到byte数组中去     
    			byte[] bt=new byte[mfile.available()];      
    			// A single read into an array sized from available(); a 12-byte file yields a
    			// 12-entry array.
    			mfile.read(bt);        
    			// Decodes with UTF-8, the charset the writer used, so a string round-trips
    			// unchanged.
    			pString = new String(bt, "utf-8");         
    			mfile.close();                 
    		}                 
    	} catch (Exception e) {          
    		// After a failure pString keeps whatever value it already had, null if the failure
    		// came before decoding.
    		logger.error(e.getMessage(), e);          
    	}
    	// Logs the value about to be returned, null included.
    	logger.debug("video() - writeFileSaveVideoConfig() - config:{}", pString);
    	// Callers must handle null, which means no config file or a failed read.
    	return pString;
    }
}
