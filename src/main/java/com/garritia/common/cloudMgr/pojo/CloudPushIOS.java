package com.garritia.common.cloudMgr.pojo;

/**
 * iOS 平台的推送消息内容
 */
public class CloudPushIOS extends CloudPushPlatforms {
}
