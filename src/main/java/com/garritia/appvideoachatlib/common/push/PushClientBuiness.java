/*
 * Handles messages pushed over a MINA TCP session: each received string is matched by its prefix
 * and turned into Android broadcasts, database rows or listener callbacks. A single shared
 * instance holds the context, the DAOs, the last parsed signalling object and a heartbeat counter.
 * sessionIdle sends "{}" heartbeats and counts them in hbFlg, and an incoming "{}" resets that
 * count. A forced-logout message clears the stored identity, tears down the push client and sets
 * isLogout.
 */
package com.garritia.appvideoachatlib.common.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.Contants;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.db.dao.FileDao;
import com.garritia.appvideoachatlib.db.dao.LableDao;
import com.garritia.appvideoachatlib.db.dao.LocationInfoDAO;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.FileDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.LableDaoImpl;
import com.garritia.appvideoachatlib.db.dao.impl.LocationInfoDAOImpl;
import com.garritia.appvideoachatlib.db.model.CallLogInfo;
import com.garritia.appvideoachatlib.db.model.FileInfo;
import com.garritia.appvideoachatlib.db.model.LableInfo;
import com.garritia.appvideoachatlib.db.model.LocationInfo;
import com.garritia.appvideoachatlib.event.PushBaseEventListener;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.appvideoachatlib.service.tcp.IBaseIoHandler;
import com.garritia.smartcommunity.sipMgr.app.pojo.AnyChatSignalling;
import com.garritia.smartcommunity.sipMgr.push.SipSysParam;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
* 消息监听
 */
public class PushClientBuiness implements IBaseIoHandler{
	
	private static Logger logger = LoggerFactory.getLogger(PushClientBuiness.class);	
	
	public static String srcPhoneOld = "";
	public static String toPhoneOld = "";
	private static PushClientBuiness instance = null;
	private Context context = null;
	/**
	 * Counts heartbeats sent since the server last answered "{}". sessionIdle closes the session
	 * once it is above 3.
	 */
	private int hbFlg = 0;
	/**
	 * Holds the most recent signalling object parsed in messageReceived, which judgeCmd and
	 * judgeCmdNew then read.
	 */
	private AnyChatSignalling anyChatSignalling = null;
	private PushBaseEventListener pushBaseEventListener = null;
	private LocationInfoDAO locationInfoDAO = null;
	private LableDao lableDao = null;
/**
 * 是否退出
 */	
	private boolean isLogout = false;
	/**
	 * The "hh" pattern is a 12-hour clock with no AM/PM marker, so 14:05 formats as "02:05".
	 */
	private SimpleDateFormat format = null;

	private final INgnConfigurationService mConfigurationService;
	
	
	/**
	 * Lazily creates the shared instance. Only the first caller's context is kept, and later
	 * arguments are ignored.
	 */
	public static PushClientBuiness getInstance(Context mcontext){
		if(instance == null){
			instance = new PushClientBuiness(mcontext);
		}
		return instance;
	}

	private PushClientBuiness(Context mcontext){
		super();
		context = mcontext;
		hbFlg = 0;
		format = new SimpleDateFormat("hh:mm");
		mConfigurationService = NgnConfigurationService.getInstance();
		
		if (context != null) {
			VideoApplication videoApplication = null;
			// Tries the VideoApplication type first. If the cast fails, the catch block assumes
			// VideoApplicationMobile, and a failure there too escapes the constructor.
			try {
				videoApplication = (VideoApplication)context.getApplicationContext();
				pushBaseEventListener = videoApplication.getPushBaseEventListener();
			} catch (Exception e) {
				VideoApplicationMobile videoApplicationMobile = (VideoApplicationMobile )context.getApplicationContext();
				pushBaseEventListener = videoApplicationMobile.getPushBaseEventListener();
			}
			
			// With a null context the DAOs and listener stay null, and saveCardInfo later rebuilds
			// lableDao on demand.
			locationInfoDAO = new LocationInfoDAOImpl(mcontext);
			lableDao = new LableDaoImpl(mcontext);			
		}else {
			logger.error("PushClientBuiness - context is null.");
		}
	}
	
