/*
 * Runs one audio/video call at a time as a state machine held in a lazily created singleton. User
 * actions (call, cancel, declined, pickUp, hunpUp) and incoming events (media login and room
 * callbacks, push signalling via anychatChannelReceived, connectivity changes, timer expiry) each
 * check the integer status. They then advance it and either ask the AnychatEventListener to log
 * in, enter a room or leave one, or send a message through the PushEventListener. A caller moves
 * through 0, 100, 200, 220, 310 and 400, and a callee through 0, 300 and 400; endings pass through
 * 500 back to 0. init and all three listeners must be set before use.
 */
package com.garritia.appvideoachatlib.service;

import android.content.Context;
import android.content.Intent;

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

/**
 * 云视讯状态机
 * 
 */
public class AnychatStateMachineMobile implements AnychatBaseListener,
        PushBaseEventListener, NetworkBaseEventListener,
        CallTimeOutService.CallTimeOutEventListener {

    /**
     * Timeouts in milliseconds passed to CallTimeOutService.startTimer: 32 000 once the call is
     * connected (status 400), 125 000 while ringing (300 and 310), and 10 000 for each login or
     * signalling step (100, 200, 220).
     */
    private final int CONNECTED_TIME_OUT = 32 * 1000;
    private final int RING_TIME_OUT = 125 * 1000;
    private final int NETWORK_TIME_OUT = 10 * 1000;
    /**
     * Shared 1/0 values for the network, push-server and media-server flags; baseCheck and reset
     * compare against SERVER_STATUS_OFFLINE.
     */
    public final static int SERVER_STATUS_ONLINE = 1;
    public final static int SERVER_STATUS_OFFLINE = 0;
    /**
     * The three listeners start null, and listenerCheck makes every checked operation fail with
     * code 101 until setBaseEventListener, setAnychatEventListener and setPushEventListener have
     * all been called.
     */
    private BaseEventListener baseEventListener = null;
    private PushEventListener pushEventListener = null;

    // 开发者需要注意的回调事件
    public interface AnychatEventListener {
        // 发起通话时的回调
        public abstract void onLogin(String userId, String userPWD);
        /**
         * Requested after a successful caller login, with the caller's own SIP name, and by
         * pickUp, with the room name from the INVITE; the outcome comes back as enterRoomEvent.
         */
        void onEnterRoom(String roomName, String roomPwd);// 进入房间回调方法
        // 通话连接时的回调
        public abstract void onConnected(Integer userId, boolean hasVideo,
                boolean hasAudio);

        /**
         * Final notification of a finished call, carrying logoutStatus: 1 for a local cancel,
         * decline or hang-up or a received BYE, 2 when the peer declined, 3 or 111 for a received
         * CANCEL, or whatever code was given to reset.
         */
        void onEndCall(int logoutStatus); // 结束通话的回调

        /**
         * Called only by proConnected on the caller side, with the callee's user ID from the
         * CONNECTED message and both flags false, just before onConnected.
         */
        void onLinkMedia(Integer userId, boolean hasVideo,
                boolean hasAudio);

        /**
         * Requested by leaveRoom during teardown; the host's result arrives as logout(), which
         * returns status to 0.
         */
        void onLogout(); // 退出登录回调

        /**
         * Requested when a call ends while the machine is in status 500; the host's answer is
         * expected as leaveRoom(), which continues the teardown with onLogout.
         */
        void onLeaveRoom(); // 离开房间回调

        // 来电回调
        public abstract void onInComing(Integer userId);

        /**
         * Ringback for the caller: started (true) on RINGING and stopped (false) on a local
         * cancel, a received DECLINE or CONNECTED.
         */
        public abstract void onRingBack(boolean isPlay);

        /**
         * Ring for the callee: started (true) on INVITE and stopped (false) when the room is
         * entered after pickUp, on declined, or on a received CANCEL.
         */
        public abstract void onRinging(boolean isPlay);
    }

    /**
     * 基础回调事件
     */
    public interface BaseEventListener {
        /**
         * Receives the numeric code of a failed check together with the text from getDesc;
         * sendError invokes it before reset.
         */
        public abstract void onResult(int result, String desc);

        public abstract void onError(int errorcode, String errorDesc);
    }

    /**
     * Outgoing side of the push signalling channel; incoming messages arrive through
     * anychatChannelReceived instead.
     */
    public interface PushEventListener {
        /**
         * Every message passed here is built with msgId "1", this user's SIP name as sender and
         * the peer's SIP name as target.
         */
        public abstract void sendData(AnyChatSignalling data); // 发送消息回调
    }

    /** 单例 */
    private static AnychatStateMachineMobile instance = null;

    /** 日志管理 */
    private static Logger logger = LoggerFactory
            .getLogger(AnychatStateMachineMobile.class);
    /** 呼叫超时实现类 */
    private CallTimeOutService callTimeOutService;
    /** 云视讯实现类 */
    private AnychatEventListener anychatEventListener = null;
    /** 状态机状态:默认空闲0 */
    private int status;
    /** 呼叫类型:0未知，1主动呼叫，2被动呼叫(接听方) */
    private int callType;
    /** 呼叫的SIP帐号 */
    private String callSipNum;
    /** Anychat服务器连接状态，0:掉线；1：正常 */
    private int anychatServerStatus;
    /** push服务器连接状态 */
    private int pushServerStatus;
    /** 注销会话状态 */
    private int logoutStatus;
    /** 当前网络状态，1为正常，0为异常 */
    private int networkStatus;
    /** 登录用户ID */
    private Integer userId;
    /** 登录用户名(手机号) */
    private String userName;
    /** 登录用户密码 */
    private String pwd;
    /** 登录SIP用户ID */
    private String sipUserName;
    /** 登录用户昵称 */
    private String nickName;
    /** 是否进入房间 */
    private boolean isEnterRoom;
    /** 进入房间ID */
    private Integer roomId;
    /** 进入房间的名称 */
    private String roomName;
    /** 进入房间密码 */
    private String roomPwd;
    /** 登录时间 */
    private Date loinDate;
    /** 呼叫会话令牌，用于标识一次呼叫会话, 由呼叫方生成 */
    private String sessionToken;
    /** FROM用户ID */
    private Integer fromUserId;
    /** to用户ID */
    private Integer toUserId;
    /** 呼叫日志 */
    private CallLogDao callLogDao = null;
    /** 记录通话信息，以便存入数据库 */
    private CallLogInfo callLogInfo = null;
    /** 时间格式 */
    private SimpleDateFormat sdf = null;
    /** 上下文信息 */
    private Context context = null;

    /**
     * Private so getInstance is the only way to obtain the machine; it starts idle in status 0,
     * with no listeners, timer service, DAO or date format until init and the setters supply them.
     */
    private AnychatStateMachineMobile() {
        super();
        baseEventListener = null;
        anychatEventListener = null;
        pushEventListener = null;
        callTimeOutService = null;
        callLogDao = null;
        callLogInfo = null;
        sdf = null;
        context = null;
        status = 0;

    }

    /**
     * 获取操作句柄
     * 
     */

    public static synchronized AnychatStateMachineMobile getInstance() {
        // getInstance is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new AnychatStateMachineMobile();
        }
        return instance;
    }

    /**
     * 设置上下文，初始化
     * 
     * @param context
     */
    public void init(Context context) {
        // Must run before any call: it registers this object with CallTimeOutService, creates the
        // call-log DAO and the formatter proInvite uses, and seeds networkStatus from the current
        // connectivity.
        this.context = context;
        if (Network.isAvailable(context)) {
            this.networkStatus = SERVER_STATUS_ONLINE;
        } else {
            this.networkStatus = SERVER_STATUS_OFFLINE;
        }
        this.isEnterRoom = false;
        // Registering this object means timer expiries come back to onCallTimeOut(int, String).
        this.callTimeOutService = CallTimeOutService.getInstance();
        this.callTimeOutService.setTimeOutEventListener(this);
        this.callLogDao = new CallLogDaoImpl(context);
        // Call start times are stored as hours and minutes only, e.g. 14:05, with no date.
        this.sdf = new SimpleDateFormat("HH:mm");
    }

    /**
     * 设置登录成功后信息，用于被动接听
     * 
     * @param userId用户ID
     * @param userName用户名（手机号）
     * @param pwd密码
     * @param sipUserName sip用户名
     * @param nickName用户昵称
     */
    public void setLoginInfo(Integer userId, String userName, String pwd,
            String sipUserName,
            String nickName) {
        // Stores the account that later flows use: call() and proInvite pass userName and pwd to
        // onLogin, and sipUserName becomes the fromId of every outgoing message, so this must be
        // set before either.
        logger.debug(
                "setLoginInfo() - userId:{}, userName:{}, sipUserName:{}, nickName:{}",
                userId, userName, sipUserName, nickName);
        this.userId = userId;
        this.userName = userName;
        this.pwd = pwd;
        this.sipUserName = sipUserName;
        this.nickName = nickName;
        // Records when the login info was set; it is only exposed through getLoinDate.
        this.loinDate = new Date();
    }

    /**
     * 发起通话
     * 
     * @param sipNum--拨打的SIP号
     */
    public void call(String sipNum) {
        logger.debug("call() - sipNum: {}", sipNum);
        // Each action uses a single-pass do/while(true) block: a break leaves it early with
        // errorInt set, and any nonzero errorInt goes to sendError, which reports it and then runs
        // reset.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 0) {
                // Code 100 is what every state check in this class reports; call() is accepted
                // only while idle. Because sendError calls reset, a rejected call() made during
                // another call also ends that call.
                logger.debug("call() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}", this.status);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("call() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // Marks this side as the caller (callType 1) in status 100 and clears the media-server
            // flag, which loginEvent sets again on success.
            status = 100;
            callType = 1;
            isEnterRoom = false;
            anychatServerStatus = SERVER_STATUS_OFFLINE;
            callSipNum = sipNum;
            fromUserId = userId;
            // The login result returns through loginEvent, which then asks to enter a room named
            // after this user's SIP name.
            anychatEventListener.onLogin(this.userName, this.pwd);
            // This prefixed local token keys the login and INVITE timers; it is replaced by the
            // peer's token when INPROGRESS arrives.
            sessionToken = "app" + StringUtils.generateSessionToken();
            // If loginEvent has not moved status off 100 within 10 000 ms, onCallTimeOut ends the
            // call with the login-timeout code.
            callTimeOutService.startTimer(status, NETWORK_TIME_OUT,
                    sessionToken);
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * 云点通自行取消时触发，呼叫状态回到空闲状态
     */
    public void cancel() {
        logger.debug("cancel() - \u53d6\u6d88\u547c\u53eb");
        // Caller-side abort, accepted only while ringback is playing (status 310); earlier caller
        // states fail with code 100 and are torn down by sendError instead.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 310) {
                logger.debug("cancel() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, this.callType);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("cancel() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // Status 500 with logoutStatus 1 marks a local ending; onLeaveRoom starts the
            // leaveRoom, onLogout and logout chain that returns status to 0.
            this.status = 500;
            callType = 0;
            logoutStatus = 1;
            anychatEventListener.onRingBack(false);
            anychatEventListener.onLeaveRoom();
            // CANCEL消息
            AnyChatSignalling cancel = new AnyChatSignalling();
            // CANCEL carries the session token taken from INPROGRESS, since status 310 is only
            // reached after proInprogress has stored it.
            cancel.setCmd(AnyChatSignalling.CANCEL);
            cancel.setMsgId("1");
            cancel.setFromId(this.sipUserName);
            cancel.setToId(this.callSipNum);
            cancel.setSessionToken(sessionToken);
            pushEventListener.sendData(cancel);
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * 拒绝通话
     */
    public void declined() {
        logger.debug("declined() - \u62d2\u63a5\u901a\u8bdd");
        // Callee-side rejection, accepted only while ringing in status 300, before pickUp.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 300) {
                logger.debug(
                        "proRinging() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, this.callType);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proRinging() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // Stops the local ring, leaves the room and sends DECLINE to the caller; this class's
            // proDecline handles that message with logoutStatus 2.
            status = 500;
            callType = 0;
            logoutStatus = 1;
            anychatEventListener.onRinging(false);
            anychatEventListener.onLeaveRoom();
            // DECLINE消息
            AnyChatSignalling decline = new AnyChatSignalling();
            decline.setCmd(AnyChatSignalling.DECLINE);
            decline.setMsgId("1");
            decline.setFromId(this.sipUserName);
            decline.setToId(this.callSipNum);
            decline.setSessionToken(sessionToken);
            pushEventListener.sendData(decline);
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * 接听
     */
    public void pickUp() {
        logger.debug("pickUp() - \u63a5\u542c\u901a\u8bdd");
        // Answers an incoming call; only status 300, set by proInvite, is accepted.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 300) {
                logger.debug(
                        "proRinging() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, this.callType);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proRinging() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // Moves to 400 before entering the room because enterRoomEvent accepts the callee only
            // in status 400; the room is the caller's, named in the INVITE, joined with an empty
            // password.
            status = 400;
            anychatEventListener.onEnterRoom(roomName, "");
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * 挂断
     */
    public void hunpUp() {
        logger.debug("hunpUp() - \u6302\u65ad");
        // Local hang-up during a connected call (status 400), used by either side.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 400) {
                logger.debug(
                        "hunpUp() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, this.callType);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("hunpUp() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // Ends locally with logoutStatus 1 and sends BYE, which the peer's proBye handles by
            // ending its side too.
            status = 500;
            callType = 0;
            logoutStatus = 1;
            anychatEventListener.onLeaveRoom();
            // BYE消息
            AnyChatSignalling bye = new AnyChatSignalling();
            bye.setCmd(AnyChatSignalling.BYE);
            bye.setMsgId("1");
            bye.setFromId(this.sipUserName);
            bye.setToId(this.callSipNum);
            bye.setSessionToken(sessionToken);
            pushEventListener.sendData(bye);
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * AnyChat登录事件回调函数，由API回调触发
     * 
     * @param userId
     * @param errorCode
     */
    @Override
    public void loginEvent(int userId, int errorCode) {
        logger.debug("loginEvent() - userId: {}, errorCode: {}", userId,
                errorCode);
        // Result of the login requested by call() (status 100) or by proInvite (status 300); a
        // nonzero errorCode fails with 104.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 100 && this.status != 110 && this.status != 300) {
                logger.debug(
                        "loginEvent() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}", this.status);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("loginEvent() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // 检查返回结果
            if (errorCode != 0) {
                logger.debug(
                        "loginEvent() - \u767b\u5f55\u5931\u8d25, errorCode: {}", errorCode);
                errorInt = 104;
                break;
            }
            // Only the caller continues into a room here; the callee stays in status 300, logged
            // in, until pickUp enters the caller's room.
            anychatServerStatus = SERVER_STATUS_ONLINE;
            if (callType == 1) {
                // The caller's room is named after its own SIP user name, and that name is then
                // sent as the first field of the INVITE.
                this.roomName = this.sipUserName;
            }
            if (callType == 1) {// 主动呼叫，房间名就是自己的
                anychatEventListener.onEnterRoom(this.roomName, "");
            }
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * AnyChat进入房间事件回调函数，由API回调触发
     * 
     * roomId 房间ID errorCode 错误码，0为成功
     */

    @Override
    public void enterRoomEvent(int roomId, int errorCode) {
        logger.debug("enterRoomEvent() - roomId: {}, errorCode: {}", roomId,
                errorCode);
        // Accepts the caller in status 100 and the callee in status 400 set by pickUp; a failed
        // room join reports 105.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 100 && this.status != 110 && this.status != 400) {
                logger.debug(
                        "enterRoomEvent() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}", this.status);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("enterRoomEvent() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // 检查返回结果
            if (errorCode != 0) {
                logger.debug(
                        "enterRoomEvent() - \u8fdb\u5165\u623f\u95f4\u5931\u8d25, errorCode: {}", errorCode);
                errorInt = 105;
                break;
            }
            // isEnterRoom and roomId are what reset later uses to choose between leaving the room
            // and ending directly.
            isEnterRoom = true;
            this.roomId = roomId;
            if (callType == 1) { // 主动呼叫，发送invite信息并启动超时
                // The caller moves to 200 and sends INVITE with para "room|userId|sipName", e.g.
                // "8001|42|8001". No session token is set on it, and a 10 000 ms timer watches for
                // the INPROGRESS reply.
                status = 200;
                AnyChatSignalling invite = new AnyChatSignalling();
                invite.setCmd(AnyChatSignalling.INVITE);
                invite.setMsgId("1");
                invite.setFromId(this.sipUserName);
                invite.setToId(this.callSipNum);
                invite.setPara(roomName + "|" + userId + "|" + this.sipUserName);
                pushEventListener.sendData(invite);
                callTimeOutService.startTimer(status, NETWORK_TIME_OUT,
                        sessionToken);
            } else if (callType == 2) { // 被动呼叫方回连接消息的超时
                // Callee side: stops the ring, reports the caller's user ID from the INVITE as
                // connected, sends CONNECTED with the caller's token and starts a 32 000 ms timer
                // keyed to status 400.
                anychatEventListener.onRinging(false);
                logger.debug("enterRoomEvent() - this.toUserId:{}, this.fromUserId:{}", this.toUserId, this.fromUserId);
                anychatEventListener.onConnected(this.fromUserId, true, true);
                AnyChatSignalling connected = new AnyChatSignalling();
                connected.setCmd(AnyChatSignalling.CONNECTED);
                connected.setMsgId("1");
                connected.setFromId(this.sipUserName);
                connected.setToId(this.callSipNum);
                connected.setSessionToken(sessionToken);
                pushEventListener.sendData(connected);
                callTimeOutService.startTimer(status, CONNECTED_TIME_OUT,
                        sessionToken);
            }
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * AnyChat离开房间回调函数,由API回调触发
     */
    @Override
    public void leaveRoom() {
        logger.debug("leaveRoom()");
        // Cleared before the status check, so even an unexpected leave is recorded as being out of
        // the room.
        isEnterRoom = false;
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 500) {
                logger.debug(
                        "leaveRoom() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}", this.status);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("leaveRoom() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // Second step of teardown: only in status 500 does it ask the host to log out.
            anychatEventListener.onLogout();
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * AnyChat注销事件回调函数，由API回调触发
     */
    @Override
    public void logout() {
        logger.debug("logout()");

        // Last step of teardown; it skips baseCheck, so it still completes when the network or
        // push server is down.
        int errorInt = 0;
        do {
            // 校验状态是否正确
            if (this.status != 500) {
                logger.debug("logout() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}", this.status);
                errorInt = 100;
                break;
            }
            // Returns to idle and hands the stored logoutStatus to onEndCall, e.g. 2 after a peer
            // DECLINE.
            anychatServerStatus = SERVER_STATUS_OFFLINE;
            status = 0;
            anychatEventListener.onEndCall(logoutStatus);

            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * pushServer消息回调
     * 
     * @param anyChatSignalling
     */
    @Override
    public void anychatChannelReceived(AnyChatSignalling anyChatSignalling) {
        logger.debug("anychatChannelReceived() - anyChatSignalling: {}",
                anyChatSignalling);
        // Dispatches incoming push signalling by command; a null message is logged and ignored,
        // and commands without a case are dropped silently.
        if (anyChatSignalling == null) {
            logger.warn("anychatChannelReceived() - anyChatSignalling is null");
            return;
        }

        int cmd = anyChatSignalling.getCmd();
        logger.debug("anychatChannelReceived() - cmd:{}", cmd);
        switch (cmd) {
            case AnyChatSignalling.INVITE:
                proInvite(anyChatSignalling);
                break;
            case AnyChatSignalling.CANCEL:
                proCancel(anyChatSignalling);
                break;
            case AnyChatSignalling.BYE:
                proBye(anyChatSignalling);
                break;
            case AnyChatSignalling.INPROGRESS:
                proInprogress(anyChatSignalling);
                break;
            case AnyChatSignalling.CONNECTED:
                proConnected(anyChatSignalling);
                break;
            case AnyChatSignalling.RINGING:
                proRinging(anyChatSignalling);
                break;
            case AnyChatSignalling.DECLINE:
                proDecline(anyChatSignalling);
                break;
            case AnyChatSignalling.NOT_FIND:
                proNotFind(anyChatSignalling);
                break;
            case AnyChatSignalling.SERVER_ERROR:
                proServerError(anyChatSignalling);
                break;
            default:
                break;
        }
    }

    /**
     * INPROGRESS消息处理
     * 
     * @param anyChatSignalling
     */
    private void proInprogress(AnyChatSignalling anyChatSignalling) {
        logger.debug("proInprogress() - anyChatSignalling: {}",
                anyChatSignalling);
        int errorInt = 0;
        do {
            // Only a caller in status 200 accepts it. With callType 0 or 2, or any other status,
            // the message is rejected.
            if (this.status != 200 || callType != 1) {
                logger.debug("proInprogress() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}", this.status);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proInprogress() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // From here on the caller uses the peer's session token, so the timer started with the
            // local token in status 200 no longer matches either by state or by token.
            sessionToken = anyChatSignalling.getSessionToken();
            // Status 220 waits up to 10 000 ms for RINGING; a timeout in 220 falls to the default
            // code 3 in onCallTimeOut.
            status = 220;// 子状态
            callTimeOutService.startTimer(status, NETWORK_TIME_OUT,
                    sessionToken);
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * Sends DECLINE to the current peer with the current token and sets status straight to 0.
     * Unlike declined, it runs no state check or baseCheck, calls no AnychatEventListener method
     * and does not pass through 500.
     */
    public void sendByeReq() {
        status = 0;
        // DECLINE消息
        final AnyChatSignalling decline = new AnyChatSignalling();
        decline.setCmd(AnyChatSignalling.DECLINE);
        decline.setMsgId("1");
        decline.setFromId(this.sipUserName);
        decline.setToId(this.callSipNum);
        decline.setSessionToken(sessionToken);
        pushEventListener.sendData(decline);
    }

    /**
     * INVITE消息处理
     * 
     * @param anyChatSignalling
     */
    private void proInvite(AnyChatSignalling anyChatSignalling) {
        logger.debug("proInvite() - anyChatSignalling: {}", anyChatSignalling);
        // Accepted only while idle; a second INVITE during a call fails with 100, and sendError
        // then resets the call in progress.
        int errorInt = 0;
        do {
            if (this.status != 0) {
                logger.debug("proInvite() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}", this.status);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proInvite() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            String para = anyChatSignalling.getPara();
            logger.debug("proInvite() - para:{}", para);
            // A blank para fails with 106 before any splitting.
            if (StringUtils.isBlank(para)) {
                logger.debug("proInvite() - \u53c2\u6570\u4e3a\u7a7a");
                errorInt = 106;
                break;
            }
            // Expects exactly "room|fromUserId|fromPhone". String.split drops trailing empty
            // fields, so "8001|42|" yields two parts and fails with 108, and a non-numeric user ID
            // such as "8001|x|8001" fails with 109.
            String[] paras = para.split("\\|");
            if (paras.length != 3) {
                logger.debug("proInvite() - \u53c2\u6570\u4e2a\u6570\u4e0d\u6b63\u786e");
                errorInt = 108;
                break;
            }
            String roomName = paras[0];
            String strFromUserId = paras[1];
            String fromUserPhone = paras[2];
            if (!StringUtils.isNumeric(strFromUserId)) {
                logger.debug("proInvite() - \u53c2\u6570\u683c\u5f0f\u4e0d\u6b63\u786e");
                errorInt = 109;
                break;
            }
            // The callee keeps the caller's token and SIP name for every reply and for keying its
            // own timers.
            sessionToken = anyChatSignalling.getSessionToken();
            status = 300;
            callType = 2;
            isEnterRoom = false;
            anychatServerStatus = SERVER_STATUS_OFFLINE;
            this.roomName = roomName;
            this.fromUserId = Integer.parseInt(strFromUserId);

            // toUserId is this user and fromUserId the caller, the reverse of how the caller fills
            // these fields after CONNECTED.
            this.toUserId = userId;
            callSipNum = anyChatSignalling.getFromId();
            logger.debug("proInvite() - userName:{}", this.userName);
            // Order: start the local ring, send RINGING with this user's ID as para, report the
            // incoming caller, then log in to the media server so the room can be entered once
            // pickUp is called.
            anychatEventListener.onRinging(true);
            AnyChatSignalling ringing = new AnyChatSignalling();
            ringing.setCmd(AnyChatSignalling.RINGING);
            ringing.setMsgId("1");
            ringing.setFromId(this.sipUserName);
            ringing.setToId(this.callSipNum);
            ringing.setPara(userId + "");
            ringing.setSessionToken(sessionToken);
            pushEventListener.sendData(ringing);
            anychatEventListener.onInComing(fromUserId);
            anychatEventListener.onLogin(this.userName,
                    this.pwd);

            // Ringing times out after 125 000 ms if neither pickUp, declined nor a received CANCEL
            // changes status 300.
            callTimeOutService.startTimer(status, RING_TIME_OUT,
                    sessionToken);

            // 话单信息
            this.callLogInfo = new CallLogInfo();
            // In this class a call-log record is created only here, for incoming calls; it starts
            // in state 1, timeouts set state 2, and saveCallLogInfo persists and clears it.
            callLogInfo.setStartCallTime(this.sdf.format(new Date()));
            callLogInfo.setCallState(1);
            callLogInfo.setCallType(3);
            callLogInfo.setSrcPhone(this.sipUserName);
            callLogInfo.setToPhone(fromUserPhone + "");
            callLogInfo.setAddress("");
            break;
        } while (false);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * RINGING消息处理
     * 
     * @param anyChatSignalling
     */
    private void proRinging(AnyChatSignalling anyChatSignalling) {
        logger.debug("proRinging() - anyChatSignalling: {}", anyChatSignalling);
        int errorInt = 0;
        do {
            // RINGING is valid only for a caller that has already received INPROGRESS (status
            // 220); it then plays ringback and waits up to 125 000 ms in 310 for CONNECTED,
            // DECLINE or a local cancel.
            if (status == 220 && callType == 1) {
                // 基础检测
                errorInt = this.baseCheck();
                if (errorInt != 0) {
                    logger.debug("proRinging() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                    break;
                }
                status = 310;
                anychatEventListener.onRingBack(true);// 等待
                callTimeOutService.startTimer(status, RING_TIME_OUT,
                        sessionToken);
            } else {
                logger.debug("proRinging() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, callType);
                errorInt = 100;
            }
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * DECLINE消息处理
     * 
     * @param anyChatSignalling
     */
    private void proDecline(AnyChatSignalling anyChatSignalling) {
        logger.debug("proDecline() - anyChatSignalling: {}", anyChatSignalling);
        int errorInt = 0;
        do {
            if (this.status != 310) {
                logger.debug(
                        "proDecline() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, this.callType);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proDecline() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // A peer rejection ends with logoutStatus 2 and the same leave-room teardown as a
            // local cancel, but nothing is sent back.
            status = 500;
            callType = 0;
            logoutStatus = 2;
            anychatEventListener.onRingBack(false);
            anychatEventListener.onLeaveRoom();
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * CANCEL消息处理
     * 
     * @param anyChatSignalling
     */
    private void proCancel(AnyChatSignalling anyChatSignalling) {
        logger.debug("proCancel() - anyChatSignalling: {}", anyChatSignalling);
        // Polls every 100 ms until status is 300 or 400. schedule passes 100 on the 102nd sleep,
        // after about 10.2 s, and the CANCEL then fails with 100; an interrupt is only logged and
        // polling continues.
        int schedule = 0;
        int errorInt = 0;
        // 等待状态切换到振铃或通话中，等待次数过多则报状态错误
        while (status != 300 && status != 400) {
            try {
                Thread.sleep(100);
                if (schedule++ > 100) {
                    errorInt = 100;
                    break;
                }
            } catch (InterruptedException e) {
                logger.error(e.getMessage(), e);
            }
        }
        if (errorInt != 0) {
            logger.debug("proCancel() - \u72b6\u6001\u68c0\u67e5\u9519\u8bef");
            sendError(errorInt);
            return;
        }
        do {
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proCancel() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            String para = anyChatSignalling.getPara();
            logger.debug("proCancel() - para:{}", para);
            // A blank para ends the call with logoutStatus 3 and any other para with 111; either
            // way the ring stops and teardown starts from 500.
            status = 500;
            callType = 0;
            if (StringUtils.isBlank(para)) {
                logoutStatus = 3;
            } else {
                logoutStatus = 111;
            }
            anychatEventListener.onRinging(false);
            anychatEventListener.onLeaveRoom();
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * CONNECTED消息处理
     * 
     * @param anyChatSignalling
     */
    private void proConnected(AnyChatSignalling anyChatSignalling) {
        logger.debug("proConnected() - anyChatSignalling: {}",
                anyChatSignalling);
        int errorInt = 0;
        do {
            if (this.status != 310) {
                logger.debug("proConnected() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, this.callType);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proConnected() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            String para = anyChatSignalling.getPara();
            logger.debug("proConnected() - para:{}", para);
            // The para must be numeric, since it is parsed as the callee's user ID that becomes
            // toUserId; otherwise the message fails with 109.
            if (!StringUtils.isNumeric(para)) {
                logger.debug("proRinging() - \u53c2\u6570\u683c\u5f0f\u4e0d\u6b63\u786e");
                errorInt = 109;
                break;
            }
            // The peer's SIP name is refreshed from the CONNECTED sender before the call moves to
            // 400.
            callSipNum = anyChatSignalling.getFromId();
            logger.debug("proConnected() - callSipNum:{}", callSipNum);
            status = 400;
            this.toUserId = Integer.parseInt(para);

            // Order: link media for the callee, stop ringback, report connected, then start a 32
            // 000 ms timer keyed to status 400 and the session token.
            anychatEventListener.onLinkMedia(this.toUserId, false,
                    false);// 被叫方切换到已进入房间
            anychatEventListener.onRingBack(false);
            anychatEventListener.onConnected(this.toUserId,
                    true, true);
            callTimeOutService.startTimer(status, CONNECTED_TIME_OUT,
                    sessionToken);

            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * BYE消息处理
     * 
     * @param anyChatSignalling
     */
    private void proBye(AnyChatSignalling anyChatSignalling) {
        logger.debug("proBye() - anyChatSignalling: {}", anyChatSignalling);
        int errorInt = 0;
        do {
            if (this.status != 400) {
                logger.debug("proBye() - \u72b6\u6001\u4e0d\u6b63\u786e, status: {}, callType: {}",
                        this.status, this.callType);
                errorInt = 100;
                break;
            }
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proBye() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // Remote hang-up: the same teardown as hunpUp with logoutStatus 1, but no reply is
            // sent.
            status = 500;
            callType = 0;
            logoutStatus = 1;
            anychatEventListener.onLeaveRoom();
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
        }
    }

    /**
     * NOTFIND消息处理
     * 
     * @param anyChatSignalling
     */
    private void proNotFind(AnyChatSignalling anyChatSignalling) {
        logger.debug("proNotFind() - anyChatSignalling: {}", anyChatSignalling);
        // There is no state check here: once baseCheck passes, the call is reset with 404 whatever
        // the current status.
        int errorInt = 0;
        do {
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proBye() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // 重置状态
            reset(404);
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
        }

    }

    /**
     * SERVERERROR消息处理
     */
    private void proServerError(AnyChatSignalling anyChatSignalling) {
        logger.debug("proServerError() - anyChatSignalling: {}",
                anyChatSignalling);
        int errorInt = 0;
        do {
            // 基础检测
            errorInt = this.baseCheck();
            if (errorInt != 0) {
                logger.debug("proServerError() - \u73af\u5883\u68c0\u67e5\u9519\u8bef");
                break;
            }
            // The para carries a numeric code that becomes logoutStatus through reset, e.g. para
            // "500" ends the call with 500; a non-numeric para fails with 109.
            String para = anyChatSignalling.getPara();
            if (!StringUtils.isNumeric(para)) {
                logger.debug("proServerError() - \u53c2\u6570\u683c\u5f0f\u4e0d\u6b63\u786e");
                errorInt = 109;
                break;
            }
            int code = Integer.parseInt(para);
            // 重置状态
            reset(code);
            break;
        } while (true);
        if (errorInt != 0) {
            sendError(errorInt);
            return;
        }
    }

    /**
     * push服务器在线
     */
    @Override
    public void online() {
        logger.debug("online() ");
        // Only the flag changes: while it is offline, baseCheck fails later actions with 103, but
        // an active call is not ended by offline().
        pushServerStatus = SERVER_STATUS_ONLINE;
    }

    /**
     * push服务器掉线
     */
    @Override
    public void offline() {
        logger.debug("offline() ");
        pushServerStatus = SERVER_STATUS_OFFLINE;
    }

    /**
     * push服务器重连失败
     */
    @Override
    public void reConnFail() {
        pushServerStatus = SERVER_STATUS_OFFLINE;
        // Unlike offline(), a failed reconnect ends any active call with 103; an idle machine is
        // left alone.
        if (this.status != 0) {
            reset(103);
        }
    }

    /**
     * Anychat服务器在线
     */
    @Override
    public void anyChatConnect() {
        logger.debug("anyChatConnect() ");
        // call() and proInvite clear this flag again at the start of each call, and loginEvent
        // sets it once the login succeeds.
        anychatServerStatus = SERVER_STATUS_ONLINE;
    }

    /**
     * Anychat服务器掉线
     */
    @Override
    public void anyChatUnConnect() {
        logger.debug("anyChatUnConnect() ");
        anychatServerStatus = SERVER_STATUS_OFFLINE;
        if (this.status != 0) {
            // When the push server is still up and init has stored a context, a broadcast with
            // extra "tag" 9 goes out before the active call is reset with 104; an idle machine
            // only updates the flag.
            if (pushServerStatus == SERVER_STATUS_ONLINE && context != null) {
                Intent i = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
                i.putExtra("tag", (int) 9);
                context.sendBroadcast(i);
            }
            reset(104);
        }
    }

    /**
     * 基础网络在线
     */
    @Override
    public void onNetWorkConnect() {
        logger.debug("onNetWorkConnect() ");
        this.networkStatus = SERVER_STATUS_ONLINE;
    }

    /**
     * 基础网络掉线
     */
    @Override
    public void onNetWorkUnConnect() {
        logger.debug("onNetWorkUnConnect()");
        this.networkStatus = SERVER_STATUS_OFFLINE;
        // Resets even when idle: with networkStatus now offline, reset takes its first branch,
        // sets status 0 and calls onEndCall with 102.
        reset(102);
    }

    /**
     * 监听器检查
     * 
     * @return
     */
    private boolean listenerCheck() {
        // Checks the listeners in the order base, anychat, push and logs the first missing one; it
        // returns true only when all three are set.
        boolean flag = false;
        do {
            if (baseEventListener == null) {
                logger.error("listenerCheck() - baseEventListener is null.");
                break;
            } else if (anychatEventListener == null) {
                logger.error(
                        "listenerCheck() - anychatEventListener is null.");
                break;
            } else if (pushEventListener == null) {
                logger.error("listenerCheck() - pushEventListener is null.");
                break;
            }
            flag = true;
            break;
        } while (true);
        return flag;
    }

    /**
     * 注册检测
     * 
     * @return
     */
    private int baseCheck() {
        // Shared precondition for most actions: 101 if a listener is missing, 102 if the network
        // flag is offline, 103 if the push server is offline, otherwise 0. The media-server flag
        // is not checked here.
        int errorInt = 0;
        do {
            if (!listenerCheck()) {
                logger.debug("baseCheck() - \u76d1\u542c\u5668\u672a\u6ce8\u518c");
                errorInt = 101;
                break;
            }
            if (networkStatus == SERVER_STATUS_OFFLINE) {
                logger.debug("baseCheck() - \u7f51\u7edc\u672a\u8fde\u63a5, networkStatus: {}",
                        networkStatus);
                errorInt = 102;
                break;
            }
            if (pushServerStatus == SERVER_STATUS_OFFLINE) {
                logger.debug(
                        "baseCheck() - \u63a8\u9001\u670d\u52a1\u5668\u672a\u8fde\u63a5, pushServerStatus: {}",
                        pushServerStatus);
                errorInt = 103;
                break;
            }
            break;
        } while (true);
        return errorInt;
    }

    /**
     * 获取结果描述
     * 
     * @param errorInt
     * @return
     */
    private String getDesc(int errorInt) {
        String desc = "";
        // 0 maps to a fixed success text; every other code is looked up through
        // AnyChatSignalling.getErrorDesc.
        switch (errorInt) {
            case 0:
                desc = "\u6267\u884c\u6210\u529f";
                break;
            default:
                desc = AnyChatSignalling.getErrorDesc(errorInt);
                break;
        }
        return desc;
    }

    /**
     * 重置
     * 
     * @param code 注销状态
     */
    public void reset(int code) {
        // Ends the current call with code as logoutStatus and clears the session token. If the
        // network, media server or push server is flagged offline, it goes straight to status 0
        // and calls onEndCall; if in a room, it leaves the room and waits in 500; otherwise it
        // marks the media server offline and ends at 0.
        logger.error("reset() - logoutStatus: {}, isEnterRoom: {}", code,
                isEnterRoom);
        // 重置状态
        status = 500;
        callType = 0;
        logoutStatus = code;
        sessionToken = null;
        if (networkStatus == SERVER_STATUS_OFFLINE) { // 当前网络异常
            logger.debug("networkStatus == SERVER_STATUS_OFFLINE");
            // 重置状态
            status = 0;
            isEnterRoom = false;
            if (anychatEventListener != null) {
                anychatEventListener.onEndCall(logoutStatus);
            }
        } else if (anychatServerStatus == SERVER_STATUS_OFFLINE) { // AnyChat服务器断开连接
            logger.debug("anychatServerStatus == SERVER_STATUS_OFFLINE");

            isEnterRoom = false;
            status = 0;
            if (anychatEventListener != null) {
                anychatEventListener.onEndCall(logoutStatus);
            }
        } else if (pushServerStatus == SERVER_STATUS_OFFLINE) { // 未连接推送服务器
            logger.debug("pushServerStatus == SERVER_STATUS_OFFLINE");
            isEnterRoom = false;
            status = 0;
            if (anychatEventListener != null) {
                anychatEventListener.onEndCall(logoutStatus);
            }
        } else if (isEnterRoom) { // 在房间里
            // The in-room case keeps status 500, which leaveRoom and logout require; e.g. reset(3)
            // here ends in onEndCall(3) only after the host reports leaving the room and logging
            // out.
            if (anychatEventListener != null) {
                anychatEventListener.onLeaveRoom();
            }
        } else {
            // Not in a room: the media login is dropped from the flags and the call ends
            // immediately with onEndCall.
            anychatServerStatus = SERVER_STATUS_OFFLINE;
            status = 0;
            if (anychatEventListener != null) {
                anychatEventListener.onEndCall(logoutStatus);
            }
        }
    }

    /**
     * 保存通话文件信息
     * 
     * @param fileInfo
     */
    public void setFileInfo(FileInfo fileInfo) {
        // Does nothing when no record is open; the file URL is written both as file URL and as
        // media URL, and the file's ID as media ID.
        if (callLogInfo != null) {
            callLogInfo.setFileType(fileInfo.getFileType());
            callLogInfo.setFileUrl(fileInfo.getFileUrl());
            callLogInfo.setMediaId(fileInfo.getId());
            callLogInfo.setMediaUrl(fileInfo.getFileUrl());
        }
    }

    /**
     * 保存通话记录信息
     */
    public void saveCallLogInfo() {

        // Inserts the open record when both it and the DAO exist, then clears it in every case, so
        // a second call without a new INVITE saves nothing.
        if (callLogDao != null && callLogInfo != null) {
            callLogDao.insertCallLogInfo(callLogInfo);
        }
        callLogInfo = null;
    }

    /**
     * 回调错误信息
     * 
     * @param errorInt
     */
    private void sendError(int errorInt) {
        // Every failed check ends here: the code and its text go to onResult, then reset tears
        // down the call using the same code as logoutStatus.
        logger.debug("sendError() - code: {}", errorInt);
        if (baseEventListener != null) {
            baseEventListener.onResult(errorInt, getDesc(errorInt));
        }
        reset(errorInt);
    }

    /**
     * 获取网络信息状态
     * 
     * @return int ,1为正常，0为异常
     */
    public int getNetworkStatus() {
        return networkStatus;
    }

    /**
     * 设置网络信息状态
     * 
     * @param networkStatus 网络状态 ,1为正常，0为异常
     */

    public void setNetworkStatus(int networkStatus) {
        // Overrides the flag without resetting anything; baseCheck and reset read it directly.
        this.networkStatus = networkStatus;
    }

    /**
     * 注册服务注册回调接口
     * 
     * @param baseEventListener
     */
    public void setBaseEventListener(BaseEventListener baseEventListener) {
        this.baseEventListener = baseEventListener;
    }

    /**
     * 注册云视讯实现接口
     * 
     * @param anychatEventListener
     */
    public void setAnychatEventListener(AnychatEventListener anychatEventListener) {
        this.anychatEventListener = anychatEventListener;
    }

    /**
     * 注册message消息发送接口
     * 
     * @param pushEventListener
     */
    public void setPushEventListener(PushEventListener pushEventListener) {
        this.pushEventListener = pushEventListener;
    }

    /**
     * 获取当前状态机的状态
     * 
     * @return
     */
    public int getStatus() {
        // Raw state code: 0 idle, 100 to 400 for call progress, 500 during teardown.
        return status;
    }

    /**
     * 获取呼叫类型
     * 
     * @return
     */
    public int getCallType() {
        // 0 none, 1 caller, 2 callee, as set in call() and proInvite and cleared by every ending
        // path.
        return callType;
    }

    /**
     * 获取呼叫的SIP帐号
     * 
     * @return
     */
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

    /**
     * Null after any reset until the next call(), INVITE or INPROGRESS sets it again.
     */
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
     * 呼叫超时回调，切换到空闲状态
     */
    @Override
    public void onCallTimeOut() {
        // Unconditional timeout: marks any open record as timed out and resets with 3, regardless
        // of status or token.
        logger.error("onCallTimeOut()");
        if (callLogInfo != null) {
            callLogInfo.setCallState(2);// 超时
        }
        reset(3);
    }

    @Override
    public void onCallTimeOut(int timeOutState, String timeOutsessionToken) {
        logger.debug("onCallTimeOut() - timeOutState:{}, curState:{}, sessionToken:{}",
                timeOutState, status, sessionToken);
        // Drops stale expiries: an idle machine, a status that has moved on, or a different
        // session token means the timer belongs to an earlier step or call. E.g. a 10 000 ms timer
        // from status 200 is ignored once INPROGRESS has moved the call to 220.
        if (status == 0 || status != timeOutState
                || !StringUtils.strEquals(timeOutsessionToken, sessionToken)) {
            return;
        }
        logger.error("onCallTimeOut() - \u8d85\u65f6");
        if (callLogInfo != null) {
            callLogInfo.setCallState(2);// 超时
        }
        // Maps the status being waited on to its timeout code; statuses without a case, such as
        // 220, end with 3.
        int errStatus = 3;
        switch (timeOutState) {
            case 100:
                errStatus = AnyChatSignalling.MSG_TIMEOUT_ANYCHAT_LOGIN;
                break;
            case 200:
                errStatus = AnyChatSignalling.MSG_TIMEOUT_INVITE;
                break;
            case 300:
                errStatus = AnyChatSignalling.MSG_TIMEOUT_RINGING;
                break;
            case 310:
                errStatus = AnyChatSignalling.MSG_TIMEOUT_RINGBACK;
                break;
            case 400:
                errStatus = AnyChatSignalling.MSG_TIMEOUT_CONNECTED;
                break;
        }
        reset(errStatus);
    }
}
