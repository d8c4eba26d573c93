/*
 * Callback pair for a network connection coming up or going down.
 */
package com.garritia.appvideoachatlib.event;

public interface NetworkBaseEventListener {
    public void onNetWorkConnect();
    public void onNetWorkUnConnect();
}
