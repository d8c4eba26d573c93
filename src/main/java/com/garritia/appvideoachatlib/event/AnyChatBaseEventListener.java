/*
 * Receives AnyChat SDK connection, login, room and link-close callbacks, logs each at debug level,
 * and forwards some of them to the one AnychatBaseListener held in a field. Callers get the shared
 * object through getInstance and register their listener with setAnychatBaseListener; until one is
 * set, or after null is set, events are only logged. A failed connect and a link close both map to
 * anyChatUnConnect, and this class never calls leaveRoom or logout.
 */
package com.garritia.appvideoachatlib.event;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.garritia.appvideoachatlib.impl.AnychatBaseListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnyChatBaseEventListener implements AnyChatBaseEvent {
    private static Logger logger = LoggerFactory.getLogger(AnyChatBaseEventListener.class);
    /**
     * Created lazily on the first getInstance call; the private constructor makes this the only
     * instance that outside code can obtain.
     */
    private static AnyChatBaseEventListener instance = null;

    private AnychatBaseListener anychatBaseListener = null;

    public static AnyChatBaseEventListener getInstance() {
        if (instance == null) {
            instance = new AnyChatBaseEventListener();
        }
        return instance;
    }

    private AnyChatBaseEventListener() {
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        logger.debug("OnAnyChatConnectMessage() - bSuccess:{}", bSuccess);
        if (bSuccess) {
            if (anychatBaseListener != null) {
                anychatBaseListener.anyChatConnect();
            }
        } else {
            if (anychatBaseListener != null) {
                anychatBaseListener.anyChatUnConnect();
            }
        }
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        logger.debug("OnAnyChatLoginMessage() - dwUserId:{}, dwErrorCode:{}", dwUserId, dwErrorCode);
        // Only codes 0 and 201 reach the listener; any other code is logged and dropped, so the
        // listener never sees a failed login.
        if ((dwErrorCode == 0) || (dwErrorCode == 201)) {
            if (anychatBaseListener != null) {
                anychatBaseListener.loginEvent(dwUserId, dwErrorCode);
            }

        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        logger.debug("OnAnyChatEnterRoomMessage() - dwRoomId:{}, dwErrorCode:{}", dwRoomId, dwErrorCode);
        // Same filter as login: codes 0 and 308 are forwarded, and all others are only logged.
        if ((dwErrorCode == 0) || (dwErrorCode == 308)) {
            if (anychatBaseListener != null) {
                anychatBaseListener.enterRoomEvent(dwRoomId, dwErrorCode);
            }
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        logger.debug("OnAnyChatOnlineUserMessage() - dwUserNum:{}, dwRoomId:{}", dwUserNum, dwRoomId);
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        logger.debug("OnAnyChatUserAtRoomMessage() - dwUserId:{}, bEnter:{}", dwUserId, bEnter);
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        logger.debug("OnAnyChatLinkCloseMessage() - dwErrorCode:{}", dwErrorCode);
        if (anychatBaseListener != null) {
            anychatBaseListener.anyChatUnConnect();
        }
    }

    public AnychatBaseListener getAnychatBaseListener() {
        return anychatBaseListener;
    }

    public void setAnychatBaseListener(AnychatBaseListener anychatBaseListener) {
        this.anychatBaseListener = anychatBaseListener;
    }
}
