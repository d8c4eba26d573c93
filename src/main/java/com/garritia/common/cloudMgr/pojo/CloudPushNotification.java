/*
 * Wraps one push notification as an iOS part and an Android part, each null until set, plus
 * constants for action types and for single or multiple message display.
 */
package com.garritia.common.cloudMgr.pojo;

import com.garritia.common.sys.pojo.BaseJSON;

/**
 * 推送消息内容对象
 */
public class CloudPushNotification extends BaseJSON {
	
	public static final  String ACTION_TYPE_ACTIVITIES = "activities";
	public static final  String ACTION_TYPE_GROUP = "group";
	public static final  String ACTION_TYPE_USER = "user";
	public static final  String ACTION_TYPE_ORDER = "order";
	/**
	 * The other action-type strings here are the same as the ACTION_TYPE_ constants in
	 * CloudMessagePojo; "call" is the one that class lacks.
	 */
	public static final  String ACTION_TYPE_CALL = "call";
	public static final  String ACTION_TYPE_MERCHANT = "merchant";
	
	/** 单消息类型 */
	public static final int MSG_DISPLAY_TYPE_SINGLE = 1;
	/** 多消息类型 */
	public static final int MSG_DISPLAY_TYPE_MULTIPLE = 2;

	private CloudPushIOS ios;
	
	private CloudPushAndroid android;
	
	public CloudPushIOS getIos() {
		return ios;
	}

	public void setIos(CloudPushIOS ios) {
		this.ios = ios;
	}

	public CloudPushAndroid getAndroid() {
		return android;
	}

	public void setAndroid(CloudPushAndroid android) {
		this.android = android;
	}

	@Override
	public String toString() {
		return "CloudPushNotification - {ios=" + ios + ", android=" + android
				+ "}";
	}

}
