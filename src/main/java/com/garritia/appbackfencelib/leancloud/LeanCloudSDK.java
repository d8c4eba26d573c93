/*
 * Wraps one LeanCloud real-time messaging client behind a lazily created shared instance. login
 * stores the client for the given clientId and opens its connection, reporting the result through
 * the caller's callback. logout, getAVIMConversation and getAvimClient all act on that stored
 * client, so login or setAvimClient must come first. Until then, logout does nothing and
 * conversation lookup returns null.
 */
package com.garritia.appbackfencelib.leancloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LeanCloud SDK实例(单例实现)
 */
public class LeanCloudSDK {

    private static Logger logger = LoggerFactory.getLogger(LeanCloudSDK.class);

    // 实例对象
    private static LeanCloudSDK instance = null;

    // AV的普通实时通信终端
    private AVIMClient avimClient = null;

    private LeanCloudSDK() {

    }

    /**
     * 获取当前LeanCloudSDK封装的实例对象
     * 
     * @return
     */
    public static LeanCloudSDK getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new LeanCloudSDK();
        }
        return instance;
    }

    // --------------------------------- 普通用户实时通信 登录和消息通道初始化-----------------> Begin

    /**
     * 登录实时通信服务
     * 
     * @param clientId
     * @param callback
     */
    public void login(final String clientId, final AVIMClientCallback callback) {
        logger.debug("login() - clientId:{}, callback:{}", clientId, callback);

        // Each login replaces the stored client, so a later logout closes the client of the most
        // recent clientId.
        avimClient = AVIMClient.getInstance(clientId);

        // 打开实时通信连接
        avimClient.open(callback);
    }

    /**
     * 退出登录通道
     * 
     * @param callback
     */
    public void logout(final AVIMClientCallback callback) {
        if (avimClient != null) {
            // The outcome of closing is delivered through the callback; with no stored client the
            // callback is never invoked.
            avimClient.close(callback);
        }
    }

    // --------------------------------- 普通用户实时通信 登录和消息通道初始化-----------------> End

    /**
     * @return the avimClient
     */
    public AVIMClient getAvimClient() {
        return avimClient;
    }

    /**
     * @param avimClient the avimClient to set
     */
    public void setAvimClient(AVIMClient avimClient) {
        this.avimClient = avimClient;
    }

    /**
     * 根据ConversationId来查找当前会话
     * 
     * @param convId
     */
    public AVIMConversation getAVIMConversation(final String convId) {
        if (avimClient != null) {
            return avimClient.getConversation(convId);
        }
        // A null result means no client has been stored yet, not that the conversation is missing.
        return null;
    }
}
