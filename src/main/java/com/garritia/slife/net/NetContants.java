/*
 * Shared networking settings: a mutable run flag, message and queue limits, UDP sleep times,
 * buffer size and a multicast group address.
 */
package com.garritia.slife.net;

public class NetContants {

    /**
     * 是否运行
     */
    public static boolean KEEPRUNNING = true;

    /**
     * 65535 is the largest unsigned 16-bit value.
     */
    public static final int MSG_MAX_NUMBER = 65535;

    public static final int QUEUE_MAX_NUMBER = 50;


    public static boolean NET_TYPE = false;

    /**
     * 服务器sleep时长
     */
    public static final int UDP_SERVER_REC_SLEEP_TIME = 800;
    /**
     * 服务器sleep时长
     */
    public static final int UDP_SERVER_SEND_SLEEP_TIME = 800;

    public static final int UDP_MAX_MSG_LEN = 1024;


    /**
     * 多播的group地址
     */
    public static final String MULTICAST_ADDRESS = "239.238.237.236";

}
