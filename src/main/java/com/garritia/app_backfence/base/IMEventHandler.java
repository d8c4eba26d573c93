/*
 * Connects the app to a cloud instant-messaging SDK through one shared handler. init registers the
 * message handler, conversation handler, client event handler and push settings, and open or
 * openNew then opens a client for a user id, ties the push installation to that user and reports
 * the result to the login and connection listeners. Incoming typed messages go from MsgHandler to
 * onMessage, which keeps only those from the common room or a locally known group. Each kept
 * message is stored as a MsgInfo row, and the app then either broadcasts refresh intents or posts
 * a throttled notification. imClient and selfId are shared state set by the open methods and
 * joinCommGroup and cleared by close and logout.
 */
package com.garritia.app_backfence.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.ChatActivity;
import com.garritia.app_backfence.util.CacheService;
import com.garritia.app_backfence.util.ConvManager;
import com.garritia.app_backfence.util.EmotionUtils;
import com.garritia.app_backfence.util.MsgsTable;
import com.garritia.app_backfence.util.NetAsyncTask;
import com.garritia.app_backfence.util.Utils;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.MsgInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 即时通信事件处理类
 */
@SuppressLint("NewApi") public class IMEventHandler extends AVIMClientEventHandler {
	/**
	 * When a text message carries non-empty attrs, onMessage stores its value under this key as
	 * the message type, even if that value is null.
	 */
	public static final String BUSI_TYPE_KEY    = "busiType";
	public static final String BUSI_TYPE_SYS_MSG = "sysMsg";
	public static final String BUSI_TYPE_SHARE  = "share";
	public static final String BUSI_TYPE_CHAT_MSG = "chatMsg";
	/**
	 * Created lazily by getInstance; MsgHandler and joinCommGroup dispatch through this static
	 * reference.
	 */
	private static IMEventHandler im;
	private static Logger         logger = LoggerFactory.getLogger(IMEventHandler.class);
	private        UserInfoDAO    userInfoDAO  = null;

	// 属性
	public static final String ATTR_KEY_TITLE = "title";
	public static final String ATTR_KEY_TAR_ID = "tarId";
	public static final String ATTR_KEY_ICON_ID = "iconId";
	public static final String ATTR_KEY_TAR_URL = "tarURL";
	public static final String ATTR_KEY_BUSI_TYPE = "busiType";
	public static final String ATTR_KEY_ACTION_TYPE = "actionType";
	public static final String ATTR_KEY_FILE_ID = "fileId";

	public static final String ACTION_TYPE_ACTIVITIES = "activities";
	public static final String ACTION_TYPE_MERCHANT = "merchant";
	public static final String ACTION_TYPE_ORDER = "order";
	public static final String ACTION_TYPE_USER = "user";
	public static final String ACTION_TYPE_GROUP = "group";


	public static final String INSTALLATION = "installation";
	public static final String OWNER = "owner";

	public static final String TYPE_TEXT = "text";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_AUDIO = "audio";
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_SYS_MSG = "sysMsg";
	public static final String TYPE_SHARE = "share";
	public static final String TYPE_JSON = "json";

	public static final int    TYPE_LOCATION = -5;
	public static final int    TYPE_FILE = -6;
	// 1秒最多发一次通知.
	private static final long NOTIFY_PERIOD = 1000;
	private static final int REPLY_NOTIFY_ID = 1;
	/**
	 * Static, so the one-second window in notifyMsg is shared by every caller and every
	 * conversation.
	 */
	private static long lastNotifyTime = 0;
	/**
	 * connectionListener starts as this logging listener, so the open callbacks and the
	 * pause/resume hooks can call it without a null check; passing null to setConnectionListener
	 * removes that guarantee.
	 */
	private static ConnectionListener defaultConnectListener =
			new ConnectionListener() {
		public void onConnectionChanged(boolean connect) {
			logger.debug("default connect listener");
		}
	};
	private ConnectionListener connectionListener = defaultConnectListener;
	private AVIMClient         imClient           = null;
	/**
	 * Set true by a successful open or a resume and false by a failed open or a pause; close does
	 * not change it, and joinCommGroup reads it to decide whether to call open.
	 */
	private boolean            connect            = false;
	private MsgHandler msgHandler = null;
	private LoginListener loginListener = null;
	/**
	 * Static and never reset, so once a call finds a current user, later calls skip the check for
	 * the life of the process.
	 */
	private static boolean setupWithCurrentUser = false;
	private joinCommGroupListener joinCommGroupListener = null;
	private GroupInfoDAO groupInfoDAO = null;
	// 记住用户.
	private String             selfId;
	/**
	 * Set by open, openNew and joinCommGroup and cleared by close and logout; reOpen falls back to
	 * the stored user when it is null.
	 */
	private MsgInfoDAO msgInfoDAO = null;

