/*
 * Handles "PLAY" push broadcasts: it reads a JSON payload from the intent extras and, by its
 * actionType and msgType, either posts a notification that opens a matching screen or sends an
 * in-app broadcast with a numeric tag. For a user message of type 24 it also starts a chain: it
 * logs in to MallAgent with the stored credentials, converts the returned User locally, then
 * startPush logs in to the video and SSO services and broadcasts tag 12 or 13. The DAO and service
 * fields are filled during that chain, not at construction. The two isForeground helpers inspect
 * the top running task.
 */
package com.garritia.app_backfence.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garritia.app_backfence.ui.StartActivity;
import com.garritia.app_backfence.ui.activity.ActivityInfoDetailsActivity;
import com.garritia.app_backfence.ui.group.GroupInfoDetailsActivity;
import com.garritia.app_backfence.ui.mine.MyMsgActivity;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.net.ApiClient2;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.AccountConfigService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 监听自定义消息
 */
public class CustomReceiver extends BroadcastReceiver {
	private static Logger logger = LoggerFactory.getLogger(CustomReceiver.class);
	
	/**
	 * Values compared against the payload's actionType field; order payloads are matched by the
	 * literal "order", and an actionType matching no branch, such as "merchant", falls to the
	 * default branch.
	 */
	public static final String ACTION_TYPE_MERCHANT = "merchant";		//商家
	public static final String ACTION_TYPE_GROUP = "group";			//群组
	public static final String ACTION_TYPE_ACTIVITIES = "activities";	//活动
	public static final String ACTION_TYPE_CALL = "call";				//呼叫等
	public static final String ACTION_TYPE_USER = "user";				//用户
	
	/**
	 * A msgDisplayType of 1 posts under a fixed id, so it replaces the previous such notification;
	 * any other value posts under a time-based id, so notifications stack.
	 */
	public static final int MSG_DISPLAY_TYPE_SINGLE = 1;		//推送单一条消息
	public static final int MSG_DISPLAY_TYPE_MULTIPLE = 2;		//推送多条消息
	/**
	 * This is the id that every single-display notification in onReceive is posted under, whatever
	 * its actionType, so a new one from any branch replaces the last.
	 */
	private final int mNotificationIdGroup = 10086;
	private final int mNotificationIdUser = 10087;
	private final int mNotificationIdActivty = 10088;
	
