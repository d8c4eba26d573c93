/*
 * Singleton TCP push channel built on BaseTcpClient, which it also serves as its own connection
 * listener. Callers set host, port and registerStr before connecting; getHost and getPort hand
 * those fields to the base class. On each connect it writes registerStr to the session and then
 * broadcasts tag 4. On disconnect it broadcasts tag 5. The static senders build '#'-separated text
 * commands, with the command name first and JSON for signalling objects. They send through the
 * shared instance only when it is online, and they log any exception. Session I/O is handled by a
 * lazily created PushClientBuiness.
 */
package com.garritia.appvideoachatlib.common.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.garritia.appvideoachatlib.service.tcp.BaseTcpClient;
import com.garritia.appvideoachatlib.service.tcp.IBaseIoHandler;
import com.garritia.smartcommunity.sipMgr.app.pojo.AnyChatSignalling;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mina长连接, 用于收发推送等业务数据;
 */
public class PushClient extends BaseTcpClient implements BaseTcpClient.TcpClientListener {
    private static Logger logger = LoggerFactory.getLogger(PushClient.class);
    /**
     * The static senders read this instance, so getInstance(Context) must run before any of them
     * is used.
     */
    private static PushClient instance = null;
    private Context context = null;
    /**
     * Flags for ioSessionClosed: 0 maps to broadcast tag 5, 1 maps to tag 6, and any other value
     * maps to tag 7.
     */
    private final int CONN_FIRST = 0;
    private final int CONN_MANY = 1;
    private final int UNCONN = 2;
    private String host = null;
    private int port = 0;

    /**
     * Sent as the first message on every new connection, so it must be set before connecting.
     */
    private String registerStr = null;
    private PushClientBuiness pushClientBuiness = null;

    /*
     * Mina初始化时进行相关配置
     */
    private PushClient(Context context) {
        this.context = context;
        // Routes the base class's connect, disconnect and reconnect events to the callbacks at the
        // end of this class.
        setClientListener(this);
        bothIdle = 15;
    }

    /**
     * @param   context 上下文信息
     * @return  PushClient Mina(TCP)的操作类实例
     */
    public static PushClient getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /**
     * @return  PushClient Mina(TCP)的操作类实例
     */
    public static PushClient getInstance() {
        // Returns null until getInstance(Context) has run, and again after setInstance.
        return instance;
    }

    /**
     * 清除单例实例
     */
    public static void setInstance() {
        // The next getInstance(Context) then builds a fresh client with no host, port or
        // registerStr set.
        instance = null;
    }


    @Override
    protected String getServerName() {
        return "推送通道";
    }

    @Override
    protected String getHost() {
        // Null until setHost is called, and reset to null by clear and destory.
        return host;
    }

    @Override
    protected int getPort() {
        return port;
    }

    /**
     * @param   host 主机ip
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @param   port 端口号
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return  String 注册推送的注册信息
     */
    public String getRegisterStr() {
        return registerStr;
    }

    /**
     * @param   registerStr 注册推送的注册信息
     */
    public void setRegisterStr(String registerStr) {
        this.registerStr = registerStr;
    }

    @Override
    protected IBaseIoHandler getIoHandlerAdapter() {
        // Created on first request and reused after that.
        if (pushClientBuiness == null)
            pushClientBuiness = PushClientBuiness.getInstance(context);
        return pushClientBuiness;
    }

