/*
 * Runs the push connection as a foreground Android service. On creation, initPushClient checks
 * that a push server IP, a SIP identity and a stored user name are all present. If they are, it
 * hooks the AnychatStateMachineMobile singleton to the application and to PushClient, then starts
 * PushClient on a background thread. A failed check makes the service stop itself instead of going
 * to the foreground. Outgoing signalling from the state machine goes out through PushClient, and
 * call events go to VideoApplicationMobile methods. onDestroy cancels notification 1 and tears
 * down the push client.
 */
package com.garritia.appvideoachatlib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.garritia.appportallib.aidl.UserInfo;
import com.garritia.appvideoachatlib.R;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.base.VideoDataManager;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.smartcommunity.sipMgr.app.pojo.AnyChatSignalling;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 推送客户端服务
 */

public class PushClientService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(PushClientService.class);
    String uiUpdateAction = "org.doubango.imsdroid.Screens.Main.UIUpdate";

    private VideoDataManager videoDataManager = null;
    private PushClient pushClientTcp = null;
    /**
     * Set only once, in initPushClient; while it is non-null, a later init in the same instance
     * does not start a second push client thread.
     */
    private Thread thread = null;
    /**
     * Stays null until every check in initPushClient passes, and the event listeners below read
     * it.
     */
    public AnychatStateMachineMobile anychatStateMachine = null;
    private VideoApplicationMobile applicationMobile = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("onStartCommand() - flags:{}, startId:{}", flags, startId);
        // Only logs, because all setup happens once in onCreate and repeated start requests add
        // nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast sits outside the try, so an application class other than VideoApplicationMobile
        // throws here and is not caught below.
        applicationMobile = (VideoApplicationMobile) getApplicationContext();
        logger.debug("onCreate() - PushClientService ==> onCreate()");
        try {
            boolean result = initPushClient();
            if (result) {
                // Tapping the notification opens the activity class supplied by
                // VideoApplicationMobile.getPushActivity().
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, VideoApplicationMobile.getPushActivity()), 0);
                Notification notification = new NotificationCompat.Builder(this)
                        .setContentTitle(VideoApplicationMobile.getPushServiceContentTitle())
                        .setSmallIcon(R.drawable.bullet_ball_glass_green_16)
                        .setContentIntent(contentIntent).build();
                // Id 1 must match the cancel(1) in onDestroy, or the notification outlives the
                // service.
                startForeground(1, notification);
            } else {
                // With incomplete configuration the service stops right away; onDestroy then finds
                // pushClientTcp null and only cancels the notification.
                this.stopSelf();
            }
        } catch (Exception e) {
            // Errors are only logged, so the service can keep running without ever reaching the
            // foreground.
            logger.error(e.getMessage(), e);
        }
    }

    private boolean initPushClient() {
        boolean result = true;
        logger.debug("initPushClient() - ");
        INgnConfigurationService configurationService = NgnConfigurationService.getInstance();
        videoDataManager = VideoDataManager.getInstance(getApplicationContext());
        String defaultSIPName = configurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "");
        UserInfo userInfo = videoDataManager.queryUserInfo();
        if (userInfo != null) {
            String defaultUserName = userInfo.getUserName();
            String ip = configurationService.getString(NgnConfigurationEntry.R_SET_PUSH_SERVER_IP, "127.0.0.1");
            int port = configurationService.getInt(NgnConfigurationEntry.R_SET_PUSH_SERVER_PORT, 5082);
            logger.debug("initPushClient() - defaultSIPName:{}, defaultUserName:{}, ip:{}, port:{}", defaultSIPName, defaultUserName, ip, port);
            if (ip.equals("127.0.0.1")) {
                result = false;
                logger.error("initPushClient() - 推送IP地址未初始化");
            } else if (defaultSIPName.equals("")) {
                result = false;
                logger.error("initPushClient() - SIP号码未初始化");
            } else if (defaultUserName.equals("")) {
                logger.error("initPushClient() - 本地数据未初始化  - defaultUserName.equals ");
                result = false;
            } else {
                // The state machine is initialised before its listeners are set, and all three
                // listeners are attached before the push thread starts.
                anychatStateMachine = AnychatStateMachineMobile.getInstance();
                anychatStateMachine.init(getApplicationContext());
                // Carries outgoing signalling from the state machine to the server through the
                // static PushClient.dataTransNew.
                AnychatStateMachineMobile.PushEventListener pushEventListener = new AnychatStateMachineMobile.PushEventListener() {
                    @Override
                    public void sendData(AnyChatSignalling anyChatSignalling) {
                        logger.debug("AppContext - sendData() - anyChatSignalling:{}", anyChatSignalling.toString());
                        PushClient.dataTransNew(anyChatSignalling);
                    }
                };
                // Results and errors from the state machine are only logged here.
                AnychatStateMachineMobile.BaseEventListener baseEventListener = new AnychatStateMachineMobile.BaseEventListener() {
                    @Override
                    public void onError(int code, String msg) {
                        logger.debug("AppContext - onError() code:{}, msg:{}", code, msg);
                    }

                    @Override
                    public void onResult(int code, String desc) {
                        logger.debug("AppContext - onResult() code:{}, desc:{}", code, desc);
                    }
                };
                AnychatStateMachineMobile.AnychatEventListener anychatEventListener = new AnychatStateMachineMobile.AnychatEventListener() {
                    @Override
                    public void onLogin(String userName, String pwd) {
                        logger.debug("AppContext - onLogin() - userName:{}", userName);
                        // For a unit device ("1") whose current call type is 2, a login request is
                        // answered by sending BYE, which ends the call. In every other case the
                        // login is forwarded to the application.
                        if (applicationMobile.getIsUnit().equals("1")
                                && anychatStateMachine.getCallType() == 2) {
                            //挂断电话
                            if (anychatStateMachine.getCallType() == 2) {
                                anychatStateMachine.sendByeReq();
                            }
                        } else {
                            applicationMobile.pushLogin(userName, pwd);
                        }
                    }

                    @Override
                    public void onEnterRoom(String roomName, String pwd) {
                        logger.debug("AppContext - onEnterRoom() - roomName:{}", roomName);
                        // This callback and the ones below pass each event straight to the
                        // matching push method on the application.
                        applicationMobile.enterRoomAnyC(roomName);
                    }

                    @Override
                    public void onLinkMedia(Integer userId, boolean openAudio, boolean openVideo) {
                        logger.debug("AppContext - onLinkMedia() - userId:{}, openAudio:{}, openVideo:{}",
                                userId, openAudio, openVideo);
                        applicationMobile.pushLinkMedia(userId, openAudio, openVideo);
                    }

                    @Override
                    public void onRinging(boolean isRing) {
                        applicationMobile.pushRinging(isRing);
                    }

                    @Override
                    public void onRingBack(boolean isRing) {
                        applicationMobile.pushRingBack(isRing);
                    }

                    @Override
                    public void onConnected(Integer userId, boolean openAudio, boolean openVideo) {
                        applicationMobile.pushConnected(userId, openAudio, openVideo);
                    }

                    @Override
                    public void onLeaveRoom() {
                        applicationMobile.pushLeaveRoom();

                    }

                    @Override
                    public void onLogout() {
                        applicationMobile.pushLogout();
                    }

                    @Override
                    public void onEndCall(int code) {
                        applicationMobile.pushEndCall(code);
                    }

                    @Override
                    public void onInComing(Integer userId) {
                        applicationMobile.pushInComing(userId);
                    }
                };
                anychatStateMachine.setAnychatEventListener(anychatEventListener);
                anychatStateMachine.setBaseEventListener(baseEventListener);
                anychatStateMachine.setPushEventListener(pushEventListener);
                // Registration line sent by the push client, e.g. SIP "1001" and user "u1" give
                // "REGISTER#1001#u1".
                String registerStr = "REGISTER#" + defaultSIPName + "#" + defaultUserName;
                pushClientTcp = PushClient.getInstance(getApplicationContext());
                // Host, port and registration string are set before the thread starts, so
                // startServer sees them.
                if (thread == null) {
                    pushClientTcp.setHost(ip);
                    pushClientTcp.setPort(port);
                    pushClientTcp.setRegisterStr(registerStr);
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // startServer runs off the main thread, so its network work does not
                            // block the service callbacks.
                            pushClientTcp.startServer();
                        }
                    });
                    thread.start();
                } else {
                    // Reached only when initPushClient runs again on an instance whose thread
                    // already exists; nothing is reconfigured.
                    logger.error("initPushClient() - thread is start.");
                }
            }
        } else {
            logger.error("initPushClient() - 本地数据未初始化");
            // No stored user record means no push client is created.
            result = false;
        }

        return result;
    }


    @Override
    public void onDestroy() {
        logger.debug("onDestroy() - PushClientService ==> onDestroy()");
        super.onDestroy();


        // 取消通知
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        // Removes the notification posted with id 1 in onCreate.
        mNotificationManager.cancel(1);
        if (pushClientTcp != null) {
            // 断开TCP连接
            pushClientTcp.destory();
            try {
                pushClientTcp.stopServer();
                PushClient.setInstance();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }


    }
}