	/**
	 * These are assigned only inside restartLoadSmartWeb and startPush, and each call overwrites
	 * them with fresh instances.
	 */
	private UserInfoDAOImpl userDao = null;
	private UserInterestTypeDAO userInterestTypeDAO = null;
	private VideoDataManager dataManager = null;
	private AccountConfigService accountConfigService = null;
	private INgnConfigurationService mConfigurationService = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		logger.debug("onReceive() - intent.action:{}", intent.getAction());
		try {
			// Only the "PLAY" action is handled; other actions are ignored. A null action throws
			// here, inside the try, and is only logged.
			if (intent.getAction().equals("PLAY")) {
				// All notifications are built with the application context held by
				// BackfenceApplication, not the context passed to onReceive.
				Context ctx = BackfenceApplication.ctx;
				// getString throws on any missing key, and parseInt throws on a non-numeric
				// msgDisplayType or msgType. Either way the catch below logs it and nothing is
				// shown.
				JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
				logger.debug("onReceive() - json:{}", json);
				
				String message = json.getString("alert");
				String actionType = json.getString("actionType");
				String tarId = json.getString("tarId");
				int disMsgType = Integer.parseInt(json.getString("msgDisplayType"));
				int msgType = Integer.parseInt(json.getString("msgType"));
				
				// Group messages open group details for tarId. The request code tarId.hashCode()
				// gives each group its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the
				// extras when the same group posts again.
				if (ACTION_TYPE_GROUP.equals(actionType)) {
					Intent resultIntent = new Intent(ctx, GroupInfoDetailsActivity.class);
					resultIntent.putExtra("groupConv", tarId);
					PendingIntent pendingIntent = PendingIntent.getActivity(ctx, tarId.hashCode(), resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
						.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
						.setContentTitle(ctx.getResources().getString(com.garritia.anychatsdklib.R.string.app_name))
						.setContentText(message).setTicker(message);
					mBuilder.setContentIntent(pendingIntent);
					mBuilder.setAutoCancel(true);
					
					NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = mBuilder.build();
					// Assigning rather than OR-ing means the default sound is the only default
					// applied to the built notification.
					notification.defaults = Notification.DEFAULT_SOUND;
					if (MSG_DISPLAY_TYPE_SINGLE == disMsgType) {
						mNotifyMgr.notify(mNotificationIdGroup, notification);
					} else {
						// The cast keeps only the low 32 bits of the millisecond clock, so the id
						// may be negative. Two posts in the same millisecond share an id, and the
						// second replaces the first.
						int requestCode = (int) System.currentTimeMillis();
						mNotifyMgr.notify(requestCode, notification);
					}
				} else if (ACTION_TYPE_CALL.equals(actionType)) {
					// Call messages post no notification. Only msgType 1 sends the tag 2
					// broadcast; other call types are dropped.
					if (msgType == 1) {
						logger.debug("onReceive() - 来电话了 - ");
						//通话
						Intent tagIntent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
						tagIntent.putExtra("tag", 2);
						ctx.sendBroadcast(tagIntent);
					}
				} else if (ACTION_TYPE_USER.equals(actionType)) {
					// Only msgType 24 is acted on for user messages. It notifies and then re-runs
					// the login chain; other user types do nothing.
					if (msgType == 24) {
						Intent resultIntent = new Intent(ctx, StartActivity.class);
						// Request code 0 with no extras means every notification aimed at
						// StartActivity shares one PendingIntent.
						PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
							.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
							.setContentTitle(ctx.getResources().getString(com.garritia.anychatsdklib.R.string.app_name))
							.setContentText(message).setTicker(message);
						mBuilder.setContentIntent(pendingIntent);
						mBuilder.setAutoCancel(true);
						
						NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = mBuilder.build();
						notification.defaults = Notification.DEFAULT_SOUND;
						if (MSG_DISPLAY_TYPE_SINGLE == disMsgType) {
							mNotifyMgr.notify(mNotificationIdGroup, notification);
						} else {
							int requestCode = (int) System.currentTimeMillis();
							mNotifyMgr.notify(requestCode, notification);
						}
						
						// This runs after the notification is posted. The login it starts
						// completes in a callback, so onReceive returns before the chain finishes.
						restartLoadSmartWeb(ctx);
						
					}
				} else if (ACTION_TYPE_ACTIVITIES.equals(actionType)) {
					// Type 9 opens the message list; every other activities message opens the
					// details of the activity whose id is tarId.
					if (msgType == 9) {
						Intent resultIntent = new Intent(ctx, MyMsgActivity.class);
						PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
							.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
							.setContentTitle(ctx.getResources().getString(com.garritia.anychatsdklib.R.string.app_name))
							.setContentText(message).setTicker(message);
						mBuilder.setContentIntent(pendingIntent);
						mBuilder.setAutoCancel(true);
						
						NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = mBuilder.build();
						notification.defaults = Notification.DEFAULT_SOUND;
						if (MSG_DISPLAY_TYPE_SINGLE == disMsgType) {
							mNotifyMgr.notify(mNotificationIdGroup, notification);
						} else {
							int requestCode = (int) System.currentTimeMillis();
							mNotifyMgr.notify(requestCode, notification);
						}
					} else {
						Intent resultIntent = new Intent(ctx, ActivityInfoDetailsActivity.class);
						// If tarId is not an integer, the parse fails, the error is logged and the
						// details screen receives -1. For example, tarId "12a" yields actId -1.
						int actId = -1;
						try {
							actId = Integer.parseInt(tarId);
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						resultIntent.putExtra("actId", actId);
						// The request code is still the hash of the raw tarId string, so two
						// unparsable ids get separate PendingIntents even though both carry -1.
						PendingIntent pendingIntent = PendingIntent.getActivity(ctx, tarId.hashCode(), resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
							.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
							.setContentTitle(ctx.getResources().getString(com.garritia.anychatsdklib.R.string.app_name))
							.setContentText(message).setTicker(message);
						mBuilder.setContentIntent(pendingIntent);
						mBuilder.setAutoCancel(true);
						
						NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = mBuilder.build();
						notification.defaults = Notification.DEFAULT_SOUND;
						if (MSG_DISPLAY_TYPE_SINGLE == disMsgType) {
							mNotifyMgr.notify(mNotificationIdGroup, notification);
						} else {
							int requestCode = (int) System.currentTimeMillis();
							mNotifyMgr.notify(requestCode, notification);
						}
					}
				} else if ("order".equals(actionType)) {
					logger.debug("订单通知消息 - msgType:{}, tarId:{}", msgType, tarId);
					// msgType 14 opens the user-side order details with userOrderId; any other
					// order type opens the merchant-side details with merchantOrderId.
					if (msgType == 14) {
						// The class is looked up by name at run time. If it cannot be loaded, the
						// exception reaches the outer catch and no notification is posted.
						Intent resultIntent = new Intent(ctx, Class.forName("com.garritia.app_backfence.ui.mine.UserOrderDetailsActivity"));
						resultIntent.putExtra("userOrderId", tarId);
						resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						PendingIntent pendingIntent = PendingIntent.getActivity(ctx, tarId.hashCode(), resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
							.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
							.setContentTitle(ctx.getResources().getString(com.garritia.anychatsdklib.R.string.app_name))
							.setContentText(message).setTicker(message);
						mBuilder.setContentIntent(pendingIntent);
						mBuilder.setAutoCancel(true);
						
						NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = mBuilder.build();
						notification.defaults = Notification.DEFAULT_SOUND;
						if (MSG_DISPLAY_TYPE_SINGLE == disMsgType) {
							mNotifyMgr.notify(mNotificationIdGroup, notification);
						} else {
							int requestCode = (int) System.currentTimeMillis();
							mNotifyMgr.notify(requestCode, notification);
						}
					} else {
						Intent resultIntent = new Intent(ctx, Class.forName("com.garritia.app_backfence.ui.mine.MerchantOrderDetailsActivity"));
						resultIntent.putExtra("merchantOrderId", tarId);
						resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						PendingIntent pendingIntent = PendingIntent.getActivity(ctx, tarId.hashCode(), resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
							.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
							.setContentTitle(ctx.getResources().getString(com.garritia.anychatsdklib.R.string.app_name))
							.setContentText(message).setTicker(message);
						mBuilder.setContentIntent(pendingIntent);
						mBuilder.setAutoCancel(true);
						
						NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = mBuilder.build();
						notification.defaults = Notification.DEFAULT_SOUND;
						if (MSG_DISPLAY_TYPE_SINGLE == disMsgType) {
							mNotifyMgr.notify(mNotificationIdGroup, notification);
						} else {
							int requestCode = (int) System.currentTimeMillis();
							mNotifyMgr.notify(requestCode, notification);
						}
					}
				} else {
					// Fallback for any unmatched actionType: it simply opens StartActivity with
					// request code 0.
					logger.debug("默认");
					Intent resultIntent = new Intent(ctx, StartActivity.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
						.setSmallIcon(com.garritia.app.backfence.R.drawable.img_login_logo)
						.setContentTitle(ctx.getResources().getString(com.garritia.anychatsdklib.R.string.app_name))
						.setContentText(message).setTicker(message);
					mBuilder.setContentIntent(pendingIntent);
					mBuilder.setAutoCancel(true);
					
					NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = mBuilder.build();
					notification.defaults = Notification.DEFAULT_SOUND;
					if (MSG_DISPLAY_TYPE_SINGLE == disMsgType) {
						mNotifyMgr.notify(mNotificationIdGroup, notification);
					} else {
						int requestCode = (int) System.currentTimeMillis();
						mNotifyMgr.notify(requestCode, notification);
					}
				}
			}
		} catch (Exception e) {
			// Every failure in parsing, lookup or notifying ends here. It is logged and never
			// rethrown, so the broadcast completes silently.
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 重启加载智能社区
	 */
	private void restartLoadSmartWeb(final Context context) {
		// The DAOs are created before the login call because the asynchronous callback below reads
		// both of them and the stored password.
		logger.debug("restartLoadSmartWeb() - ");
		
		userDao = new UserInfoDAOImpl(context);
		userInterestTypeDAO = new UserInterestTypeDAOImpl(context);
		
		// With no stored user, the method logs an error and makes no login attempt, so startPush
		// never runs.
		final UserInfo userInfo = userDao.queryUserInfo();
		if (userInfo != null) {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.login(userInfo.getUserName(), userInfo.getUserPwd(), new MallAgent.OnHttpResultListener(){

				@Override
				public void theResult(String result) {
					// A blank response, an undecodable object or a non-success result code ends
					// the chain silently with no broadcast.
					if (!StringUtils.isBlank(result)) {
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
	                    if (operateResult != null) {
	                    	if (OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) {
	                    		try {
	                    			 // The decoded result is cast to User. If it is another
	                    			 // OperateResult subtype, the ClassCastException is caught
	                    			 // below and logged.
	                    			 User user = (User)operateResult;
		                    		 logger.debug("startLocalLogin() - user:{}", user);
		                    		 if (user != null) {
		                    			 //成功
		                    			 UserInfo.convertUser(user, userInfo.getUserPwd(), userInterestTypeDAO, userDao);
		                    			 
		                    			 // The video login uses the slife credentials from the
		                    			 // freshly returned User, not the mall credentials used
		                    			 // above.
		                    			 startPush(context, user.getSlifeUserName(), user.getSlifePwd());
		                    		 } 
	                    		} catch (Exception e) {
									logger.error(e.getMessage(), e);
	                    		}
	                    	} 
	                    } 
					}
				}
				
			});
		} else {
			logger.error("restartLoadSmartWeb() - userInfo is null.");
		}
	}
	
	/**
	 * The video login runs only when both credentials are non-blank. On success it stores the
	 * local video user, saves the password, logs in to SSO and, if an account config exists,
	 * broadcasts tag 12. Blank credentials broadcast tag 13 instead. A failed or unsuccessful
	 * login broadcasts nothing.
	 */
	private void startPush(Context context, final String userName, final String userPwd) {
		dataManager = VideoDataManager.getInstance(context);
		mConfigurationService = NgnConfigurationService.getInstance();
		accountConfigService = AccountConfigService.getInstance();
		
		try {
			logger.debug("StartActivity - userName:{}", userName);
			
			if (!StringUtils.isBlank(userName) && !StringUtils.isBlank(userPwd)) {
				com.garritia.smartcommunity.userMgr.app.pojo.UserInfo userInfo = ApiClient2.loginNew(userName, userPwd);
				logger.debug("StartActivity - getAppConfigInfos() - userInfo:{}", userInfo);
				if (userInfo != null ) {
					if (userInfo.getResultCode() == com.garritia.smartcommunity.userMgr.app.pojo.UserInfo.RESULT_CODE_SUCCEED) {
						// The returned object gets the password before it is copied, because
						// getLocalVideoUserInfo and the configuration entry both read
						// getPassWord().
						userInfo.setPassWord(userPwd);
						
						int result = dataManager.insertUserInfo(getLocalVideoUserInfo(userInfo));
						logger.debug("StartActivity - getAppConfigInfos() - result:{}", result);
						// Only this service is null-checked. The configuration write is skipped if
						// it is absent, but the login continues.
						if (mConfigurationService != null) {
							mConfigurationService.putString(NgnConfigurationEntry.L_SET_PASSWORD, userInfo.getPassWord());
							mConfigurationService.commit();
						}
						
						// resultSip is only logged. Whether tag 12 is sent depends solely on
						// getAccountConfig returning non-null.
						boolean resultSip = accountConfigService.loginSSO(userInfo.getUserName(), userInfo.getPassWord());
						AppConfig accountConfig = accountConfigService.getAccountConfig();
						logger.debug("StartActivity - getAppConfigInfos() - accountConfig:{}", accountConfig);
						if (accountConfig != null) {
							accountConfigService.saveAccountConfig(accountConfig);
							
							logger.debug("StartActivity - getAppConfigInfos() - result:{}", resultSip);
							Intent tagIntent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
							tagIntent.putExtra("tag", 12);
							context.sendBroadcast(tagIntent);
						}
					}
				}
			} else {
				// Reached when either slife credential is null or blank.
				Intent tagIntent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
				tagIntent.putExtra("tag", 13);
				context.sendBroadcast(tagIntent);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 转换为本地视频用户信息
	 * 
	 * @param userInfo
	 * @return
	 */
	private com.garritia.appportallib.aidl.UserInfo getLocalVideoUserInfo(com.garritia.smartcommunity.userMgr.app.pojo.UserInfo userInfo) {
		// Field-by-field copy into the video library's user type. The photo id becomes the image
		// id, and the user tag becomes the label.
		com.garritia.appportallib.aidl.UserInfo info = new com.garritia.appportallib.aidl.UserInfo();
		info.setUserId(userInfo.getUserId());
		info.setCardId(userInfo.getCardId());
		info.setDefaultAddress(userInfo.getDefaultAddress());
		info.setIsBind(userInfo.getIsBind());
		info.setPhoneNo(userInfo.getPhoneNo());
		info.setStarLevel(userInfo.getStarLevel());
		info.setStarLevelDesc(userInfo.getStarLevelDesc());
		info.setUserImgId(userInfo.getUserPhotoId());
		info.setUserName(userInfo.getUserName());
		// A null or empty nickname falls back to the user name. For example, nickname "" with user
		// name "u100" stores "u100" as the nickname.
		if (userInfo.getUserNickName() == null || userInfo.getUserNickName().equals("")) {
			info.setUserNickName(userInfo.getUserName());
		} else {
			info.setUserNickName(userInfo.getUserNickName());
		}
		info.setUserRealName(userInfo.getUserRealName());
		info.setUserPwd(userInfo.getPassWord());
		info.setSignature(userInfo.getSignature());
		info.setLabel(userInfo.getUserTag());
		return info;
	}

	/**
	 * 判断app是否在前台
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean isForeground(Context context, String packageName) {
		logger.debug("isForeground() - packageName:{}", packageName);
		
		// A null context or an empty package name returns false without querying the system.
		if ((context == null) || ("".equals(packageName)) ) {
			logger.error("isForeground() - context:{}, packageName:{}", context, packageName);
			return false;
		}
		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is requested, so the check looks only at the activity
		// on top of that task.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			String pName = cpn.getPackageName();
			// True only when the top activity's package equals the given name exactly.
			if (packageName.equals(pName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断activity是否在前台
	 * 
	 * @param context
	 * @param Activity
	 * @return
	 */
	public boolean isForegroundActivity(Context context, Class<? extends Activity> Activity) {

		boolean isForeground = false;
		
		// A null context or class returns false immediately.
		if ((context == null) || (Activity == null)) {
			return isForeground;
		}

		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			// The top activity's class name is compared with the canonical name of the given
			// class, so the check matches exactly one activity class.
			boolean flag = cpn.getClassName().equals(Activity.getCanonicalName());
			if (flag) {
				isForeground = true;
			}
		}
		
		return isForeground;
	}

}
