/*
 * Drives the splash screen by filling in hooks from StartBaseAcitvity: initParam builds the DAOs
 * and video services, checkIsLogins decides from the stored user whether a session exists, and
 * getAppConfigInfos does the online setup. That setup logs in the video account with a blocking
 * call, copies community data into the static Contants fields, then fetches activities and
 * interest types through MallAgent callbacks that write them into local tables. The userInfo field
 * is shared by these steps and by the handler. The handler opens the IM session and starts
 * MainActivity once the activity fetch posts START_MAIN_ACTIVITY, or at once when offline.
 */
package com.garritia.app_backfence.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.garritia.anychatsdklib.R;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.base.IMEventHandler;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.ActivityInfoDAO;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.ActivityInfo;
import com.garritia.appbackfencelib.db.model.InterestType;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.StartBaseAcitvity;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.net.ApiClient2;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.AccountConfigService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [启动页界面]
 *
 */
public class StartActivity extends StartBaseAcitvity {
 	private static Logger logger = LoggerFactory.getLogger(StartActivity.class);
 	/**
 	 * Taken from the intent extra "loginActivitySuccessKey"; when true, checkIsLogins returns true
 	 * without reading credentials or contacting the server.
 	 */
 	private boolean checkSpLogin = false;//是否判断登录

	/**
	 * Set false when a login response is not a success and true when one succeeds, and by
	 * checkIsLogins on both its online and offline paths.
	 */
	private boolean localLogin = false;

	private UserInfoDAOImpl userDao = null;
	private InterestTypeDAO interestDAO = null;
	private AppContext mAppContext = null;
	/**
	 * Stored user, loaded on demand by checkIsLogins, getAppConfigInfos and getActInfo; the
	 * handler reads its cloud user id, so it must be non-null before START_MAIN_ACTIVITY is
	 * handled.
	 */
	private UserInfo userInfo = null;
	private ActivityInfoDAO activityInfoDAO = null;

	private VideoDataManager dataManager = null;
	//视频账号业务处理对象
	private AccountConfigService accountConfigService = null;
	//视频配置项业务对象
	private INgnConfigurationService mConfigurationService = null;

	// 用户兴趣类型DAO
	private UserInterestTypeDAO userInterestTypeDAO = null;

	@Override
	protected void initParam() {
		// Defaults to false, so a normal cold start goes through the stored-credential check.
		checkSpLogin = getIntent().getBooleanExtra("loginActivitySuccessKey", false);
		logger.debug("StartActivity - initParam() - checkSpLogin:{}", checkSpLogin);

		// The cast requires the application class to be AppContext, otherwise it throws
		// ClassCastException.
		mAppContext = (AppContext)getApplicationContext();
		dataManager = VideoDataManager.getInstance(mAppContext);
		userDao = new UserInfoDAOImpl(mAppContext);
		interestDAO = new InterestTypeDAOImpl(this);
		activityInfoDAO = new ActivityInfoDAOImpl(this);

		//视频配置项业务实例
		mConfigurationService = NgnConfigurationService.getInstance();

		//视频账号业务实例
		accountConfigService = AccountConfigService.getInstance();
		userInterestTypeDAO = new UserInterestTypeDAOImpl(mAppContext);
	}

	@Override
	protected void timeOut() {
	}


	@Override
	protected Integer getImagesResource() {
		return com.garritia.app.backfence.R.drawable.img_start_bg;
	}

	@Override
	protected void create() {
	}

	@Override
	protected void destory() {
		
	}