    private void ioSessionConnected() {
        try {
            //发送广播，表示Mina连接成功了
            Intent pushState = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
            pushState.putExtra("tag", 4);
            context.sendBroadcast(pushState);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void ioSessionClosed(int flag) {
        if (CONN_MANY == flag) {
            Intent pushState = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
            pushState.putExtra("tag", 6);
            context.sendBroadcast(pushState);
        } else if (CONN_FIRST == flag) {
            Intent pushState = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
            pushState.putExtra("tag", 5);
            context.sendBroadcast(pushState);

        } else {
            Intent pushState = new Intent("com.garritia.app_portal_video_unit.base.AppContext");
            pushState.putExtra("tag", 7);
            context.sendBroadcast(pushState);
        }
    }

    /**
     * dataTransNew(使用Mina发送实时音视频对讲的信令)
     * @param   data 实时音视频对讲的信令
     */
    public static void dataTransNew(AnyChatSignalling data) {
        try {
            // When offline the message is dropped, not queued.
            if (instance.isOnline()) {
                // Produces "ANYCHAT_CHANNEL#" followed by the signalling object as JSON.
                String str = "ANYCHAT_CHANNEL" + "#" + JSON.toJSONString(data);
                logger.debug("PushClient dataTrans() -  str:{}", str);
                instance.sendData(str);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * reqOpenLockUnit(使用Mina发送开锁指令)
     * @param   srcPhone, cardNo 要开锁的人
     * @return  boolean 是否在线并已发送
     */
    public static boolean reqOpenLockUnit(String srcPhone, String cardNo) {
        logger.debug("reqOpenLockUnit() srcPhone:{}, cardNo:{}", srcPhone, cardNo);
        boolean result = false;
        try {
            // result is set before sending, so true means the channel was online and a send was
            // attempted, even if sendData then throws.
            if (instance.isOnline()) {
                result = true;
                // For example, srcPhone "1001" and cardNo "A1" give "VERIFY_CARD#1001#A1".
                String str = "VERIFY_CARD" + "#" + srcPhone + "#" + cardNo;
                logger.debug("openloak() - str:{}", str);
                instance.sendData(str);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * requestUploadFinish(上传文件完成后的通知)
     * @param   fromPhone 发送方, srcPhone 接收方, fileName 上传的文件名
     */
    public static void requestUploadFinish(String fromPhone, String srcPhone, String fileName) {

        try {
            if (instance.isOnline()) {
                // Gives "UPLOAD_FINISH#from#to#fileName". FtpCommond calls this after a successful
                // store.
                StringBuilder sb = new StringBuilder();
                sb.append("UPLOAD_FINISH").append("#");
                sb.append(fromPhone).append("#");
                sb.append(srcPhone).append("#");
                sb.append(fileName);
                String str = sb.toString();
                logger.debug("requestUploadFinish() - str:{}", str);
                instance.sendData(str);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * leaveMessageFileNotifi(上传留影文件完成后的通知)
     * @param   sipFrom 上传的sip名, sipTo 被上传的sip名, downLoadName 上传的文件名
     */
    public static void leaveMessageFileNotifi(String sipFrom, String sipTo, String downLoadName) {
        try {
            if (instance.isOnline()) {
                StringBuilder sb = new StringBuilder();
                // Same layout as the upload notice, under the ACK_LEAVE_MESSAGE_NOTIFI command.
                sb.append("ACK_LEAVE_MESSAGE_NOTIFI").append("#");
                sb.append(sipFrom).append("#");
                sb.append(sipTo).append("#");
                sb.append(downLoadName);

                String str = sb.toString();
                logger.debug("leaveMessageFileNotifi str:{}", str);
                instance.sendData(str);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * dataTrans(使用Mina向指定sip转发信令)
     * @param   sipTo 接收方sip名, data 信令
     */
    public static void dataTrans(String sipTo, AnyChatSignalling data) {
        try {
            if (instance.isOnline()) {
                // The target sip name sits between the command and the JSON body, for example
                // "DATA_TRANS#2002#{...}".
                String str = "DATA_TRANS" + "#" + sipTo + "#" + JSON.toJSONString(data);
                logger.debug("PushClient dataTrans() -  str:{}", str);
                instance.sendData(str);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * requestOpenUnitDoorUser(Mina发送请求开门指令)
     * @param   srcPhone sip呼叫名, unitPhone 被请求的sip名
     */
    public static void requestOpenUnitDoorUser(String srcPhone, String unitPhone) {
        logger.debug("requestOpenUnitDoorUser() - srcPhone:{}, unitPhone:{}", srcPhone, unitPhone);
        try {
            if (instance.isOnline()) {
                StringBuilder sb = new StringBuilder();
                // For example, srcPhone "1001" and unitPhone "3001" give
                // "OPEN_UNIT_DOOR#1001#3001".
                sb.append("OPEN_UNIT_DOOR").append("#");
                sb.append(srcPhone).append("#");
                sb.append(unitPhone);
                String str = sb.toString();
                logger.debug("requestOpenUnitDoorUser() - str:{}", str);
                instance.sendData(str);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * clear(清空主机与端口)
     */
    public void clear() {
        // Only resets the stored address; the session itself is left as it is.
        logger.debug("clear()- ");
        this.host = null;
        this.port = 0;
    }

    /**
     * destory(销毁PushClient的连接配置)
     */
    public void destory() {
        // Has the same effect as clear, apart from the log lines.
        logger.debug("destory() - start - ");
        this.host = null;
        this.port = 0;
        logger.debug("destory() - end - ");
    }

    @Override
    public void onReconnect(IoSession session) {
        // Only logs; no registration is sent and no broadcast is made here.
        logger.debug("onReconnect() - ");

    }

    @Override
    public void onDisconnect(IoSession session) {
        logger.debug("onDisconnect() - ");
        // 0 is CONN_FIRST, so this broadcasts tag 5.
        ioSessionClosed(0);

    }

    @Override
    public void onConnected(IoSession session) {
        logger.debug("onConnected() - ");
        //上线请求注册
        session.write(registerStr);
        ioSessionConnected();
    }

}