	/**
	 * Private, so getInstance is the only way to obtain the handler.
	 */
	private IMEventHandler() {

	}

	/**
	 * 取得聊天的Conversation
	 * @param convId
	 */
	public AVIMConversation getAVIMConversation(String convId){

		// Returns null when no client has been opened yet or close has cleared imClient.
		AVIMConversation conv = null;
		logger.debug("getAVIMConversation() - convId:{}",convId);
		if(imClient!=null) {
			conv =imClient.getConversation(convId);

		}  else {
			logger.error("getAVIMConversation() - imClient is null.");
		}
		return conv;
	}


	/**
	 * Synchronized so two threads calling this for the first time cannot create two handlers.
	 */
	public static synchronized IMEventHandler getInstance() {

		if (im == null) {
			im = new IMEventHandler();
		}
		return im;
	}

	public static void notifyMsg(Context ctx, AVIMConversation conv, AVIMTypedMessage msg) {
		// Example: with lastNotifyTime 10000, a call at 10500 is dropped outright (500 < 1000),
		// while a call at 11000 proceeds and sets lastNotifyTime to 11000. The time is updated
		// before the group lookup, so a message that ends up with no notification still starts a
		// new window.
		if (System.currentTimeMillis() - lastNotifyTime >= NOTIFY_PERIOD) {
			lastNotifyTime = System.currentTimeMillis();
			GroupInfoDAO groupInfoDAO = new GroupInfoDAOImpl(BackfenceApplication.ctx);
			GroupInfo groupInfo = groupInfoDAO.queryGroupInfoByConvId(conv.getConversationId());
			logger.debug("notifyMsg() - groupInfo:{}", groupInfo);
			// A conversation with no row in the local group table produces no notification.
			if (groupInfo != null) {
				int icon = ctx.getApplicationInfo().icon;
				Intent intent = new Intent(ctx, ChatActivity.class);
				intent.putExtra("convid", conv.getConversationId());
				// A new random request code keeps this PendingIntent distinct from earlier ones,
				// so each tap opens ChatActivity with its own conversation id extra.
				PendingIntent pend = PendingIntent.getActivity(ctx, new Random().nextInt(),
						intent, 0);
				Notification.Builder builder = new Notification.Builder(ctx);
				String notifyContent = null;
				String username = "来自群 "+groupInfo.getGroupName();
				// Text shows its body and image, audio and location get placeholders; any other
				// type leaves notifyContent null, so nothing is posted.
				AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(msg.getMessageType());
				switch (type) {
					case TextMessageType:
						AVIMTextMessage textMsg = (AVIMTextMessage) msg;
						notifyContent = textMsg.getText();
						break;
					case ImageMessageType:
						notifyContent = "[图片]";
						break;
					case AudioMessageType:
						notifyContent = "[语音]";
						break;
					case LocationMessageType:
						notifyContent = "[位置]";
						break;
					default:
						break;
				}
				if (notifyContent != null) {
					String content = EmotionUtils.replaceNoti(ctx, notifyContent);
					logger.debug("notifyContent() - :{}", content);
					builder.setContentIntent(pend).setSmallIcon(icon)
							.setWhen(System.currentTimeMillis()).setTicker(username + "\n" + content)
							.setContentTitle(username).setContentText(content).setAutoCancel(true);

					NotificationManager man =
							(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = builder.getNotification();
					notification.defaults = Notification.DEFAULT_SOUND;
					// The fixed id makes each new notification replace the previous one, and
					// cancelNotification removes it with the same id.
					man.notify(REPLY_NOTIFY_ID, notification);
				}
			}
		}
	}

	/**
	 * 注册即时通信消息和事件处理类
	 */
	public void init() {
		// msgHandler is created here, so getMsgHandler returns null until init has run.
		msgHandler = new MsgHandler();
		AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, msgHandler);
		AVIMMessageManager.setConversationEventHandler(ConvManager.getConvHandler());
		// 设置断网及恢复监听器
		AVIMClient.setClientEventHandler(this);
		// 设置推送回调的activity
		PushService.setDefaultPushCallback(BackfenceApplication.ctx, MainActivity.class);
		// 定制推送消息icon
		PushService.setNotificationIcon(R.drawable.img_login_logo);
		AVInstallation.getCurrentInstallation().saveInBackground();
		// 保存installation id
		AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
			 @Override
			 public void done(AVException e) {
				 // Only on a successful save is the installation id logged and the installation
				 // saved again.
				 if (e == null) {
					 String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
					 logger.debug("onReceive() - installationId:{}", installationId);
					 AVInstallation.getCurrentInstallation().saveInBackground();
				 }
			 }
		 });
	}

	/**
	 * Throws NullPointerException when nobody is logged in; the flag is set only after the check
	 * passes, so a failed call can be retried.
	 */
	public void setupWithCurrentUser() {
		if (!setupWithCurrentUser) {
			AVUser current = AVUser.getCurrentUser();
			if (current == null) {
				throw new NullPointerException("current user is null");
			}
			setupWithCurrentUser = true;
		}
	}

	/**
	 * 设置连接状态事件监听器
	 */
	public void setConnectionListener(ConnectionListener listener) {
		this.connectionListener = listener;
	}

	/**
	 * 取消通知
	 */
	public void cancelNotification()
	{
		// Clears the single notification notifyMsg posts, since both use REPLY_NOTIFY_ID.
		Utils.cancelNotification(BackfenceApplication.ctx, REPLY_NOTIFY_ID);
	}

	/**
	 * 取得会话Client信息
	 */
	public AVIMClient getImClient() {

		return imClient;
	}

	/**
	 * 取得当前的自己的id
	 */
	public String getSelfId() {
		return selfId;
	}

	/**
	 * 再次打开之前的会话去接受消息
	 */
	public void reOpen(){
		// When selfId is null, for example after close, the cloud user id is read from the local
		// user table; nothing is opened if no user is stored or the id is empty.
		if(selfId==null) {
			userInfoDAO = new UserInfoDAOImpl(BackfenceApplication.ctx);
			UserInfo userInfo = userInfoDAO.queryUserInfo();
			if (userInfo != null) {
				selfId = userInfo.getCloudUserId();
			}
		}
		logger.debug("reOpen() - selfId:{}", selfId);
		if (selfId != null && !"".equals(selfId)) {
			open(selfId);
		}
	}

	/**
	 * 打开会话接受消息
	 */
	public void openNew(final String selfId) {
		logger.debug("openNew() - selfId:{}",selfId);
		// Unlike open, this saves the installation with OWNER set to the user before the client is
		// opened.
		imClient = AVIMClient.getInstance(selfId);
		this.selfId = selfId;

		AVInstallation installation = AVInstallation.getCurrentInstallation();
		installation.put(OWNER, selfId);
		logger.debug("onReceive() - installation:{}",installation);
		installation.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException avException) {
				logger.debug("onReceive() - saveInBackground - avException:{}",avException);
			}
		});
		// On failure the login listener gets false and connect becomes false; on success the login
		// listener gets true, the installation is saved again with OWNER, push is subscribed, and
		// only then does connect become true. Listeners run inside this callback.
		imClient.open(new AVIMClientCallback() {

			@Override
			public void done(AVIMClient avimClient, AVException e) {
				if (e != null) {
					if (loginListener != null) {
						loginListener.onLoginEvent(false);
						}
					connect = false;
					connectionListener.onConnectionChanged(connect);
				} else {
					if (loginListener != null) {
						loginListener.onLoginEvent(true);
					}
					AVInstallation installation = AVInstallation.getCurrentInstallation();
					installation.put(OWNER, selfId);
					logger.debug("onReceive() - installation:{}", installation);
					userInfoDAO = new UserInfoDAOImpl(BackfenceApplication.ctx);
					UserInfo userInfo = userInfoDAO.queryUserInfo();
					if(userInfo!=null) {
						// The push channel is the cloud user id from the local user table, not the
						// selfId argument.
						PushService.subscribe(BackfenceApplication.ctx,userInfo.getCloudUserId(), MainActivity.class);
					}
					installation.saveInBackground(new SaveCallback() {
						@Override
						public void done(AVException avException) {
							logger.debug("onReceive() - open - avException:{}",avException);
						}
					});
					connect = true;
					connectionListener.onConnectionChanged(connect);
				}
			}
		});
	}


	/**
	 * 打开会话接受消息
	 */
	public void open(final String selfId) {
		// Same open callback as openNew, without the installation save before opening.
		imClient = AVIMClient.getInstance(selfId);
		this.selfId = selfId;
		imClient.open(new AVIMClientCallback() {

			@Override
			public void done(AVIMClient avimClient, AVException e) {
				if (e != null) {
					if (loginListener != null) {
						loginListener.onLoginEvent(false);
					}
					connect = false;
					connectionListener.onConnectionChanged(connect);
				} else {
					if (loginListener != null) {
						loginListener.onLoginEvent(true);
					}
					AVInstallation installation = AVInstallation.getCurrentInstallation();
					installation.put(OWNER, selfId);
					logger.debug("onReceive() - installation:{}", installation);
					userInfoDAO = new UserInfoDAOImpl(BackfenceApplication.ctx);
					UserInfo userInfo = userInfoDAO.queryUserInfo();
					if(userInfo!=null) {
						PushService.subscribe(BackfenceApplication.ctx, userInfo.getCloudUserId(), MainActivity.class);
					}
					installation.saveInBackground(new SaveCallback() {
						@Override
						public void done(AVException avException) {
							logger.debug("onReceive() - avException:{}",avException);
						}
					});
					connect = true;
					connectionListener.onConnectionChanged(connect);
				}
			}
		});
	}

	/**
	 * True only when the top activity of the most recent task belongs to packageName; a null
	 * context or an empty package name gives false.
	 */
	private boolean isForeground(Context context, String packageName) {
		if (context == null || "".equals(packageName)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (null != taskInfo && taskInfo.size() > 0) {
			String pNameRunning = taskInfo.get(0).topActivity.getPackageName();
			if (packageName.equals(pNameRunning)) {
				return true;
			}
		}

		return false;
	}

	private void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conv) {

	}

	/**
	 * 处理接收到的消息
	 */
	private void onMessage(final AVIMTypedMessage message, final AVIMConversation conversation) {
		// Each guard logs and drops the message before any database work: null message, missing
		// message id, null conversation, or null conversation id.
		if (message == null) {
			logger.error("message is null");
			return;
		}
		if (message.getMessageId() == null) {
			logger.error("message id is null");
			return;
		}
		if (conversation == null) {
			logger.error("conversation is null");
			return;
		}
		logger.debug("onMessage() - receive message:{}, conversation:{}", message, conversation);
		String convId = conversation.getConversationId();
		if(convId==null) {
			logger.error("convId is null");
			return;
		}
		if(groupInfoDAO==null) {
			// Created once and reused for later messages, unlike the MsgInfoDAO built for every
			// message.
			groupInfoDAO = new GroupInfoDAOImpl(AppContext.ctx);
		}
		GroupInfo groupInfo = groupInfoDAO.queryGroupInfoByConvId(convId);
		// 公共群组或者已知群组的相关消息
		if(Contants.commonRoomId.equals(convId)||groupInfo!=null) {
			// 默认文本消息
			String key = BUSI_TYPE_CHAT_MSG;
			// Example: a text message with attrs {busiType: "sysMsg"} is stored as "sysMsg"; an
			// image message stays "chatMsg"; a text message whose attrs lack busiType is stored
			// with a null type. Any exception here is logged, and the key keeps its last value.
			try {
				AVIMReservedMessageType type = AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType());
				switch (type) {
					case TextMessageType:
						AVIMTextMessage textMsg = (AVIMTextMessage) message;
						Map<String, Object> attrs = textMsg.getAttrs();
						if (attrs != null && attrs.size() > 0) {
							key = (String) attrs.get(BUSI_TYPE_KEY);
							logger.debug("onMessage() - key:{}", key);
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

			// The conversation is cached before the message row is written.
			CacheService.registerConvIfNone(conversation);
			MsgInfoDAO msgInfoDAO = new MsgInfoDAOImpl(BackfenceApplication.ctx);
			MsgInfo msgInfo = new MsgInfo();
			msgInfo.setMsgId(message.getMessageId());
			// time holds epoch milliseconds as a string, content holds that timestamp formatted by
			// Contants.sDurationTimerFormat, and the full message is kept in object through
			// MsgsTable.marshallMsg.
			msgInfo.setTime(message.getTimestamp() + "");
			msgInfo.setConvId(message.getConversationId());
			msgInfo.setObject(MsgsTable.marshallMsg(message));
			new SimpleDateFormat("yyyy-MM-dd HH:mm");

			msgInfo.setContent(Contants.sDurationTimerFormat.format(new Date(message.getTimestamp())) + "");
			msgInfo.setType(key);
			// Received messages are always stored with isSendOK "1".
			msgInfo.setIsSendOK("1");

			// 如果是公共群组，已读取
			if(Contants.commonRoomId.equals(conversation.getConversationId())) {
				msgInfo.setUnread("2");
			} else {
				msgInfo.setUnread("1");
			}
			msgInfoDAO.insertMsgInfo(msgInfo);
			// 判断app是否在最前台，如果在则通知刷新，否则发出通知
			if(isForeground(BackfenceApplication.ctx,BackfenceApplication.ctx.getPackageName())) {
				// Plain action strings; only receivers registered for "refresh" or "refreshMain"
				// react.
				BackfenceApplication.ctx.sendBroadcast(new Intent("refresh"));
				BackfenceApplication.ctx.sendBroadcast(new Intent("refreshMain"));
			} else
			{
				notifyMsg(BackfenceApplication.ctx, conversation, message);
			}

			// In the background a task caches the sender's user data. onPost then calls notifyMsg
			// again unless this conversation is open and visible in ChatActivity and a user is
			// logged in. The exception passed to onPost is not checked, so the notification step
			// runs even if caching failed. A second call within one second of the first is dropped
			// by NOTIFY_PERIOD.
			new NetAsyncTask(BackfenceApplication.ctx,false){
				protected void doInBack() throws Exception{
					CacheService.cacheUserIfNone(message.getFrom());
				};
				protected void onPost(Exception e){
					{
						// True only when a ChatActivity instance exists, is visible, and
						// CacheService reports this message's conversation as the current one.
						boolean onChatPage = (ChatActivity.instance != null && ChatActivity.instance.isVisible() && CacheService.isCurConvid(message.getConversationId()));
						if (!onChatPage) {
							AVUser curUser = AVUser.getCurrentUser();
							if (curUser != null) {
								notifyMsg(BackfenceApplication.ctx, conversation, message);
							}
						}
					}
				};
			}.execute();
		}
	}

	/**
	 * 关闭会话
	 */
	public void close() {
		// imClient and selfId are cleared right away, without waiting for the close callback;
		// errors from the SDK close are passed to Utils.filterException.
		try {
			if(imClient!=null) {
				imClient.close(new AVIMClientCallback() {
					public void done(AVIMClient client, AVException e) {
						Utils.filterException(e);
					}
				});
			}
			this.imClient = null;
			this.selfId = null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 关闭会话
	 */
	public void close(AVIMClientCallback callback) {
		// Same as close, but the caller's callback receives the close result.
		try {
			if(imClient!=null) {
				imClient.close(callback);
			}
			this.imClient = null;
			this.selfId = null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 关闭会话
	 */
	public void logout() {
		logger.error("logout() ");
		try {

			// Same steps as close; the close result is only logged.
			if(imClient!=null) {
				imClient.close(new AVIMClientCallback() {

					public void done(AVIMClient client, AVException e) {
						logger.error("logout() - AVException:{}",e);
					}
				});
			}
			this.imClient = null;
			this.selfId = null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 相关用户会话
	 */
	public AVIMConversationQuery getQuery() {
		// Needs an open client; after close clears imClient this throws NullPointerException.
		return imClient.getQuery();
	}

	/**
	 * Pause and resume come from the SDK because init registered this handler with
	 * AVIMClient.setClientEventHandler.
	 */
	@Override
	public void onConnectionPaused(AVIMClient client) {
		logger.debug("connect paused");
		connect = false;
		connectionListener.onConnectionChanged(connect);
	}

	@Override
	public void onConnectionResume(AVIMClient client) {
		logger.debug("connect resume");
		connect = true;
		connectionListener.onConnectionChanged(connect);
	}

	public boolean isConnect() {
		return this.connect;
	}

	/**
	 * 加入公共群组会话
	 */
	public void joinCommGroup(final String selfId) {
		// open only starts the connection, so join is issued at once on the client that open just
		// set, without waiting for the open callback. The join result goes to
		// joinCommGroupListener when one is set.
		this.selfId = selfId;
		logger.debug("joinCommGroup() - Contants.commonRoomId:{}", Contants.commonRoomId);
		if (!im.isConnect()) {
			logger.debug("im not connect");
			im.open(selfId);
		}
		AVIMConversation conv = im.getAVIMConversation(Contants.commonRoomId);
		conv.join(new AVIMConversationCallback() {
			 @Override
			 public void done(AVException e) {
				 if(e==null) {
					 logger.debug("join success ");
					 if(joinCommGroupListener!=null){
					     joinCommGroupListener.onJoinCommGroupEvent(true);
				     }

				 } else {
					 logger.error("join fail ",e);
					 if(joinCommGroupListener!=null){
						 joinCommGroupListener.onJoinCommGroupEvent(false);
					 }

				 }
			 }
		 });
	}

	public LoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public MsgHandler getMsgHandler(){
		return msgHandler;
	}

	public IMEventHandler.joinCommGroupListener getJoinCommGroupListener() {
		return joinCommGroupListener;
	}

	public void setJoinCommGroupListener(IMEventHandler.joinCommGroupListener joinCommGroupListener) {
		this.joinCommGroupListener = joinCommGroupListener;
	}

	/**
	 * 消息接收处理类
	 */
	public static class MsgHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
		/**
		 * Only code inside IMEventHandler can create it, which init does.
		 */
		private MsgHandler() {

		}

		@Override
		public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
			// Forwards to the singleton's private handler; the client argument is not passed on.
			im.onMessage(message, conversation);
		}

		@Override
		public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
			im.onMessageReceipt(message, conversation);
		}
	}

	/**
	 * Receives the connect flag after each open result, pause and resume.
	 */
	public static interface ConnectionListener {
		public void onConnectionChanged(boolean connect);
	}

	/**
	 * Receives the outcome of each open or openNew callback.
	 */
	public interface LoginListener {
		public void onLoginEvent(boolean bSuccess);
	}
	/**
	 * Receives the outcome of each join started by joinCommGroup.
	 */
	public interface joinCommGroupListener {
		public void onJoinCommGroupEvent(boolean bSuccess);
	}
}
