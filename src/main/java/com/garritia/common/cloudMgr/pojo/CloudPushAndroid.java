package com.garritia.common.cloudMgr.pojo;

/**
 * Android 平台的推送消息内容
 */
public class CloudPushAndroid extends CloudPushPlatforms {
}