	/**
	 * 消息监听时做逻辑处理，更新界面通过广播通知
	 * @param session
	 * @param message
	 * @throws Exception
	 * @see com.garritia.appvideoachatlib.service.tcp.IBaseIoHandler#messageReceived(org.apache.mina.core.session.IoSession, java.lang.Object)
	 */
	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		// Branches are checked in order and only the first matching prefix runs. Every exception
		// is caught at the end, so none reaches the MINA session.
		try {
			// Stores the raw text so getMsg returns the last message received, whatever branch
			// handles it.
			setMsg(message.toString());
			Intent intent = null;
			final String msgStr = message.toString();
			
			logger.debug("messageReceived() - 服务端推送消息: {}", msgStr);
			if (StringUtils.isBlank(msgStr)) {
				// 空消息
				logger.warn("messageReceived() - msg is null");
			} else if ("{}".equals(msgStr)) {
				// A "{}" message is the server's heartbeat reply, so the unanswered-heartbeat
				// count goes back to zero.
				hbFlg = 0;
				logger.debug("hbFlg = 0");
			} else if(msgStr.startsWith("CLT_NOTIFI_LOGOUT")){
				// 服务器强制该用户退出
				isLogout = true;
				try {
					PushClient pushClientObj = PushClient.getInstance(context);
					try {
						if(pushClientObj != null){
							// Clears the push client before logging out. destory is called
							// afterwards even when the inner logout steps throw.
							pushClientObj.clear();
						}
						if (context != null) {
							VideoDataManager videoDataManager = VideoDataManager.getInstance(context);
							videoDataManager.logout();
							
							if (mConfigurationService != null) {
								// Blanks the stored number and identity and points the push server
								// address at the loopback host, then commit persists all three
								// values together.
								mConfigurationService.putString("defaultNumber", "");
								mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, "");
								mConfigurationService.putString(NgnConfigurationEntry.R_SET_PUSH_SERVER_IP, "127.0.0.1");
								mConfigurationService.commit();
							}else {
								logger.error("messageReceived() - 重复登陆 - mConfigurationService is null.");
							}						
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					if(pushClientObj != null){
						pushClientObj.destory();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				if (context != null) {
					intent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
					intent.putExtra("tag", 10);
					context.sendBroadcast(intent);
				}else {
					logger.error("messageReceived() - 重复登陆 - context is null.");
				}
			}else if (msgStr.startsWith(SipSysParam.SVR_ACK_CODE_REGISTER_SUCC	+ "#" +  VideoApplication.srcPhone)) {
				logger.debug("messageReceived() - 注册成功: {}", msgStr);
			} else if (msgStr.startsWith("" + SipSysParam.SVR_INF_CODE_OPEN_UNIT_DOOR)) {
				// Fields are separated by "#". Index 2 is the source phone and index 3 the unit
				// phone; both are required, or the outer catch ends handling.
				String[] smgStrs = msgStr.split("#");
				String srcPhone = smgStrs[2];
				String unitPhone = smgStrs[3];
				String longitudeStr = null;
				String latitudeStr = null;
				
				// 经纬度可能不存在
				try {
					// Longitude and latitude are optional. A missing index throws, the exception
					// is dropped, and the missing value stays null, so openLock skips the location
					// check.
					longitudeStr = smgStrs[4];
					latitudeStr = smgStrs[5];
				} catch (Exception e) {
				}
				
				logger.debug("messageReceived() - srcPhone:{}, unitPhone:{}, longitudeStr:{}, latitudeStr:{}", srcPhone, unitPhone, longitudeStr, latitudeStr);
				openLock(longitudeStr, latitudeStr);
			}else if (msgStr.startsWith("" + SipSysParam.SVR_INF_CODE_SECURITY_ALARM)) {
				String[] smgStrs = msgStr.split("#");
				logger.debug("messageReceived() - 物业机-收到告警/报警信息 smgStrs:{}", smgStrs);
				alarmComing();
			}else if (msgStr.startsWith("" + SipSysParam.SVR_ACK_CODE_VERIFY_CARD)) {
				logger.debug("messageReceived() - 刷卡开锁通过验证");
				String[] smgStrs = msgStr.split("#");
				// Field 1 is the verification result and field 3 the card id. Only a result of
				// exactly "OK" opens the lock and stores the card.
				String result = smgStrs[1];
				String cardId = null;
				try {
					 cardId = smgStrs[3];					
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				logger.debug("messageReceived() - 刷卡开锁通过验证  result:{}", result);
				
				if ("OK".equals(result)) {
					openLock(null, null);
					
					//保存开锁卡信息
					saveCardInfo(cardId);
				}
			}else if (msgStr.startsWith(SipSysParam.SVR_ACK_CODE_LEAVE_MESSAGE	+ "#" + VideoApplication.srcPhone )) {
				String[] smgStrs = msgStr.split("#");
				// The file name is the third "#" field. The two broadcasts below tell the UI
				// screens to update (tag 2) and to start an upload of that file.
				String fileName = smgStrs[2];
				
				logger.debug("messageReceived() - 服务器返回消息 ,文件名为: {}", fileName);
				intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
				intent.putExtra("tag", 2);
				context.sendBroadcast(intent);
				
				intent = new Intent("org.doubango.imsdroid.Screens.ScreenTabDialer.uploadfile");
				intent.putExtra("tag", "upload");
				intent.putExtra("fileName", fileName);
				context.sendBroadcast(intent);
			} else if (msgStr.startsWith("" + SipSysParam.SVR_ACK_CODE_UPLOAD_FINISH)) {
				logger.debug("messageReceived() - 服务器返回消息 ,文件上传成功: {}", msgStr);
				intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
				intent.putExtra("tag", 3);
				context.sendBroadcast(intent);
				intent = new Intent("org.doubango.imsdroid.Screens.ScreenTabDialer.uploadfile");
				intent.putExtra("tag", "info");
				intent.putExtra("fileName", "留影发送成功");
				context.sendBroadcast(intent);
			}else if(msgStr.startsWith(""+SipSysParam.SVR_INF_CODE_DATA_TRANS)){//透传
				// Drops the first four characters before parsing the rest as JSON into an
				// AnyChatSignalling, then judgeCmd dispatches on its cmd value.
				String dateStr = msgStr.substring(4);
				logger.debug("PushClientBuiness messageReceived() 400 - 服务器返回信令数据", dateStr);
				anyChatSignalling = JSON.parseObject(dateStr,AnyChatSignalling.class);
				logger.debug("PushClientBuiness messageReceived() - anyChatSignalling 服务器返回信令数据,对象为: {}",anyChatSignalling.toString());
				judgeCmd();
			} else if (msgStr.startsWith(""+SipSysParam.SVR_INF_CODE_ANYCHAT_CHANNEL)) {// 服务端回调anyChatChannel
				// Only the second "#" field is parsed as JSON. Anything after a further "#" is
				// ignored.
				String data = msgStr.split("#")[1];
				logger.debug("PushClientBuiness messageReceived() - 服务器返回信令数据", data);
				anyChatSignalling = JSON.parseObject(data, AnyChatSignalling.class);
				judgeCmdNew();
			}else if (msgStr.startsWith(""+SipSysParam.SVR_INF_CODE_RECEVICE_LEAVE_MESS)) {
				logger.debug("messageReceived() - 服务器返回消息 ， 有新留言: {}"+ msgStr);
					// New video messages are recorded only when the callee option is enabled in
					// configuration; otherwise the message is ignored.
					if (mConfigurationService.getBoolean(NgnConfigurationEntry.FP_VIDEO_MESSAGE_CALLEE, false)) {
						String[] msgStrs = msgStr.split("#");
						// The download name is the last "#" field. Fields 1 to 5 are sender,
						// receiver, unit phone, time and length.
						String downLoadName = msgStrs[msgStrs.length - 1];
						
						logger.debug("messageReceived() - downLoadName: {}", downLoadName);
						
						String unitPhone = msgStrs[3];
						String sipTo = msgStrs[2];
						String sipFrom = msgStrs[1];
						String time = msgStrs[4];
						String content_time_length = msgStrs[5];
						
						FileInfo fileInfo = new FileInfo();
						String fileUrl = Contants.SDUrl + "/new_" + downLoadName;
						// Canonicalises the target path and returns without saving anything unless
						// it lies below the SD directory. For example, a name containing "../"
						// that resolves outside that directory is rejected.
						if (!isInsideFolder(Contants.SDUrl + "/", fileUrl)) {
							logger.error("messageReceived() - invalid downLoadName: {}", downLoadName);
							return;
						}
						
						fileInfo.setFileUrl(fileUrl);
						fileInfo.setCallTime(content_time_length); // 文件保存起来的时间=记录通话的时间
						fileInfo.setCallBeginTime(time);
						fileInfo.setFileType(1); // 留影都存到sd卡下
	
						FileDao fileDao = new FileDaoImpl(context);
						int resultAddFile = fileDao.insertFileInfo(fileInfo);// 往数据库插入文件信息
						
						logger.debug("messageReceived() - resultAddFile: {}", resultAddFile);
						
						CallLogInfo callLogInfo = new CallLogInfo();
						
						// Source and destination are swapped relative to the message: the call
						// log's source is the message's receiver (field 2) and its destination is
						// the sender (field 1).
						callLogInfo.setSrcPhone(sipTo);
						callLogInfo.setToPhone(sipFrom);
						callLogInfo.setCallState(1);
						callLogInfo.setCallType(5);
						callLogInfo.setCallTime(content_time_length);
						String endCallTime = format.format(new Date());// 获得结束时间
						callLogInfo.setStartCallTime(endCallTime);
						callLogInfo.setEndCallTime(endCallTime);
						
						// 获得最大的id号，在通话记录存储之前
						int fileLastID = fileDao.getLastId();
						// Taken after the file row was inserted, so the call log's media id points
						// at the file record just added.
						callLogInfo.setMediaId(fileLastID);
						
						CallLogDaoImpl cl = new CallLogDaoImpl(context);
						int resultAddCallLog = cl.insertCallLogInfo(callLogInfo);// 往通话记录插入记录
						
						logger.debug("messageReceived() - resultAddCallLog: {}", resultAddCallLog);
						// The notification is sent only when insertCallLogInfo returned 1.
						if (resultAddCallLog == 1) {
							// 发北向通知
							PushClient.leaveMessageFileNotifi(sipFrom,sipTo, downLoadName);
						}
						// 等待应用加载完成
						do{
							// Sleeps at least once, then polls every second until the application
							// reports it has finished loading, blocking the thread that delivered
							// this message.
							Thread.sleep(1000);
						}while(!VideoApplicationMobile.isLoadFinish);
						intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
						intent.putExtra("tag", 11);
						intent.putExtra("fileName", downLoadName);
						context.sendBroadcast(intent);

						intent = new Intent("org.doubango.imsdroid.Screens.Main.UIUpdate");
						intent.putExtra("tag", 4);
						context.sendBroadcast(intent);
					}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns true only when some ancestor of the path's canonical parent equals the canonical
	 * base. A path equal to base is therefore rejected, and any IOException also gives false.
	 */
	private static boolean isInsideFolder(String baseDir, String path) {
		try {
			File base = new File(baseDir).getCanonicalFile();
			File parent = new File(path).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Stores the card id as a label record. Null and empty ids are logged and ignored.
	 */
	private void saveCardInfo(String cardId) {
		logger.debug("saveCardInfo() - cardId:{}", cardId);
		
		if (cardId == null) {
			logger.error("saveCardInfo() - cardId is null.");
			return;
		}
		
		if (cardId.equals("")) {
			logger.error("saveCardInfo() - cardId is null.");
			return;
		}
		
		LableInfo lableInfo = new LableInfo(cardId);
		
		if (lableDao == null) {
			if (context != null) {
				lableDao = new LableDaoImpl(context);	
			}else {
				logger.error("saveCardInfo() - context is null.");
			}
		}
		
		if (lableDao != null) {
			int result = lableDao.insertLableInfo(lableInfo);
			logger.debug("saveCardInfo() - result:{}", result);
		}else {
			logger.error("saveCardInfo() - lableDao is null.");
		}		
	}

	private void alarmComing(){
		logger.debug("alarmComing() ");
		
		Intent intent = null;
		intent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
		intent.putExtra("tag", 8);
		context.sendBroadcast(intent);
	}
	/**
	 * Forwards the parsed channel signalling to the application's listener, or logs when either
	 * the signalling or the listener is missing.
	 */
	private void judgeCmdNew() {
		if (anyChatSignalling == null) {
			logger.error("judgeCmdNew() - anyChatSignalling is null");
			return;
		}
		
		logger.debug("judgeCmdNew() - pushBaseEventListener:{}", pushBaseEventListener);
		if (pushBaseEventListener != null) {
			pushBaseEventListener.anychatChannelReceived(anyChatSignalling);
		}else {
			logger.error("judgeCmdNew() - pushBaseEventListener is null");
		}
	}
	/**
	 * Maps cmd 101 to connedVideo, 102 to stopVideo, 103 to startRunning and 110 to adUpdate. Any
	 * other value does nothing.
	 */
	private void judgeCmd() {
		logger.debug("judgeCmd() - anyChatSignalling:{}", anyChatSignalling);
		
		if (anyChatSignalling != null) {
			String fromSipPhone = anyChatSignalling.getFromId();
			String toSipPhone = anyChatSignalling.getToId();
			String para = anyChatSignalling.getPara();
			
			logger.debug("PushClientBuiness - judgeCmd() - fromSipPhone:{} -toSipPhone:{} - para:{} ", fromSipPhone, toSipPhone, para);
			
			Log.d("bb", "PushClientBuiness - judgeCmd() fromSipPhone = " + fromSipPhone);
			Log.d("bb", "PushClientBuiness - judgeCmd() cmd = " + anyChatSignalling.getCmd());
			if (101 == anyChatSignalling.getCmd().intValue()) {
					connedVideo(para);
			} else if (102 == anyChatSignalling.getCmd().intValue()) {
					stopVideo();
			} else if (103 == anyChatSignalling.getCmd().intValue()) {
					startRunning(para);
			} else if (110 == anyChatSignalling.getCmd().intValue()) {
					adUpdate(para);
			}
			
		}
	}
	
	
	/**
	 * Strips the first four characters of the parameter to get the ad text. A null parameter is
	 * passed on as null.
	 */
	private void adUpdate(String data) {
		String adText = data;
		if (data != null) {
			adText = data.substring(4);
		}
		Intent intent = new Intent("org.doubango.imsdroid.Screens.ScreenTabDialer_unit.startcall");
		intent.putExtra("tag", 18);
		intent.putExtra("adTextKey", adText);
		context.sendBroadcast(intent);
	}

	private void startRunning(String toUserId){
		Intent intent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
		intent.putExtra("UserID", toUserId);							
		intent.putExtra("tag", 0);
		context.sendBroadcast(intent);
	}
	
	/**
	 * The user id is only logged. The broadcast on action "unit exit" carries tag 1 here and tag 0
	 * in stopVideo.
	 */
	private void connedVideo(String toUserId){
		logger.debug("AppContext - connedVideo() - toUserId:{}", toUserId);
		Intent intent = new Intent("unit exit");
		intent.putExtra("tag", 1);							
		context.sendBroadcast(intent);
	}
	
	private void stopVideo(){
		logger.debug("AppContext - stopVideo()");
		Intent intent = new Intent("unit exit");
		intent.putExtra("tag", 0);							
		context.sendBroadcast(intent);
	}
	
	/**
	 * When both coordinates are present they must parse and pass authLocation before the open-lock
	 * broadcast (tag 1) is sent. A parse error is logged and sends nothing. With either coordinate
	 * null or empty, the broadcast goes out unconditionally.
	 */
	public void openLock(String  longitudeStr, String latitudeStr){
		logger.debug("openLock() - start lock ... longitudeStr:{}, latitudeStr:{}", longitudeStr, latitudeStr);
		
		if (longitudeStr != null && !"".equals(longitudeStr) && latitudeStr != null && !"".equals(latitudeStr)) {
			try {
				Double longitude = Double.valueOf(longitudeStr);
				Double latitude = Double.valueOf(latitudeStr);
				boolean result = authLocation(longitude, latitude);
				if (result) {
					logger.debug("位置验证成功");
					
					Intent intent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
					intent.putExtra("tag", 1);
					context.sendBroadcast(intent);
				}else {
					logger.error("位置验证失败");
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}else {
			Intent intent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
			intent.putExtra("tag", 1);
			context.sendBroadcast(intent);
		}
	}
	
	

	/** 
	* 验证当前位置
	* @param longitude
	* @param latitude
	* @return 距离不超过200米时为true
	*/
	private boolean authLocation(Double longitude, Double latitude) {
		boolean result = false;
		
		// Compares against the single location stored by the location DAO.
		LocationInfo locationInfo = locationInfoDAO.getLocationInfo();
		logger.debug("authLocation() - locationInfo:{}", locationInfo);
		logger.debug("authLocation() - longitude:{}, latitude:{}", longitude, latitude);
		
		// Converts each degree difference to metres at 110 km per degree, using the same scale for
		// both axes, and takes the straight-line distance. Example: differences of 0.001 and 0.001
		// give 110 and 110 metres, about 155.6 in total, so the check passes; differences of 0.002
		// give about 311 metres, so it fails.
		double m1 = (longitude - locationInfo.getLongitude())*110*1000;
		double m2 = (latitude - locationInfo.getLatitude())*110*1000;
		double re = Math.sqrt(m1*m1 + m2*m2);
		logger.debug("authLocation() - re:{}", re);
		if (re <= 200) {
			result = true;
		}else {
			// On failure the UI is told the measured distance through tag 11, sent as a string.
			Intent intent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
			intent.putExtra("tag", 11);
			intent.putExtra("value", re+"");
			context.sendBroadcast(intent);
		}

		return result;
	}
	
	/**
	 * 收到异常后的处理.
	 * @param session
	 * @param cause
	 * @throws Exception
	 * @see com.garritia.appvideoachatlib.service.tcp.IBaseIoHandler#exceptionCaught(org.apache.mina.core.session.IoSession, java.lang.Throwable)
	 */
	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		// Closes the session immediately, then broadcasts tag 5 whether or not a session was
		// given.
		logger.error("exceptionCaught() - 客户端发生异常: {}", cause);
		
		if (session != null) {
			session.close(true);
		}
		
		Intent intent = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
		intent.putExtra("tag", 5);
		context.sendBroadcast(intent);
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


	/** 
	* 消息
	*/
	private String msg;

	@Override
	public void destroy() {
		logger.debug("destroy() - ");
	}

	/** 
	* 是否退出
	*/
	public boolean isLogout() {
		// Set to true only by the forced-logout branch of messageReceived, and cleared only
		// through setLogout.
		return isLogout;
	}

	/** 
	* 设置是否退出值
	* @param isLogout    
	*/
	public void setLogout(boolean isLogout) {
		this.isLogout = isLogout;
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		logger.trace("messageSent() - session: {}, message: {}", session, message);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		logger.debug("sessionClosed() - session:{}", session);
	}


	@Override
	public void sessionCreated(IoSession session) throws Exception {
		logger.debug("sessionCreated() - session:{}", session);
	}


	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		logger.info("sessionIdle() - session: {}, status: {}", session, status);
		
		// Writes "{}" and increments the count on each idle event. After four unanswered
		// heartbeats (count 4), the next idle event closes the session and resets the count to 0.
		if (hbFlg > 3) {
			session.close(true);
			
			logger.debug("心跳响应超时");
			hbFlg = 0;
		}else {
			//发送心跳
			session.write("{}");
			hbFlg++;
		}
	}


	@Override
	public void sessionOpened(IoSession session) throws Exception {
		logger.debug("sessionOpened() - session: {}", session);
	}
}
