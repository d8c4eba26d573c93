/*
 * Drives one two-party video call at a time through numbered states, reacting to user actions
 * (call, cancel, declined, pickUp, hunpUp), to media-layer callbacks (loginEvent, enterRoomEvent,
 * leaveRoom, logout), to signalling received from the push channel, and to connectivity changes. A
 * caller moves 0→100 (login)→200 (INVITE sent after entering its own room)→220 (INPROGRESS)→310
 * (RINGING, ring-back)→400 (CONNECTED). A callee moves 0→110 on INVITE→300 after entering the
 * caller's room→400 on pickUp. Most steps first check the expected status and baseCheck, and any
 * failure goes through sendError, which reports to BaseEventListener and then calls reset. Normal
 * teardown sets 500, asks the listener to leave the room, then log out, and logout returns to 0
 * and fires onEndCall; reset can jump straight to 0 when a link is down.
 */
package com.garritia.appvideoachatlib.service;

import android.content.Context;

import com.garritia.appkits.network.Network;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appvideoachatlib.db.dao.CallLogDao;
import com.garritia.appvideoachatlib.db.dao.impl.CallLogDaoImpl;
import com.garritia.appvideoachatlib.db.model.CallLogInfo;
import com.garritia.appvideoachatlib.db.model.FileInfo;
import com.garritia.appvideoachatlib.event.NetworkBaseEventListener;
import com.garritia.appvideoachatlib.event.PushBaseEventListener;
import com.garritia.appvideoachatlib.impl.AnychatBaseListener;
import com.garritia.smartcommunity.sipMgr.app.pojo.AnyChatSignalling;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnychatStateMachine implements AnychatBaseListener,
		PushBaseEventListener, NetworkBaseEventListener, CallTimeOutService.CallTimeOutEventListener {
	private static Logger logger = LoggerFactory.getLogger(AnychatStateMachine.class);
	
	/**
	 * Shared by networkStatus, pushServerStatus and anychatServerStatus; because OFFLINE is 0, the
	 * push and Anychat status fields start offline until online() or anyChatConnect() is called.
	 */
	public static final int SERVER_STATUS_ONLINE = 1;
	public static final int SERVER_STATUS_OFFLINE = 0;
	
	/**
	 * Single shared instance created lazily by getInstance; every call flow and listener callback
	 * acts on this one object's fields.
	 */
	private static AnychatStateMachine instance;
	
	/**
	 * All three listeners must be set before a call: baseCheck returns 101 while any of them is
	 * null, and sendError calls baseEventListener without its own null check.
	 */
	private BaseEventListener baseEventListener;
	private AnychatEventListener anychatEventListener;
	private PushEventListener pushEventListener;
	/**
	 * Obtained in init and re-armed through initTimer with the current status each time the
	 * machine enters a waiting state (100/110, 200/300, 220, 310); on expiry it calls back
	 * onCallTimeOut.
	 */
	private CallTimeOutService callTimeOutService = null;
	private CallLogDao callLogDao = null;
	/**
	 * Call record for the call in progress: created by call() or proInvite, extended by
	 * setFileInfo and onCallTimeOut, then written and cleared by saveCallLogInfo.
	 */
	private CallLogInfo callLogInfo = null;
	/**
	 * Formats only hour and minute, so start times are stored as, for example, "14:05" with no
	 * date.
	 */
	private SimpleDateFormat sdf = null;
	
	// 呼叫状态: 0空闲, 100呼出登录, 110呼入登录, 200已发邀请, 220对方处理中,
	// 300被叫响铃, 310主叫回铃, 400通话中, 500清理中
	private int status = 0;
	/**
	 * 1 while this side is calling, 2 while it is being called, 0 after teardown; loginEvent and
	 * enterRoomEvent branch on it to choose the room name and the next signal.
	 */
	private int callType;
	/**
	 * Peer's SIP number: the dialled number for an outgoing call, or the INVITE's fromId for an
	 * incoming one; it is the toId of every signal this class sends.
	 */
	private String callSipNum;
	private int networkStatus;
	private int pushServerStatus;
	private int anychatServerStatus;
	private Integer userId;
	private String userName;
	private String sipUserName;
	private String pwd;
	private String nickName;
	/**
	 * Tells reset whether the room must be left first (leave → logout chain) or whether onEndCall
	 * can be fired at once.
	 */
	private boolean isEnterRoom;
	private Integer roomId;
	private String roomName;
	private String roomPwd;
	private Date loinDate;
	/**
	 * Reason handed to onEndCall: 1 for a local cancel, decline or hang-up or a remote BYE, 2 for
	 * a remote decline, 3 for a remote cancel or a timeout, otherwise the error code given to
	 * reset.
	 */
	private int logoutStatus;
	/**
	 * Token that ties later signals to this call; the callee takes it from the INVITE, the caller
	 * from the INPROGRESS reply, and both attach it to outgoing signals.
	 */
	private String sessionToken;
	/**
	 * fromUserId is the caller's user id and toUserId the callee's; each side fills the peer's id
	 * from the INVITE or RINGING parameters.
	 */
	private Integer fromUserId;
	private Integer toUserId;
	
	private AnychatStateMachine() {
		
	}
	
	/**
	 * 获取唯一实例
	 * @return
	 */
	public static synchronized AnychatStateMachine getInstance() {
		// The synchronized method keeps two threads from each creating an instance on first use.
		if (instance == null) {
			instance = new AnychatStateMachine();
		}
		return instance;
	}
	
	/**
	 * 初始化<br>
	 * 获取网络状态<br>
	 * 设置isEnterRoom为false
	 * @param context
	 */
	public void init(Context context) {
		// Seeds networkStatus once from the current connectivity; afterwards only
		// onNetWorkConnect, onNetWorkUnConnect and setNetworkStatus change it.
		if (Network.isAvailable(context)) {
			networkStatus = AnychatStateMachine.SERVER_STATUS_ONLINE;
		} else {
			networkStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
		}
		isEnterRoom = false;
		// Must run before call() or an incoming INVITE, because both use callTimeOutService and
		// sdf, which stay null until here.
		callTimeOutService = CallTimeOutService.getInstance();
		callLogDao = new CallLogDaoImpl(context);
		sdf = new SimpleDateFormat("HH:mm");
	}
	
	/**
	 * 设置登录信息
	 * @param userId
	 * @param userName
	 * @param pwd
	 * @param sipUserName
	 * @param nickName
	 */
	public void setLoginInfo(Integer userId, String userName, String pwd, String sipUserName, String nickName) {
		this.userId = userId;
		this.userName = userName;
		this.pwd = pwd;
		this.sipUserName = sipUserName;
		this.nickName = nickName;
		// Records when the login details were set, exposed through getLoinDate.
		this.loinDate = new Date();
	}
	
	/**
	 * Call<br>
	 * AnychatStateMachine的实际入口<br>
	 * 
	 * @param sipNum	被呼叫者号码
	 */
	public void call(String sipNum) {
		logger.debug("call() - sipNum: {}", sipNum);
		int errorCode = 0;
		
		// Only an idle machine may dial; a rejected call() still goes through sendError, whose
		// reset(100) tears down whatever call is active.
		if (status != 0) {
			logger.debug("call() - 状态不正确, status: {}", status);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("call() - 环境检查错误");
				sendError(errorCode);
			} else {
				// 状态变更
				status = 100;
				callType = 1;
				isEnterRoom = false;
				// Marked offline until loginEvent succeeds; reset uses this flag to decide whether
				// the media session still needs leaving.
				anychatServerStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
				callSipNum = sipNum;
				// The caller's own id becomes fromUserId; toUserId is learned later from the
				// callee's RINGING parameter in proRinging.
				fromUserId = userId;
				
				// 登录
				anychatEventListener.onLogin(userName, pwd);
				// 初始化定时
				callTimeOutService.initTimer(status, 
						instance, AnychatStateMachine.this);
				
				// 初始化呼叫历史信息
				callLogInfo = new CallLogInfo();
				// Outgoing record: callState 0 and callType 3, from this user's SIP name to the
				// dialled number, with the start time in HH:mm.
				callLogInfo.setStartCallTime(sdf.format(new Date()));
				callLogInfo.setCallState(0);
				callLogInfo.setCallType(3);
				callLogInfo.setSrcPhone(sipUserName);
				callLogInfo.setToPhone(sipNum);
				callLogInfo.setAddress("");
			}
		}
	}
	
	/**
	 * 取消呼叫<br>
	 * 用户主动进行取消<br>
	 */
	public void cancel() {
		logger.debug("cancel() - 取消呼叫");
		int errorCode = 0;

		// Cancelling is only possible while the caller hears ring-back (310); earlier states such
		// as 200 or 220 fail with 100.
		if (status != 310) {
			logger.debug("cancel() - 状态不正确, status: {}, callType: {}", status, callType);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("cancel() - 环境检查错误");
				sendError(errorCode);
			} else { 
				// 状态变更
				status = 500;
				callType = 0;
				logoutStatus = 1;
				
				// The ring-back stops before the room is left; the listener's leave is expected to
				// come back through leaveRoom(), which continues the 500 → logout → 0 chain.
				anychatEventListener.onRingBack(false);
				anychatEventListener.onLeaveRoom();
				
				// 发送取消请求
				AnyChatSignalling signalling = new AnyChatSignalling();
				signalling.setCmd(AnyChatSignalling.CANCEL);
				signalling.setMsgId("1");
				signalling.setFromId(sipUserName);
				signalling.setToId(callSipNum);
				signalling.setSessionToken(sessionToken);
				
				pushEventListener.sendData(signalling);
			}
		}
	}
	
	/**
	 * 拒接通话<br>
	 * 用户主动进行拒接处理，一定被呼叫类型进入<br>
	 */
	public void declined() {
		logger.debug("declined() - 拒接通话");
		int errorCode = 0;

		// Declining is only allowed on the callee side while ringing (300); logoutStatus 1 marks
		// it as a locally ended call.
		if (status != 300) {
			logger.debug("proRinging() - 状态不正确, status: {}, callType: {}", status, callType);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("proRinging() - 环境检查错误");
				sendError(errorCode);
			} else { 
				// 状态变更
				status = 500;
				callType = 0;
				logoutStatus = 1;
				
				anychatEventListener.onRinging(false);
				anychatEventListener.onLeaveRoom();
				
				// 发送拒接请求
				AnyChatSignalling signalling = new AnyChatSignalling();
				signalling.setCmd(AnyChatSignalling.DECLINE);
				signalling.setMsgId("1");
				signalling.setFromId(sipUserName);
				signalling.setToId(callSipNum);
				signalling.setSessionToken(sessionToken);
				
				pushEventListener.sendData(signalling);
			}
		}
	}
	
	/**
	 * PickUp<br>
	 * 只允许被呼类型进入<br>
	 */
	public void pickUp() {
		logger.debug("pickUp() - 接听通话");
		int errorCode = 0;

		// Answering is only allowed in 300; the CONNECTED signal sent here moves the caller from
		// 310 to 400 in proConnected.
		if (status != 300) {
			logger.debug("proRinging() - 状态不正确, status: {}, callType: {}", status, callType);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("proRinging() - 环境检查错误");
				sendError(errorCode);
			} else { 
				// 状态变更
				status = 400;
				
				anychatEventListener.onRinging(false);
				// Ringing stops and media starts at once; unlike the end-of-call paths, status
				// goes straight to 400 without waiting for any callback.
				anychatEventListener.onConnected(true, true);
				
				// 发送连接请求
				AnyChatSignalling signalling = new AnyChatSignalling();
				signalling.setCmd(AnyChatSignalling.CONNECTED);
				signalling.setMsgId("1");
				signalling.setFromId(sipUserName);
				signalling.setToId(callSipNum);
				signalling.setSessionToken(sessionToken);
				
				pushEventListener.sendData(signalling);
			}
		}
	}
	
	/**
	 * hunpUp<br>
	 * 通话中挂断电话
	 */
	public void hunpUp() {
		logger.debug("hunpUp() - 挂断");
		int errorCode = 0;
		
		// Hanging up only applies to an established call (400); the peer receives BYE and ends its
		// own side in proBye.
		if (status != 400) {
			logger.debug("hunpUp() - 状态不正确, status: {}, callType: {}", status, callType);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("hunpUp() - 环境检查错误");
				sendError(errorCode);
			} else { 
				// 状态变更
				status = 500;
				callType = 0;
				logoutStatus = 1;
				
				anychatEventListener.onLeaveRoom();
				
				// 发送挂断请求
				AnyChatSignalling signalling = new AnyChatSignalling();
				signalling.setCmd(AnyChatSignalling.BYE);
				signalling.setMsgId("1");
				signalling.setFromId(sipUserName);
				signalling.setToId(callSipNum);
				signalling.setSessionToken(sessionToken);
				
				pushEventListener.sendData(signalling);
			}
		}
	}

	/**
	 * login<br>
	 * 登录成功后进入房间
	 * 
	 * @param userId
	 * @param errorCode
	 */
	@Override
	public void loginEvent(int userId, int errorCode) {
		logger.debug("loginEvent() - userId: {}, errorCode: {}", userId, errorCode);
		int flag = 0; 
		
		// Accepts a login result only while a call is starting (100 outgoing, 110 incoming); any
		// other status is reported as error 100.
		if (status != 100 && status != 110) {
			logger.debug("loginEvent() - 状态不正确, status: {}", status);
			flag = 100;
			sendError(flag);
		} else {
			flag = baseCheck();
			if (flag != 0) {
				logger.debug("loginEvent() - 环境检查错误");
				sendError(flag);
			} else {
				// A non-zero code from the media server becomes error 104 and, through sendError,
				// a reset of the call.
				if (errorCode != 0) {
					logger.debug("loginEvent() - 登录失败, errorCode: {}", errorCode);
					flag = 104;
					sendError(flag);
				} else {
					anychatServerStatus = AnychatStateMachine.SERVER_STATUS_ONLINE;
					if (callType == 1) {
						// The caller's room is named after its own SIP number, and the callee
						// joins it by the name carried in the INVITE; for a callee, roomName was
						// already set in proInvite.
						roomName = sipUserName;
					}
					// 进入房间
					anychatEventListener.onEnterRoom(roomName, "");
				}
			}
		}
	}

	/**
	 * enterRoom<br>
	 * 1. call类型，表明为呼叫方发送请求<br>
	 * 2. calledby类型，呼叫请求到达，准备相关操作 <br>
	 * 
	 * @param roomId
	 * @param errorCode
	 */
	@Override
	public void enterRoomEvent(int roomId, int errorCode) {
		logger.debug("enterRoomEvent() - roomId: {}, errorCode: {}", roomId, errorCode);
		int flag = 0;
		
		// Runs after onEnterRoom completes; on success the caller moves to 200 and sends INVITE,
		// the callee moves to 300 and sends RINGING, then the timeout is re-armed with the new
		// status; with callType 0 the status stays 100/110.
		if (status != 100 && status != 110) {
			logger.debug("enterRoomEvent() - 状态不正确, status: {}", status);
			flag = 100;
			sendError(flag);
		} else {
			flag = baseCheck();
			if (flag != 0) {
				logger.debug("enterRoomEvent() - 环境检查错误");
				sendError(flag);
			} else {
				if (errorCode != 0) {
					logger.debug("enterRoomEvent() - 进入房间失败, errorCode: {}", errorCode);
					flag = 105;
					sendError(flag);
				} else {
					// Set before branching so that any later reset sees the room as joined and
					// leaves it before logging out.
					isEnterRoom = true;
					this.roomId = roomId;

					if (callType == 1) {
						status = 200;
						// 发送呼叫请求信息<房间名|用户ID|Sip号>
						AnyChatSignalling signalling = new AnyChatSignalling();
						signalling.setCmd(AnyChatSignalling.INVITE);
						signalling.setMsgId("1");
						signalling.setFromId(sipUserName);
						signalling.setToId(callSipNum);
						// Parameter "room|userId|sip": with sipUserName "8001" and userId 42 it is
						// "8001|42|8001". No session token is attached; the caller receives one in
						// the INPROGRESS reply.
						signalling.setPara(roomName + "|" + userId + "|" + sipUserName);
						
						pushEventListener.sendData(signalling);
					} else if (callType == 2) {
						// The callee links to the caller's media (fromUserId parsed from the
						// INVITE) and starts ringing, then reports its own user id in the RINGING
						// parameter.
						status = 300;
						// 建立视频连接
						anychatEventListener.onLinkMedia(fromUserId, false, true);
						anychatEventListener.onRinging(true);
						// 发送响铃信息<用户ID>
						AnyChatSignalling signalling = new AnyChatSignalling();
						signalling.setCmd(AnyChatSignalling.RINGING);
						signalling.setMsgId("1");
						signalling.setFromId(sipUserName);
						signalling.setToId(callSipNum);
						signalling.setPara(userId + "");
						signalling.setSessionToken(sessionToken);
						
						pushEventListener.sendData(signalling);
					}
					
					// 状态超时
					callTimeOutService.initTimer(status, 
							instance, this);
				}
			}
		}
	}
	
	/**
	 * leaveRoom<br>
	 * 离开房间后登出
	 */
	@Override
	public void leaveRoom() {
		logger.debug("leaveRoom()");
		int errorCode = 0;
		
		// Called back once the room has been left; only valid during teardown (500), and it
		// continues the chain by asking the listener to log out.
		if (status != 500) {
			logger.debug("leaveRoom() - 状态不正确, status: {}", status);
			errorCode = 100;
			sendError(errorCode);
		} else {
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("leaveRoom() - 环境检查错误");
				sendError(errorCode);
			} else {
				isEnterRoom = false;
				anychatEventListener.onLogout();
			}
		}
	}
	
	/**
	 * 登出<br>
	 * 通知本次呼叫结束
	 */
	@Override
	public void logout() {
		logger.debug("logout()");
		int errorCode = 0;
		
		// No baseCheck here, so a call can finish back at 0 even while the network or push server
		// is down.
		if (status != 500) {
			logger.debug("logout() - 状态不正确, status: {}", status);
			errorCode = 100;
			sendError(errorCode);
		} else {
			anychatServerStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
			status = 0;
			// logoutStatus was fixed by the step that started teardown, for example 2 after a
			// remote decline.
			anychatEventListener.onEndCall(logoutStatus);
		}
	}
	
	/**
	 * 处理收到的信令
	 * 
	 * @param anyChatSignalling
	 */
	@Override
	public void anychatChannelReceived(AnyChatSignalling anyChatSignalling) {
		logger.debug("anychatChannelReceived() - anyChatSignalling: {}", anyChatSignalling);
		// A null signal is only logged; it neither reports an error nor changes status.
		if (anyChatSignalling == null) {
			logger.warn("anychatChannelReceived() - anyChatSignalling is null");
		} else {
			int cmd = anyChatSignalling.getCmd();
			// Maps each received command to its handler; each handler checks the current status
			// itself, so a signal arriving in the wrong state becomes error 100.
			switch (cmd) {
			case AnyChatSignalling.INVITE:
				proInvite(anyChatSignalling);
				break;
			case AnyChatSignalling.RINGING:
				proRinging(anyChatSignalling);
				break;
			case AnyChatSignalling.CANCEL:
				proCancel(anyChatSignalling);
				break;
			case AnyChatSignalling.DECLINE:
				proDecline(anyChatSignalling);
				break;
			case AnyChatSignalling.CONNECTED:
				proConnected(anyChatSignalling);
				break;
			case AnyChatSignalling.BYE:
				proBye(anyChatSignalling);
				break;
			case AnyChatSignalling.NOT_FIND:
				proNotFind(anyChatSignalling);
				break;
			case AnyChatSignalling.SERVER_ERROR:
				proServerError(anyChatSignalling);
				break;
			case AnyChatSignalling.INPROGRESS:
				proInprogress(anyChatSignalling);
				break;

			// Unknown commands are ignored without any error or status change.
			default:
				break;
			}
		}
	}

	/**
	 * 处理inprogress信息
	 * @param anyChatSignalling
	 */
	private void proInprogress(AnyChatSignalling anyChatSignalling) {
		logger.debug("proInprogress() - anyChatSignalling: {}", anyChatSignalling);
		int errorCode = 0;
		
		// INPROGRESS is only meaningful to a caller that has sent INVITE (200, callType 1).
		if (status != 200 || callType != 1) {
			logger.debug("proInprogress() - 状态不正确, status: {}", status);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("proInprogress() - 环境检查错误");
				sendError(errorCode);
			} else {
				// 获取SessionToken，用于后续消息同一验证
				sessionToken = anyChatSignalling.getSessionToken();
				// 状态变更
				status = 220;
				
				// 状态超时
				callTimeOutService.initTimer(status, 
						instance, this);
			}
		}
	}
	
	/**
	 * 发起挂断请求
	 */
	public void sendByeReq() {
		// Sets the machine straight back to idle and sends a DECLINE signal, without the
		// leave/logout callbacks or onEndCall.
		status = 0;
		
		AnyChatSignalling signalling = new AnyChatSignalling();
		signalling.setCmd(AnyChatSignalling.DECLINE);
		signalling.setMsgId("1");
		signalling.setFromId(sipUserName);
		signalling.setToId(callSipNum);
		signalling.setSessionToken(sessionToken);
		
		pushEventListener.sendData(signalling);
	}
	
	/**
	 * 处理呼叫邀请信息
	 * @param anyChatSignalling
	 */
	private void proInvite(AnyChatSignalling anyChatSignalling) {
		logger.debug("proInvite() - anyChatSignalling: {}", anyChatSignalling);
		int errorCode = 0;
		
		// An INVITE is only accepted while idle; in any other state sendError(100) is followed by
		// reset, which also ends the current call.
		if (status != 0) {
			logger.debug("proInvite() - 状态不正确, status: {}", status);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("proInvite() - 环境检查错误");
				sendError(errorCode);
			} else {
				String para = anyChatSignalling.getPara();
				if (StringUtils.isBlank(para)) {
					logger.debug("proInvite() - 参数为空");
					errorCode = 106;
					sendError(errorCode);
				} else {
					// Splits on a literal '|': "room1|42|8001" gives room "room1", caller id "42"
					// and caller phone "8001"; a missing or extra field gives error 108.
					String[] strs = para.split("\\|");
					if (strs.length != 3) {
						logger.debug("proInvite() - 参数个数不正确");
						errorCode = 108;
						sendError(errorCode);
					} else {
						String roomNm = strs[0];
						String strFromUserId = strs[1];
						String fromUserPhone = strs[2];
						// The caller id must pass StringUtils.isNumeric before it is parsed; "4a2"
						// fails with error 109.
						if (!StringUtils.isNumeric(strFromUserId)) {
							logger.debug("proInvite() - 参数格式不正确");
							errorCode = 109;
							sendError(errorCode);
						} else {
							// 获取SessionToken，用于后续消息同一验证
							sessionToken = anyChatSignalling.getSessionToken();
							// 状态变更
							status = 110;
							// Marks this side as the callee, which makes loginEvent keep the
							// INVITE's room name and enterRoomEvent send RINGING instead of
							// INVITE.
							callType = 2;
							isEnterRoom = false;
							anychatServerStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
							
							// 解析参数 
							roomName = roomNm;
							fromUserId = Integer.parseInt(strFromUserId);
							toUserId = userId;
							// The INVITE sender's SIP id becomes the target of every reply this
							// side sends for the call.
							callSipNum = anyChatSignalling.getFromId();
							
							// 登录
							anychatEventListener.onLogin(userName, pwd);
							// 初始化定时
							callTimeOutService.initTimer(status, 
									instance, AnychatStateMachine.this);
							
							// 初始化呼叫历史信息
							callLogInfo = new CallLogInfo();
							callLogInfo.setStartCallTime(sdf.format(new Date()));
							// Incoming record: callState 1 and callType 3, with the peer given by
							// the INVITE's third field.
							callLogInfo.setCallState(1);
							callLogInfo.setCallType(3);
							callLogInfo.setSrcPhone(sipUserName);
							callLogInfo.setToPhone(fromUserPhone + "");
							callLogInfo.setAddress("");
						}
					}
				}
			}
		}
	}
	
	/**
	 * 处理响铃信息
	 * @param anyChatSignalling
	 */
	private void proRinging(AnyChatSignalling anyChatSignalling) {
		logger.debug("proRinging() - anyChatSignalling: {}", anyChatSignalling);
		int errorCode = 0;
		
		// 状态检查
		if (status != 220 || callType != 1) {
			logger.debug("proRinging() - 状态不正确, status: {}, callType: {}", status, callType);
			errorCode = 100;
			sendError(errorCode);
		} else {
			// 环境检查
			errorCode = baseCheck();
			if (errorCode != 0) {
				logger.debug("proRinging() - 环境检查错误");
				sendError(errorCode);
			} else {
				String para = anyChatSignalling.getPara();
				
				// 参数检查
				if (!StringUtils.isNumeric(para)) {
					logger.debug("proRinging() - 参数格式不正确");
					errorCode = 109;
					sendError(errorCode);
				} else {
					// 状态变更
					status = 310;
					// 解析参数 
					toUserId = Integer.parseInt(para);
					
					anychatEventListener.onLinkMedia(toUserId, false, false);
					anychatEventListener.onRingBack(true);
					
					// 状态超时
					callTimeOutService.initTimer(status, 
							instance, this);
				}
			}
		}
	}
	
	/**
	 * 处理拒接响应
	 * @param anyChatSignalling
	 */
	private void proDecline(AnyChatSignalling anyChatSignalling) {
		logger.debug("proDecline() - anyChatSignalling: {}", anyChatSignalling);
		int flag = 0;

		// A remote decline is only handled while ringing back (310); logoutStatus 2 lets onEndCall
		// tell it apart from a local end.
		if (status != 310) {
			logger.debug("proDecline() - 状态不正确, status: {}, callType: {}", status, callType);
			flag = 100;
			sendError(flag);
		} else {
			flag = baseCheck();
			if (flag != 0) {
				logger.debug("proDecline() - 环境检查错误");
				sendError(flag);
			} else { 
				// 状态变更
				status = 500;
				callType = 0;
				logoutStatus = 2;
				
				anychatEventListener.onRingBack(false);
				anychatEventListener.onLeaveRoom();
			}
		}
	}
	
	/**
	 * 处理取消响应
	 * @param anyChatSignalling
	 */
	private void proCancel(AnyChatSignalling anyChatSignalling) {
		// A CANCEL can arrive before the callee reaches ringing, so the handler polls every 100 ms
		// until status is 300 or 400. The counter is only incremented after an uninterrupted
		// sleep, and the check fails on the 102nd such sleep (about 10 seconds) with error 100.
		// The calling thread is blocked throughout.
		logger.debug("proCancel() - anyChatSignalling: {}", anyChatSignalling);
		int flag = 0;
		
		// 等待状态变为响铃或通话中
		int i = 0;
		while (true) {
			if (status == 300 || status == 400) {
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				logger.error(e.getMessage(), e);
				continue;
			}
			if (i++ > 100) {
				flag = 100;
				logger.debug("proCancel() - 状态检查错误");
				sendError(flag);
				return;
			}
		}
		
		// 环境检查
		flag = baseCheck();
		if (flag != 0) {
			logger.debug("proCancel() - 环境检查错误");
			sendError(flag);
		} else {
			// 状态变更
			status = 500;
			// Remote cancel ends the call with logoutStatus 3, stopping the ring and starting the
			// leave → logout chain.
			callType = 0;
			logoutStatus = 3;
			
			anychatEventListener.onRinging(false);
			anychatEventListener.onLeaveRoom();
		}
	}
	
	/**
	 * 处理连接响应
	 * @param anyChatSignalling
	 */
	private void proConnected(AnyChatSignalling anyChatSignalling) {
		// CONNECTED from the callee is only handled while ringing back (310); it stops the
		// ring-back and starts media, putting both sides in 400.
		logger.debug("proConnected() - anyChatSignalling: {}", anyChatSignalling);
		int flag = 0;
		
		// 状态检查
		if (status != 310) {
			logger.debug("proConnected() - 状态不正确, status: {}, callType: {}", status, callType);
			flag = 100;
			sendError(flag);
		} else {
			// 环境检查
			flag = baseCheck();
			if (flag != 0) {
				logger.debug("proConnected() - 环境检查错误");
				sendError(flag);
			} else { 
				// 状态变更
				status = 400;
				
				anychatEventListener.onRingBack(false);
				anychatEventListener.onConnected(true, true);
			}
		}
	}
	
	/**
	 * 处理bye信息
	 * @param anyChatSignalling
	 */
	private void proBye(AnyChatSignalling anyChatSignalling) {
		// A remote BYE is only accepted in 400 and ends the call with logoutStatus 1, the same
		// reason as a local hang-up.
		logger.debug("proBye() - anyChatSignalling: {}", anyChatSignalling);
		int flag = 0;
		
		// 状态检查
		if (status != 400) {
			logger.debug("proBye() - 状态不正确, status: {}, callType: {}", status, callType);
			flag = 100;
			sendError(flag);
		} else {
			// 环境检查
			flag = baseCheck();
			if (flag != 0) {
				logger.debug("proBye() - 环境检查错误");
				sendError(flag);
			} else { 
				// 状态变更
				status = 500;
				callType = 0;
				logoutStatus = 1;
				
				anychatEventListener.onLeaveRoom();
			}
		}
	}
	
	/**
	 * 处理对方不在线响应
	 * @param anyChatSignalling
	 */
	private void proNotFind(AnyChatSignalling anyChatSignalling) {
		logger.debug("proNotFind() - anyChatSignalling: {}", anyChatSignalling);
		// No status check: a NOT_FIND reply resets whatever the current state is, with
		// logoutStatus 404.
		int errorCode = baseCheck();
		if (errorCode != 0) {
			logger.debug("proBye() - 环境检查错误");
			sendError(errorCode);
		} else { 
			reset(404);
		}
	}
	
	/**
	 * 处理服务器错误响应<br>
	 * 
	 * @param anyChatSignalling
	 */
	private void proServerError(AnyChatSignalling anyChatSignalling) {
		logger.debug("proServerError() - anyChatSignalling: {}", anyChatSignalling);
		int errorCode = baseCheck();
		if (errorCode != 0) {
			logger.debug("proServerError() - 环境检查错误");
			sendError(errorCode);
		} else { 
			// 获取错误码
			String para = anyChatSignalling.getPara();
			// The parameter carries the server's error code, which is passed to reset as
			// logoutStatus; for example "486" ends the call with 486.
			if (!StringUtils.isNumeric(para)) {
				logger.debug("proServerError() - 参数格式不正确");
				errorCode = 109;
				sendError(errorCode);
			} else {
				errorCode = Integer.parseInt(para);
				reset(errorCode);
			}
		}
	}
	
	/***************************** Status Change Event ************************************/

	/**
	 * 推送服务器已连接
	 */
	@Override
	public void online() {
		logger.debug("online()" + " ");
		// Push connectivity is tracked separately from the network; baseCheck returns 103 until
		// this has been called.
		pushServerStatus = AnychatStateMachine.SERVER_STATUS_ONLINE;
	}

	/**
	 * 推送服务器离线
	 */
	@Override
	public void offline() {
		logger.debug("offline()" +" ");
		pushServerStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
	}

	/**
	 * 推送服务重新连接失败
	 */
	@Override
	public void reConnFail() {
		// Only an active call is reset; with the push server now offline, reset takes its
		// push-offline branch and ends the call at once with 103.
		pushServerStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
		
		if (status != 0) {
			reset(103);
		}
	}

	/**
	 * Anychat服务器已连接
	 */
	@Override
	public void anyChatConnect() {
		logger.debug("anyChatConnect()" + " ");
		anychatServerStatus = AnychatStateMachine.SERVER_STATUS_ONLINE;
	}

	/**
	 * Anychat服务器离线
	 */
	@Override
	public void anyChatUnConnect() {
		logger.debug("anyChatUnConnect()" + " ");
		// Since anychatServerStatus is set offline first, reset(104) below takes the
		// Anychat-offline branch: status goes to 0 and onEndCall(104) fires without the
		// leave/logout chain.
		anychatServerStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
		
		if (status != 0) {
			// 推送服务器在线时通知对方挂断
			if (pushServerStatus == AnychatStateMachine.SERVER_STATUS_ONLINE) {
				// The peer is told BYE only if the push channel can still carry it.
				AnyChatSignalling signalling = new AnyChatSignalling();
				signalling.setCmd(AnyChatSignalling.BYE);
				signalling.setMsgId("1");
				signalling.setFromId(sipUserName);
				signalling.setToId(callSipNum);
				signalling.setSessionToken(sessionToken);
				
				pushEventListener.sendData(signalling);
			}
			
			reset(104);
		}
	}

	/**
	 * 网络连接
	 */
	@Override
	public void onNetWorkConnect() {
		logger.debug("onNetWorkConnect()" + " ");
		networkStatus = AnychatStateMachine.SERVER_STATUS_ONLINE;
	}

	/**
	 * 网络断开
	 */
	@Override
	public void onNetWorkUnConnect() {
		logger.debug("onNetWorkUnConnect()");
		networkStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
		// Resets even when idle: with the network offline, reset sets status 0 and fires
		// onEndCall(102) straight away.
		reset(102);
	}
	
	/***************************** Status Change Event ************************************/

	/**
	 * 监听器检查
	 * @return
	 */
	private boolean listenerCheck() {
		// Returns true only when all three listeners are registered.
		if (baseEventListener == null 
				|| anychatEventListener == null 
				|| pushEventListener == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 基础检查<br>
	 * 1. 监听器检查<br>
	 * 2. 网络检查<br>
	 * 3. PushServer<br>
	 * @return
	 */
	private int baseCheck() {
		// Checks in fixed order and returns the first failure: 101 missing listener, 102 network
		// offline, 103 push server offline, else 0. Anychat server status is not checked here.
		if (!listenerCheck()) {
			logger.debug("baseCheck() - 监听器未注册");
			return 101;
		}
		
		if (networkStatus == AnychatStateMachine.SERVER_STATUS_OFFLINE) {
			logger.debug("baseCheck() - 网络未连接, networkStatus: {}", networkStatus);
			return 102;
		}
		
		if (pushServerStatus == AnychatStateMachine.SERVER_STATUS_OFFLINE) {
			logger.debug("baseCheck() - 推送服务器未连接, pushServerStatus: {}", pushServerStatus);
			return 103;
		}
		
		return 0;
	}
	
	/**
	 * 获取错误描述
	 * @param errorCode
	 * @return
	 */
	private String getDesc(int errorCode) {
		String desc = "";
		// Code 0 maps to a fixed success text; every other code is looked up through
		// AnyChatSignalling.getErrorDesc.
		if (errorCode == 0) {
			desc = "执行成功";
		} else {
			desc = AnyChatSignalling.getErrorDesc(errorCode);
		}
		return desc;
	}
	
	/**
	 * 状态复位<br>
	 * 根据当前的用户状态、连接状态等因素，进行复位处理 <br>
	 * 
	 * @param logoutStatus
	 */
	public void reset(int logoutStatus) {
		logger.error("reset() - logoutStatus: {}, isEnterRoom: {}", logoutStatus, isEnterRoom);
		// Enters teardown (500), then picks the shortest way out: if the network, Anychat server
		// or push server is offline, it returns to 0 and fires onEndCall directly; if a room was
		// joined it only asks to leave it, and status stays 500 until leaveRoom and logout finish;
		// otherwise it marks Anychat offline and ends at once.
		status = 500;
		callType = 0;
		this.logoutStatus = logoutStatus;

		// 网络判断
		if (networkStatus == AnychatStateMachine.SERVER_STATUS_OFFLINE) {
			logger.debug("networkStatus == SERVER_STATUS_OFFLINE");
			
			status = 0;
			isEnterRoom = false;
			if (anychatEventListener != null) anychatEventListener.onEndCall(this.logoutStatus);
		} // Anychat服务器判断
		else if (anychatServerStatus == AnychatStateMachine.SERVER_STATUS_OFFLINE) {
			logger.debug("anychatServerStatus == SERVER_STATUS_OFFLINE");

			isEnterRoom = false;
			status = 0;
			if (anychatEventListener != null) anychatEventListener.onEndCall(this.logoutStatus);
		} // 推送服务器判断
		else if (pushServerStatus == AnychatStateMachine.SERVER_STATUS_OFFLINE) {
			logger.debug("pushServerStatus == SERVER_STATUS_OFFLINE");

			isEnterRoom = false;
			status = 0;
			if (anychatEventListener != null) anychatEventListener.onEndCall(this.logoutStatus);
		} // 进入房间判断
		else if (isEnterRoom) {
			// Here status stays 500 so that the leaveRoom and logout callbacks pass their status
			// checks.
			if (anychatEventListener != null) anychatEventListener.onLeaveRoom();
		} else {
			// Covers calls that failed before entering a room, such as a login failure (104) while
			// status was 100.
			anychatServerStatus = AnychatStateMachine.SERVER_STATUS_OFFLINE;
			status = 0;
			if (anychatEventListener != null) anychatEventListener.onEndCall(this.logoutStatus);
		}
	}
	
	/**
	 * 设置呼叫历史视频相关信息
	 * @param fileInfo
	 */
	public void setFileInfo(FileInfo fileInfo) {
		// Only applies while a call record exists; the file URL is stored both as file URL and as
		// media URL.
		if (callLogInfo != null) {
			callLogInfo.setFileType(fileInfo.getFileType());
			callLogInfo.setFileUrl(fileInfo.getFileUrl());
			callLogInfo.setMediaId(fileInfo.getId());
			callLogInfo.setMediaUrl(fileInfo.getFileUrl());
		}
	}
	
	/**
	 * 保存视频呼叫结束记录
	 */
	public void saveCallLogInfo() {
		// Writes the record at most once, since callLogInfo is cleared afterwards even when there
		// was nothing to write.
		if (callLogDao != null && callLogInfo != null) {
			callLogDao.insertCallLogInfo(callLogInfo);
		}
		callLogInfo = null;
	}
	
	/**
	 * 发送error消息
	 * @param errorCode
	 */
	private void sendError(int errorCode) {
		logger.debug("sendError() - code: {}", errorCode);
		// Each error first goes to the base listener as (code, description) and then ends the call
		// through reset with the same code as logoutStatus.
		baseEventListener.onResult(errorCode, getDesc(errorCode));
		reset(errorCode);
	}
	
	public int getNetworkStatus() {
		return networkStatus;
	}

	/**
	 * Lets the caller override the connectivity seeded in init; baseCheck and reset read this
	 * value.
	 */
	public void setNetworkStatus(int networkStatus) {
		this.networkStatus = networkStatus;
	}

	public void setBaseEventListener(BaseEventListener baseEventListener) {
		this.baseEventListener = baseEventListener;
	}
	
	public void setAnychatEventListener(AnychatEventListener anychatEventListener) {
		this.anychatEventListener = anychatEventListener;
	}

	public void setPushEventListener(PushEventListener pushEventListener) {
		this.pushEventListener = pushEventListener;
	}

	/**
	 * Getter & Setters methods
	 */
	public int getStatus() {
		return status;
	}

	public int getCallType() {
		return callType;
	}

	public String getCallSipNum() {
		return callSipNum;
	}

	public int getPushServerStatus() {
		return pushServerStatus;
	}

	public int getAnychatServerStatus() {
		return anychatServerStatus;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getSipUserName() {
		return sipUserName;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean isEnterRoom() {
		return isEnterRoom;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getRoomPwd() {
		return roomPwd;
	}

	public Date getLoinDate() {
		return loinDate;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public Integer getFromUserId() {
		return fromUserId;
	}

	public Integer getToUserId() {
		return toUserId;
	}

	/**
	 * CallTimeOutService Implement<br>
	 * 通话超时处理
	 */
	@Override
	public void onCallTimeOut() {
		logger.error("onCallTimeOut()");

		// The timeout tells the peer BYE when possible, marks the record with callState 2 and ends
		// with logoutStatus 3, the same reason as a remote cancel.
		if (pushServerStatus == AnychatStateMachine.SERVER_STATUS_ONLINE) {
			AnyChatSignalling signalling = new AnyChatSignalling();
			signalling.setCmd(AnyChatSignalling.BYE);
			signalling.setMsgId("1");
			signalling.setFromId(sipUserName);
			signalling.setToId(callSipNum);
			signalling.setSessionToken(sessionToken);
			
			pushEventListener.sendData(signalling);
		}
		
		if (callLogInfo != null) {
			callLogInfo.setCallState(2);
		}
		
		reset(3);
	}

	@Override
	public void onCallTimeOut(int timeOutState, String timeOutsessionToken) {
		
	}

	/* ********************************* internal interface ********************************* */
	/**
	 * 向推送服务器发送信令
	 */
	public interface PushEventListener {
		/**
		 * Carries outgoing signals to the peer through the push server; every send in this class
		 * goes through it.
		 */
		void sendData(AnyChatSignalling anyChatSignalling);
	}
	
	/**
	 * onResult receives each error code and its description from sendError; onError is not called
	 * by this class.
	 */
	public interface BaseEventListener {
		void onResult(int nextStep, String result);
		void onError(int errorType, String errorMsg);
	}
	
	/**
	 * AnychatStateMachine监听器，用于Anychat的相关操作
	 */
	public interface AnychatEventListener {
		// 登录Anychat
		void onLogin(String userName, String pwd);
		// 登出Anychat
		void onLogout();
		// 进入房间
		void onEnterRoom(String roomName, String pwd);
		// 离开房间
		void onLeaveRoom();
		// 建立视频连接，发送视频
		void onLinkMedia(Integer sipId, boolean changedMic, boolean changedVideo);
		// 标识响铃
		void onRinging(boolean start);
		// 标识回铃
		void onRingBack(boolean start);
		// 连接上Anychat
		void onConnected(boolean startVideo, boolean startAudio);
		// 本次呼叫的全部处理完成，呼叫状态复位
		void onEndCall(int logoutStatus);
	}
	
	/* ********************************* internal interface ********************************* */


}
