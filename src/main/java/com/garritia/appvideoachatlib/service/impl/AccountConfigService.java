/*
 * Keeps the signed-in account and its server-supplied settings in the shared NGN configuration
 * store. Each login variant calls a remote login through ApiClient2, takes the first returned
 * SipAccount, and on a success code hands it to saveAccountInfo, which writes identity,
 * credentials and a derived property-management number and marks the user logged in. The
 * getAccountConfig variants read the stored IMPI, fetch an AppConfig for it, and return it only on
 * a success code. saveAccountConfig then copies that AppConfig's function-point flags and system
 * settings into the same store, so a login has to have stored an IMPI before a config fetch is
 * meaningful.
 */
package com.garritia.appvideoachatlib.service.impl;


import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.net.ApiClient2;
import com.garritia.appvideoachatlib.service.IAccountConfigService;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.smartcommunity.sipMgr.app.pojo.SipAccount;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton facade over INgnConfigurationService; every method reads or writes the one store
 * obtained in init, and calls to it are put-then-commit.
 */
public class AccountConfigService implements  IAccountConfigService {
	private static final Logger logger = LoggerFactory.getLogger(AccountConfigService.class);
	/**
	 * Lazily created single instance returned by getInstance.
	 */
	private static AccountConfigService accountConfigService;
	/**
	 * Backing store for all account and feature settings; assigned once in init from
	 * NgnConfigurationService's own singleton.
	 */
	protected INgnConfigurationService mConfigurationService;
	
    private AccountConfigService() {
    	init();
    }
    
	private void init() {
		mConfigurationService = NgnConfigurationService.getInstance();
	}
	
    /**
     * Builds the instance on the first call and hands back the same object afterwards; there is no
     * lock around the null check.
     */
    public static AccountConfigService getInstance() {
        if (AccountConfigService.accountConfigService == null) {
        	AccountConfigService.accountConfigService = new AccountConfigService();
        }
        return AccountConfigService.accountConfigService;
    }


