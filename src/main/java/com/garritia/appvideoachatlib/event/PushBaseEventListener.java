/*
 * Callbacks for going online or offline, a failed reconnection, and received AnyChatSignalling
 * messages.
 */
package com.garritia.appvideoachatlib.event;

import com.garritia.smartcommunity.sipMgr.app.pojo.AnyChatSignalling;

public interface PushBaseEventListener {
    public void online();

    public void offline();

    public void reConnFail();

    public void anychatChannelReceived(AnyChatSignalling signalling);
}
