/*
 * Collects app-wide constants: login flags, broadcast and extra keys, chat-history field names and
 * status codes, an emoji HTML pattern, a page size, and integer codes for delivery, payment, order
 * and activity states. Most are compile-time static finals, but a few are plain statics that any
 * caller can reassign. SDUrl and p are computed once, when the class is first loaded.
 */
package com.garritia.appbackfencelib.commom;

import android.os.Environment;

import java.text.SimpleDateFormat;

/**
 * 
 * @description 常量设定
 */
public class Contants {
	
	/** 登录是否跳过，true为跳过，false为不跳过 **/
	public static final boolean IS_LOGIN_IGNORE = false;
	/** 登录页面登陆成功标识位 **/
	public static final boolean LoginActivityIsSuccess = true;
	/** 登录页面登陆失败标识位 **/
	public static final boolean LoginActivityIsFail = false;
	/** 登陆成功后需要前往的 **/
	public static final String LoginActivitySuccessKey = "loginActivitySuccessKey";
	public static final String ACTION_REGISTER_FINISH = "com.avoscloud.chat.register";
	/** sd地址 **/
	public final static String SDUrl = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String OBJECT_ID = "objectId";
	/** im消息历史相关 **/
	public static final String IS_SEND_OK = "1";
	/**
	 * Send-state codes are strings, matching the VARCHAR isSendOK and unread columns of t_msg_info
	 * in DBHelper, so they must be compared with equals and not as numbers.
	 */
	public static final String IS_SEND_NOK = "2";
	public static final String IS_SEND_FAIL = "3";
	/**
	 * IS_READ shares "2" with IS_SEND_NOK, and IS_UNREAD shares "1" with IS_SEND_OK, so a stored
	 * code has meaning only together with the field it came from.
	 */
	public static final String IS_READ = "2";
	public static final String IS_UNREAD = "1";
	public static final String UPDATED_AT = "updatedAt";
	public static final String CREATED_AT = "createdAt";
	public static final String CREATED = "created";
	public static final String TYPE = "type";
	/**
	 * Unlike the keys around it, this one is not final, so an assignment anywhere changes it for
	 * every later reader.
	 */
	public static String FROM_NAME = "fromName";
	public static final String FROM = "from";
	public static final String TXT = "txt";
	public static final String TO = "to";
	public static final String NAME = "name";
	public static final String CONV = "conv";
	public static final String ONLINE = "online";

	// 表情 正则
	public static String prefix_Str = "<img src=\"http://test.emoji-host.example/resources/images/emo/emoji_";
	public static String suffix_Str = ".png\" style=\"width:32px; height:32px;\">";
	/**
	 * Built once at class load from the two strings above, with a character class between them;
	 * reassigning prefix_Str or suffix_Str later does not rebuild p.
	 */
	public static String p = prefix_Str+"[a-z0-9-_]*"+suffix_Str;

	public static final String MSG_ATTR_KEY="msgAttrKey";
	
	public static final int PAGE_SIZE = 10;
	
	public static final int COMMODITY_STATE_PUTAWAY = 1 ;
	public static final int COMMODITY_STATE_DOWNAWAY = 2 ;
	
	/**
	 * Not final, like COMMUITY_ID and COMMUITY_NAME below, so these defaults can be overwritten at
	 * runtime.
	 */
	public static String commonRoomId = "55756ae3e4b0f22726aa88b9";

	/** 配送方式 1.货到付款 2.到店自提**/
	public static final int SEND_METHOD_COD = 1;
	public static final int SEND_METHOD_DTT = 2;
	
	/** 付款方式 1.线下支付 2.支付宝  3.微信 4.网银 **/
	public static final int PAY_METHOD_OFFLINE = 1;
	public static final int PAY_METHOD_ALIPAY = 2;
	public static final int PAY_METHOD_WEIXIN = 3;
	public static final int PAY_METHOD_EBANK = 4;
	
	/** 支付状态 0.待支付  1.支付成功 2.支付失败 3.待退款 4.退款成功**/
	public static final int PAY_STATUS_WAIT_PAY = 0;
	/**
	 * Payment status counts from 0, while the order status codes below count from 1, so 1 means
	 * paid here but waiting for payment there.
	 */
	public static final int PAY_STATUS_SUCCEED_PAY = 1;
	public static final int PAY_STATUS_FAIL_PAY = 2;
	public static final int PAY_STATUS_WAIT_REFUND = 3;
	public static final int PAY_STATUS_SUCCEED_REFUND = 4;
	

	/** 1.待付款, 2.已付款, 3.待确认, 4.已经取消, 5.驳回, 6.待发货, 7.待评价, 8.已完成**/
	public static final int STATUS_WAIT_PAY = 1;
	public static final int STATUS_FINISH_PAY = 2;
	public static final int STATUS_WAIT_CONFIRM = 3;
	public static final int STATUS_CANCEL = 4;
	public static final int STATUS_REJECT = 5;
	public static final int STATUS_WAIT_DELIVER = 6;
	public static final int STATUS_WAIT_EVALUATE = 7;
	public static final int STATUS_FINISH = 8;
	
	
	/**
	 * 状态 - 申请中
	 */
	public static final int ACT_STATE_APPLY = 1;
	/**
	 * 状态 - 正在进行中
	 */
	public static final int ACT_STATE_DURING = 2;
	/**
	 * 状态 - 活动已结束
	 */
	public static final int ACT_STATE_ENDING = 3;
	/**
	 * 状态 - 活动已解散
	 */
	public static final int ACT_STATE_DISSOLVE = 4;
	/**
	 * 群小区标识
	 */
	public static String COMMUITY_ID = "4";
	/**
	 * 群小区名称
	 */
	public static String COMMUITY_NAME = "示例花园";
	/**
	 * 聊天记录执行时间格式了
	 */
	public static final SimpleDateFormat sDurationTimerFormat=new SimpleDateFormat("HH:mm");
	
}