	@Override
	public void saveAccountInfo(SipAccount sipAccount) {  //用户基本信息
		// The ternary keeps the debug line from dereferencing a null account.
		logger.debug("saveAccountInfo - userName:{}", sipAccount != null ? sipAccount.getUserName() : null);
		if (sipAccount != null) {
			// A null account skips every write, so the stored login state is left as it was.
			mConfigurationService.putString(NgnConfigurationEntry.L_SET_USERNAME, sipAccount.getUserName()); // 用户
			// The app password is overwritten only when one is supplied, so a login that returns
			// no password keeps the previously stored one.
			if (sipAccount.getUserPwd() != null) {
				mConfigurationService.putString(NgnConfigurationEntry.L_SET_PASSWORD, sipAccount.getUserPwd()); // 密码
			}
			mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, sipAccount.getPrivateIdentity()); // IMPI
			//物业电话
			String srcPhone = sipAccount.getPrivateIdentity();
			// Requires a private identity of at least two characters; a null or shorter value
			// throws here, after the username, password and IMPI puts but before any commit in
			// this method.
			String startStr = srcPhone.substring(0, 2);
			// Pads with zeros to the identity's full length, e.g. "861234" keeps "86" and appends
			// four zeros, giving "860000".
			for(int i=0;i<srcPhone.length()-2;i++){
				startStr = startStr + "0";
			}
			mConfigurationService.putString(NgnConfigurationEntry.R_SET_PROPERTY_MANAGEMENT_PHONE, startStr); 
			mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPU, sipAccount.getPublicIdentity()); // IMPU
			mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_DISPLAY_NAME, sipAccount.getDisplayName()); // DisplayName
			mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD, sipAccount.getSipUserPwd());  //SIP密码
			mConfigurationService.putString(NgnConfigurationEntry.NETWORK_REALM, sipAccount.getRealm());  //SIP服务器地址
			// Set only after all identity fields are put, so the login flag and the data go out in
			// the same commit.
			mConfigurationService.putBoolean(NgnConfigurationEntry.L_SET_IS_LOGIN, true);
			// Single commit for all the puts above; callers such as the login methods rely on this
			// to persist the account.
			mConfigurationService.commit();
		}
	}
	
    /**
     *	sso登录获取用户信息 
     */
	@Override
	public boolean loginSSO(final String userName, final String userPwd) {
		// Stays false unless the first account carries the success code, so an empty list, a null
		// list or an exception all report failure.
		boolean result = false;
		logger.debug("loginSSO() - UserName: {}", userName); 
		try {
			// Only the first element of the returned list is used; any others are ignored.
			List<SipAccount> sipAccountList = ApiClient2.loginSSO(userName, userPwd);
			if (sipAccountList != null) {
				if (sipAccountList.size()>0) {
					SipAccount sipAccount = sipAccountList.get(0); 
					// Both a null result code and any non-success code fall into the else branch
					// and clear the login flag.
					if (sipAccount != null && sipAccount.getResultCode() != null
							&& sipAccount.getResultCode().intValue() == SipAccount.RESULT_CODE_SUCCEED) {
						logger.debug("loginSSO() - sipAccount userName: {}", sipAccount.getUserName()); 
						saveAccountInfo(sipAccount);
						result = true;
					}else{
						// Marks the user logged out and commits at once, so a rejected login is
						// persisted even if nothing else changes; an empty or null list does not
						// reach this and leaves the flag untouched.
						mConfigurationService.putBoolean(NgnConfigurationEntry.L_SET_IS_LOGIN, false);
						mConfigurationService.commit();
					}
				}
			}
		} catch (Exception e) {
			// Network, parsing and saveAccountInfo failures all end here and yield false; puts
			// made before the failure are not committed by this method.
			logger.error(e.getMessage(),e);
			result = false;
		}
		return result;  // 登录成功 true,  登录失败 false
	}
	
	
    /**
     *	登录获取用户信息 
     */
	@Override
	public boolean login(VideoApplication ac_vdi, final String userName, final String passWord) {
		// Same decision rules as loginSSO, but the remote call is ApiClient2.login with the
		// application context.
		boolean result = false;
		logger.debug("loginSSO() - userName: {}", userName); 
		
		try {
			// The first account with a success code is saved through saveAccountInfo, which also
			// sets the login flag; otherwise the flag is cleared and committed.
			List<SipAccount> sipAccountList = ApiClient2.login(ac_vdi, userName, passWord);
			if (sipAccountList != null) {
				if (sipAccountList.size()>0) {
					SipAccount sipAccount = sipAccountList.get(0); 
					if (sipAccount != null && sipAccount.getResultCode() != null
							&& sipAccount.getResultCode().intValue() == SipAccount.RESULT_CODE_SUCCEED) {
						logger.debug("loginSSO() - sipAccount userName: {}", sipAccount.getUserName()); 
						saveAccountInfo(sipAccount);
						result = true;
					}else{
						mConfigurationService.putBoolean(NgnConfigurationEntry.L_SET_IS_LOGIN, false);
						mConfigurationService.commit();
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			result = false;
		}
		return result;  // 登录成功 true,  登录失败 false
	}

	@Override
	public AppConfig getAccountConfig(VideoApplication ac_vdi) {
		try {
			// Reads the IMPI stored by saveAccountInfo; if none has been stored the fixed fallback
			// "1004" is sent instead.
			String sipUserName = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004"); // IMPI
			
			AppConfig appConfig = ApiClient2.getAccountConfig(ac_vdi, sipUserName);
			
			// A success code is required; any other code, a null code or a null AppConfig falls
			// through to return null.
			if (appConfig != null && appConfig.getResultCode() != null
					&& appConfig.getResultCode().intValue() == AppConfig.RESULT_CODE_SUCCEED) {
				
				// If either list is null, size() throws, the catch logs it, and the method returns
				// null even for a success code.
				int fpSize = appConfig.getFunctionPoint().size();
				int setSize = appConfig.getSystemSet().size();
				logger.debug("getAccountConfig() - fpSize: {},setSize: {}", fpSize, setSize);
				
				return appConfig;
			}
			logger.debug("getAccountConfig() - null ");
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		// Null means no usable config; callers must check before passing it to saveAccountConfig.
		return null;
	}
	
	
	@Override
	public AppConfig getAccountConfig() {
		try {
			// Same rules as the context overload, but the fetch goes through the ApiClient2
			// overload that takes only the IMPI.
			String sipUserName = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004"); // IMPI
			AppConfig appConfig = ApiClient2.getAccountConfig(sipUserName);
			
			if (appConfig != null && appConfig.getResultCode() != null
					&& appConfig.getResultCode().intValue() == AppConfig.RESULT_CODE_SUCCEED) {
				
				int fpSize = appConfig.getFunctionPoint().size();
				int setSize = appConfig.getSystemSet().size();
				logger.debug("getAccountConfig() - fpSize: {},setSize: {}", fpSize, setSize);
				
				return appConfig;
			}
			logger.debug("getAccountConfig() - null ");
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		return null;
	}
	

	
	@Override
	public void saveAccountConfig(AppConfig appConfig){
		logger.debug("saveAccountConfig() - accountConfig:{}", appConfig);
		
		// A null config writes nothing, so previously stored flags and server settings stay in
		// force.
		if(appConfig == null){
			logger.error("saveAccountConfig() - accountConfig is error.");
			return ;
		}
		boolean fpFlag = false; //功能点标志
		
		// Each function point is looked up by its name string and stored under the matching
		// NgnConfigurationEntry key.
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_AUDIO_CALL_CALLEE"); //拨入音频通话	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_AUDIO_CALL_CALLEE, fpFlag);
		
		// Only this lookup is guarded; if it throws, the flag is left unchanged and the remaining
		// flags are still stored, whereas an exception from any other lookup leaves this method.
		try {
			fpFlag = appConfig.getFunctionPointBooleanValue("FP_PHONE_UNLOCK"); //手机开锁
			mConfigurationService.putBoolean(NgnConfigurationEntry.FP_PHONE_UNLOCK, fpFlag);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_AUDIO_CALL_CALLER"); //拨出音频通话	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_AUDIO_CALL_CALLER, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_AUDIO_MESSAGE_CALLEE"); //拨入音频留言	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_AUDIO_MESSAGE_CALLEE, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_AUDIO_MESSAGE_CALLER"); //拨出音频留言	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_AUDIO_MESSAGE_CALLER, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_AUTO_PREFIX"); //允许自动拼接拨打前缀	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_AUTO_PREFIX, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_AWAIT_AD"); //等待广告放映	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_AWAIT_AD, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_CALL_HISTORY"); //呼叫历史	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_CALL_HISTORY, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_CALL_PROPERTY_MANAGEMENT"); // 物业电话	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_CALL_PROPERTY_MANAGEMENT, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_CALL_RECORD_AUDIO"); //通话录音	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_CALL_RECORD_AUDIO, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_CALL_RECORD_VIDEO"); //通话录像	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_CALL_RECORD_VIDEO, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_CONTACT"); //取门口机联系人列表	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_CONTACT, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_ELECTRIC_LOCK_CONTROLLER"); //命令控制电子锁	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_ELECTRIC_LOCK_CONTROLLER, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_EXTERNAL_CALL_CALLEE"); //拨入外线	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_EXTERNAL_CALL_CALLEE, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_EXTERNAL_CALL_CALLER"); //拨出外线	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_EXTERNAL_CALL_CALLER, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_HOME_PAGE"); //呼入快速选择	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_HOME_PAGE, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_REMOTE_OPEN_LOCK"); //远程开锁	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_REMOTE_OPEN_LOCK, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_RFID_READ"); //RFID读卡器	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_RFID_READ, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_SETTING_DND"); // 免打扰	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_SETTING_DND, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_SETTING_MAIN_MENU"); //MAIN_MENU	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_SETTING_MAIN_MENU, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_CALL_CALLEE"); //拨入视频通话	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLEE, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_CALL_CALLEE_LOCAL_VIDEO"); //拨入小视频	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLEE_LOCAL_VIDEO, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_CALL_CALLEE_REMOTE_VIDEO"); //拨入大视频	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLEE_REMOTE_VIDEO, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_CALL_CALLER"); //拨出视频通话	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLER, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_CALL_CALLER_LOCAL_VIDEO"); //拨出小视频	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLER_LOCAL_VIDEO, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_CALL_CALLER_REMOTE_VIDEO"); //拨出大视频	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLER_REMOTE_VIDEO, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_MESSAGE_CALLEE"); //拨入视频留言	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_MESSAGE_CALLEE, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_MESSAGE_CALLER"); //拨出视频留言	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_MESSAGE_CALLER, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VOICE_CALL"); //语音播报	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VOICE_CALL, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_KEYBOARD_ACCESS"); //键盘输入	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_KEYBOARD_ACCESS, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_SETTING_LOCAL_VIDEO_ROTATION"); //本地旋转	 
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_SETTING_LOCAL_VIDEO_ROTATION, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_VIDEO_CALL_CALLER_EXTERNAL_AREA"); //支持拨出视频外部区域
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_VIDEO_CALL_CALLER_EXTERNAL_AREA, fpFlag);
		fpFlag = appConfig.getFunctionPointBooleanValue("FP_AUDIO_CALL_CALLER_EXTERNAL_AREA"); //支持拨出音频外部区域
		mConfigurationService.putBoolean(NgnConfigurationEntry.FP_AUDIO_CALL_CALLER_EXTERNAL_AREA, fpFlag);
		
		// Flags are committed before the system settings are parsed, so a later parse failure
		// cannot undo them.
		mConfigurationService.commit();  //提交保存
		

		//系统信息
		String valueFlag = ""; //系统配置信息标志
		
		// String settings are stored as returned, including null.
		valueFlag = appConfig.getSystemSetValue("R_SET_AWAIT_AD_PATH");
		mConfigurationService.putString(NgnConfigurationEntry.R_SET_AWAIT_AD_PATH, valueFlag);
		
		
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric value; the
		// exception leaves this method, and settings put after the first commit are then not
		// committed here.
		int valueIntFlag = Integer.parseInt(appConfig.getSystemSetValue("R_SET_SIP_PHONE_SIZE"));
		mConfigurationService.putInt(NgnConfigurationEntry.R_SET_SIP_PHONE_SIZE, valueIntFlag);
		
		valueIntFlag = Integer.parseInt(appConfig.getSystemSetValue("R_SET_SIP_PHONE_HOME_SIZE"));
		mConfigurationService.putInt(NgnConfigurationEntry.R_SET_SIP_PHONE_HOME_SIZE, valueIntFlag);
		
		valueFlag = appConfig.getSystemSetValue("R_SET_PUSH_SERVER_IP");
		mConfigurationService.putString(NgnConfigurationEntry.R_SET_PUSH_SERVER_IP, valueFlag);
		
		valueIntFlag = Integer.parseInt(appConfig.getSystemSetValue("R_SET_PUSH_SERVER_PORT"));
		mConfigurationService.putInt(NgnConfigurationEntry.R_SET_PUSH_SERVER_PORT, valueIntFlag);
		
		valueFlag = appConfig.getSystemSetValue("R_SET_FILE_SERVER_IP");
		mConfigurationService.putString(NgnConfigurationEntry.R_SET_FILE_SERVER_IP, valueFlag);
		
		valueIntFlag = Integer.parseInt(appConfig.getSystemSetValue("R_SET_FILE_SERVER_PORT"));
		mConfigurationService.putInt(NgnConfigurationEntry.R_SET_FILE_SERVER_PORT, valueIntFlag);
		
		valueFlag = appConfig.getSystemSetValue("NETWORK_PCSCF_HOST");
		mConfigurationService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, valueFlag);
		
		valueIntFlag = Integer.parseInt(appConfig.getSystemSetValue("NETWORK_PCSCF_PORT"));
		mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, valueIntFlag);
		
		// Second commit persists the server addresses, ports and sizes together.
		mConfigurationService.commit();  //提交保存
	}

	@Override
	public boolean loginSSO(VideoApplication ac_vdi, final String userName, final String userPwd) {
		boolean result = false;
		logger.debug("loginSSO() - UserName: {}", userName); 
		try {
			// Same flow and result rules as the two-argument loginSSO, with the same remote call.
			List<SipAccount> sipAccountList = ApiClient2.loginSSO(userName, userPwd);
			if (sipAccountList != null) {
				if (sipAccountList.size()>0) {
					SipAccount sipAccount = sipAccountList.get(0); 
					if (sipAccount != null && sipAccount.getResultCode() != null
							&& sipAccount.getResultCode().intValue() == SipAccount.RESULT_CODE_SUCCEED) {
						logger.debug("loginSSO() - sipAccount userName: {}", sipAccount.getUserName()); 
						saveAccountInfo(sipAccount);
						result = true;
					}else{
						mConfigurationService.putBoolean(NgnConfigurationEntry.L_SET_IS_LOGIN, false);
						mConfigurationService.commit();
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			result = false;
		}
		return result;  // 登录成功 true,  登录失败 false
	}

	@Override
	public boolean loginSSO(VideoApplicationMobile ac_vdi,String userName,String userPwd) {
		boolean result = false;
		logger.debug("loginSSO() - UserName: {}", userName); 
		try {
			// Uses the ApiClient2.loginSSO overload that takes the mobile application context;
			// success, rejection and exception handling match the other login methods.
			List<SipAccount> sipAccountList = ApiClient2.loginSSO(ac_vdi, userName, userPwd);
			if (sipAccountList != null) {
				if (sipAccountList.size()>0) {
					SipAccount sipAccount = sipAccountList.get(0); 
					if (sipAccount != null && sipAccount.getResultCode() != null
							&& sipAccount.getResultCode().intValue() == SipAccount.RESULT_CODE_SUCCEED) {
						logger.debug("loginSSO() - sipAccount userName: {}", sipAccount.getUserName()); 
						saveAccountInfo(sipAccount);
						result = true;
					}else{
						mConfigurationService.putBoolean(NgnConfigurationEntry.L_SET_IS_LOGIN, false);
						mConfigurationService.commit();
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			result = false;
		}
		return result;  // 登录成功 true,  登录失败 false
	}

	@Override
	public AppConfig getAccountConfig(VideoApplicationMobile ac_vdi) {
		try {
			// Falls back to "1004" when no IMPI has been stored, as in the other overloads.
			String sipUserName = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004"); // IMPI
			
			AppConfig appConfig = ApiClient2.getAccountConfig(ac_vdi, sipUserName);
			
			if (appConfig != null && appConfig.getResultCode() != null
					&& appConfig.getResultCode().intValue() == AppConfig.RESULT_CODE_SUCCEED) {
				
				int fpSize = appConfig.getFunctionPoint().size();
				int setSize = appConfig.getSystemSet().size();
				logger.debug("getAccountConfig() - fpSize: {},setSize: {}", fpSize, setSize);
				
				return appConfig;
			}
			logger.debug("getAccountConfig() - null ");
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		// Reached on a non-success result, a null config, or any exception during the fetch or
		// list-size check.
		return null;
	}

}