	/**
	 * Returns true when checkSpLogin is set, false when no user is stored, and true otherwise
	 * whether online or offline; for example a stored user with no network gives true without any
	 * request. Online it first sends an asynchronous login with the stored name and password.
	 */
	@Override
	protected boolean checkIsLogins() {
		boolean isSuccess = false;
	    userInfo = userDao.queryUserInfo();

		if(!checkSpLogin) {
			if(userInfo != null){
				//外网连接
				if(Network.isAvailable(getApplicationContext())) {

					// The callback runs later and may overwrite the stored user through
					// UserInfo.convertUser; this method does not wait for its outcome.
					startLocalLogin(userInfo.getUserName(), userInfo.getUserPwd());

					try {
						// Fixed 1.2 s pause on the calling thread, giving the login callback time
						// to run before the community id is read.
						Thread.sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					logger.debug("startActivity - checkIsLogins() - localLogin{} ", localLogin);

					if(userInfo != null){
						if (userInfo.getCommunityID() != null) {
							// Prefixing "" turns the numeric id into its string form.
							Contants.COMMUITY_ID = ""+userInfo.getCommunityID();
						}

						localLogin = true;

						if(localLogin) {
							isSuccess = true;
						} else {
							isSuccess = false;
						}
					} else {
						isSuccess = false;
					}
				} else {
					localLogin = true;

					if(localLogin) {
						isSuccess = true;
					} else {
						isSuccess = false;
					}
				}
			} else {
				isSuccess = false;
			}
		} else {
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * Sends the login through MallAgent. On a success code it treats the decoded object as a User,
	 * saves it with the plain password through UserInfo.convertUser, then publishes community id,
	 * community name and group cloud id to Contants. A non-success code sets localLogin false; an
	 * empty response changes nothing.
	 */
	private void startLocalLogin(String userName, String passWord) {
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.login(userName, passWord, new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					if(CommonUtil.isNotEmptyString(result)) {
						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);

						// Calling equals on the constant means a null result code falls to the
						// failure branch instead of throwing.
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) {

							try {
								// If the decoded object is not a User, the ClassCastException is
								// caught and logged below.
								User user = (User) operateResult;
								logger.debug("startLocalLogin() - user:{}", user);

								if (user != null) {
									UserInfo.convertUser(user, passWord, userInterestTypeDAO, userDao);

									if (user.getCommunityID() != null) {
										Contants.COMMUITY_ID = ""+user.getCommunityID();
									}

									if(user.getCommunityName() != null) {
										Contants.COMMUITY_NAME = user.getCommunityName() + "";
									}

									if (user.getGroupCloudId() != null) {
										Contants.commonRoomId = user.getGroupCloudId();
									}
								}
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
						} else {
							localLogin = false;
						}
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 获取本地数据用户实体
	 */
	private com.garritia.appportallib.aidl.UserInfo getLocalVideoUserInfo(com.garritia.smartcommunity.userMgr.app.pojo.UserInfo userInfo) {
		// Copies the remote login user into the aidl UserInfo that VideoDataManager.insertUserInfo
		// stores.
		com.garritia.appportallib.aidl.UserInfo userInfoLocal = new com.garritia.appportallib.aidl.UserInfo();
		userInfoLocal.setUserId(userInfo.getUserId());
		userInfoLocal.setCardId(userInfo.getCardId());
		userInfoLocal.setDefaultAddress(userInfo.getDefaultAddress());
		userInfoLocal.setIsBind(userInfo.getIsBind());
		userInfoLocal.setPhoneNo(userInfo.getPhoneNo());
		userInfoLocal.setStarLevel(userInfo.getStarLevel());
		userInfoLocal.setStarLevelDesc(userInfo.getStarLevelDesc());
		userInfoLocal.setUserImgId(userInfo.getUserPhotoId());
		userInfoLocal.setUserName(userInfo.getUserName());

		// Nickname falls back to the user name when null or empty; a nickname "" with user name
		// "a" gives "a".
		if(userInfo.getUserNickName() != null && !userInfo.getUserNickName().equals("")) {
			userInfoLocal.setUserNickName(userInfo.getUserNickName());
		} else {
			userInfoLocal.setUserNickName(userInfo.getUserName());
		}

		userInfoLocal.setUserRealName(userInfo.getUserRealName());
		// getPassWord returns the value the caller set just before mapping.
		userInfoLocal.setUserPwd(userInfo.getPassWord());
		userInfoLocal.setSignature(userInfo.getSignature());
		userInfoLocal.setLabel(userInfo.getUserTag());

		return userInfoLocal;
	}


	/**
	 * 从本地或者网络获取配置信息
	 */	
	@Override
	protected void getAppConfigInfos() {
		logger.debug("StartActivity - getAppConfigInfos() userDao:{}", userDao);

		// Offline, the main screen is started immediately and no login or data fetch happens.
		if(!Network.isAvailable(getApplicationContext())) {
			handler.sendEmptyMessage(START_MAIN_ACTIVITY);
		}  else {
			if(userInfo == null){
				// With no stored user this stays null, and the field reads below throw, which the
				// surrounding catch logs.
				userInfo = userDao.queryUserInfo();
			}
			logger.debug("StartActivity - userInfo:{}", userInfo);

			if(Network.isAvailable(getApplicationContext())) {
				try {
					String userName = userInfo.getSlifeUserName();
					String userPwd  = userInfo.getSlifePwd();
					logger.debug("StartActivity - SlifeUserName:{}", userName);

					//slife User Login
					if(!StringUtils.isBlank(userName) && !StringUtils.isBlank(userPwd)) {
						// Blocking login whose result is used directly; this local variable
						// shadows the userInfo field within the block.
						com.garritia.smartcommunity.userMgr.app.pojo.UserInfo userInfo = ApiClient2.loginNew(userName, userPwd);
						logger.debug("StartActivity - getAppConfigInfos() - userInfo:{}", userInfo);

						if(userInfo != null &&
								userInfo.getResultCode() == com.garritia.smartcommunity.userMgr.app.pojo.UserInfo.RESULT_CODE_SUCCEED) {

							// Stores the password that was sent so the local video record and the
							// configuration entry below carry it.
							userInfo.setPassWord(userPwd);

							int result = dataManager.insertUserInfo(getLocalVideoUserInfo(userInfo));
							logger.debug("StartActivity - getAppConfigInfos() - result:{}", result);

							if(mConfigurationService != null) {
								mConfigurationService.putString(NgnConfigurationEntry.L_SET_PASSWORD, userInfo.getPassWord());
								mConfigurationService.commit();
							}


							// SIP single sign-on with the same credentials; its result is only
							// logged.
							boolean resultSip = accountConfigService.loginSSO(userInfo.getUserName(), userInfo.getPassWord());
							//视频数据配置保存
							AppConfig accountConfig = accountConfigService.getAccountConfig();
							if(accountConfig != null) {
								accountConfigService.saveAccountConfig(accountConfig);
							} else {
								logger.debug("StartActivity - getAppConfigInfos() accountConfig is null.");
							}

							// Marks the application as logged in only after a successful video
							// login.
							mAppContext.setLogin(true);
							localLogin = true;
							logger.debug("StartActivity - getAppConfigInfos() - result:{}", resultSip);
						} else {
							localLogin = false;
						}
					} else {
						logger.debug("StartActivity - getAppConfigInfos() - 未绑定睿生活");

						mAppContext.logoutVideo();

						handler.sendEmptyMessage(UNBIND_SLIFE_SERVER);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}

			try {
				if(userInfo != null){
					// Uses the stored user rather than the login response; a null community id
					// becomes the string "null".
					Contants.COMMUITY_ID = ""+userInfo.getCommunityID();
					Contants.COMMUITY_NAME = userInfo.getCommunityName();
					Contants.commonRoomId = userInfo.getGroupCloudId();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// getActInfo posts START_MAIN_ACTIVITY from its callback, so navigation waits for that
			// request. queryInterestList runs on its own and may finish after the main screen
			// opens.
			getActInfo();
			queryInterestList();
		}
	}

	/**
	 * 获取网络活动信息
	 */
	private void getActInfo() {
		if(userInfo ==null){
			userInfo = userDao.queryUserInfo();
		}

		try {
			MallAgent mallAgent = MallAgent.getInstance();
			// The stored user's id is sent as a string; the callback runs when the request
			// completes.
			mallAgent.queryActSponsorsByUserId(""+userInfo.getUserId(), new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);


					if (operateResult != null && operateResult.getResultCode() == OperateResult.RESULT_CODE_SUCCEED) {
						ListOperateResult<Act> operateResults = (ListOperateResult<Act>) operateResult;
						List<Act>Acts = operateResults.getList();
						logger.debug("getActInfo() - Acts:{}", Acts);

						// Keeps at most the first four activities: seven returned gives four rows,
						// two returned gives two.
						int count = 0;

						if(Acts.size()>=4){
							count= 4;
						}else{
							count = Acts.size();
						}
						for(int i = 0; i < count; i++) {
							// 把活动信息保存到数据库
							ActivityInfo info = getLocalActivityInfo(Acts.get(i));
							activityInfoDAO.insertActivityInfoPush(info);
						}

					}
					// Posted whether or not the fetch succeeded, so the main screen still opens
					// after a failed response.
					handler.sendEmptyMessage(START_MAIN_ACTIVITY);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Maps a remote Act to a local row. The application end time and the begin time both take the
	 * act start time, the limit is fixed at "100", the phone is empty and the image URL is the
	 * title file id as text.
	 */
	public ActivityInfo getLocalActivityInfo(Act act) {
		ActivityInfo info = new ActivityInfo();
		info.setActivityId(act.getActID());
		info.setActAddress(act.getActAddress());
		info.setApplyEndTime(act.getActStartTime());
		info.setBeginTime(act.getActStartTime());
		info.setCostMoney(act.getActBudget());
		info.setCreatedTime(act.getActCreatedTime());
		info.setCreateUserId(act.getCreatedUserID());
		info.setEndTime(act.getActStopTime());
		info.setGroupId(act.getGroupID());
		info.setHeat(act.getActHots());
		info.setImgUrl("" + act.getTitleFileId());
		info.setIntroduce(act.getActIntroduction());
		info.setMaxNumber("100");
		info.setPhone("");
		info.setState(act.getActStatus());
		info.setIntroduce(act.getActIntroduction());
		info.setTitle(act.getActName());
		return info;
	}
	
	/**
	 * 获取网络兴趣类型列表
	 */
	private void queryInterestList() {
		// Final so the callback can fill it; it is filled only inside the callback.
		final List<InterestType> interestList = new ArrayList<InterestType>();
		try { 
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getInterestList(new MallAgent.OnHttpResultListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void theResult(String result) {
					if(CommonUtil.isNotEmptyString(result)) {
						ListOperateResult<Interest> operateResult = (ListOperateResult<Interest>) ObjectUtil.decode(result);


						if (ListOperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
							List<Interest> interests = operateResult.getList();
							// An empty list returns before anything is written.
							if (interests.size() == 0) {
								return;
							}
							for (Interest interest : interests) {
								InterestType info = new InterestType();
								info.setInterestId(interest.getInterestID());
								info.setInterestName(interest.getInterestName());
								info.setInterestImgId(interest.getFileId());
								info.setTitleFileId(interest.getTitleFileId());
								interestList.add(info);
							}

							if (interestList.size() == 0) {
								return;
							}
							for (InterestType interestType : interestList) {
								// Each type is written separately; the returned count is only
								// logged.
								int i = interestDAO.insertInterestType(interestType);
								logger.debug("StartActivity queryInterestList() - i{}", i);
							}
						} else {
							logger.debug("兴趣类型获取失败");
						}
					} else {
						logger.debug("兴趣类型获取失败");
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void startLoginActivity() {
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack.
		finish();
	}
	/*==========================================启动MainActivity===========================================*/
	private final int START_MAIN_ACTIVITY = 0;

	/**
	 * START_MAIN_ACTIVITY (0) and this code (1) are the two cases the handler acts on.
	 */
	private final int UNBIND_SLIFE_SERVER = 1;

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so
	 * handleMessage runs there and can start activities and post notifications.
	 */
	Handler handler = new Handler(){ 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_MAIN_ACTIVITY:
					String id = userInfo.getCloudUserId();
					logger.error("getAppConfigInfos() - id:{}",id);
					IMEventHandler Im = IMEventHandler.getInstance();
					// Opens the IM connection for the user's cloud id before MainActivity starts.
					Im.openNew(id);
					Intent intent = new Intent(StartActivity.this, MainActivity.class);
					startActivity(intent);
					StartActivity.this.finish();
					break;
				case UNBIND_SLIFE_SERVER:
					//未绑定房间时发通知提醒
					final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(StartActivity.this)
							.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
							.setContentTitle(StartActivity.this.getResources().getString(R.string.app_name))
							.setContentText("您当前帐号还未绑定房间，请到物业绑定！")
							.setTicker("您当前帐号还未绑定房间，请到物业绑定！");

					// Auto-cancel removes the notification when it is tapped.
					mBuilder.setAutoCancel(true);
					NotificationManager mNotifyMgr = (NotificationManager) StartActivity.this.getSystemService(StartActivity.this.NOTIFICATION_SERVICE);
					Notification notification = mBuilder.build();
					// Replaces any default flags with sound only.
					notification.defaults = Notification.DEFAULT_SOUND;
					// The fixed id -11 makes repeated posts replace one notification rather than
					// stack.
					mNotifyMgr.notify(-11, notification);
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
