/*
 * Defines the fixed vocabulary of a push signalling protocol between clients and a server, as
 * static constants with no methods or state. Client messages are identified by string codes, and a
 * client's answer to a server notice reuses the original code prefixed with "ACK_". Server replies
 * carry numeric codes: 100 and the 200 range acknowledge client requests, while 300, 301, 302, 400
 * and 600 announce notices the server starts itself. A separate group holds error values returned
 * to AnyChat, where 200 and 202 reuse numbers the server acknowledgements also use, so a code only
 * has a meaning together with the channel it arrived on.
 */
package com.garritia.smartcommunity.sipMgr.push;

/**
 * The numeric codes are boxed Integer constants, so comparing one with == against another Integer
 * object tests identity; equals or unboxing compares the value.
 */
public class SipSysParam {
	
	/**
	 * Charset name GB2312, a simplified Chinese encoding, kept as text; Java does not require
	 * every runtime to support it, so byte conversions that use this name can raise
	 * UnsupportedEncodingException.
	 */
	public static final String ANYCHAT_ENCODE = "GB2312";
	
	/************************************** 客户端请求报文中报文码 *****************************/
	//注册
	public static final  String CLT_REQUEST_REGISTER = "REGISTER" ;
	//控制开大门
	public static final  String CLT_REQUEST_OPEN_UNIT_DOOR = "OPEN_UNIT_DOOR" ;
	//留言请求
	public static final  String CLT_REQUEST_LEAVE_MESSAGE = "LEAVE_MESSAGE" ;
	//上传结束
	public static final  String CLT_REQUEST_UPLOAD_FINISH = "UPLOAD_FINISH" ;
	//验证门禁卡
	public static final  String CLT_REQUEST_VERIFY_CARD = "VERIFY_CARD" ;
	//请求AnyChat刷卡信息转发频道
	public static final  String CLT_REQUEST_ANYCHAT_CHANNEL = "ANYCHAT_CHANNEL" ;
	//请求发送通用数据透传命令
	public static final  String CLT_REQUEST_DATA_TRANS = "DATA_TRANS" ;
	//客户端结束会话
	public static final  String CLT_REQUEST_CODE_BYE = "BYE" ;
	//客户端回复服务端的请求信息
	public static final  String CLT_REQUEST_ACK = "ACK" ;
	//客户端通知注销
	public static final  String CLT_NOTIFI_LOGOUT = "CLT_NOTIFI_LOGOUT" ;
	
	/*************************客户端返回报文 ( 在原有指令报文基础上增加 "ACK_"  <ACK_****>)*******************/
	//客户端回复留言通知
	public static final  String CLT_ACK_LEAVE_MESSAGE_NOTIFI = "ACK_LEAVE_MESSAGE_NOTIFI" ;
	//客户端回复开门通知
	public static final  String CLT_ACK_OPEN_UNIT_DOOR_NOTIFI = "ACK_OPEN_UNIT_DOOR_NOTIFI" ;
	//状态为在线 --客户端回复服务端
	public static final  String SVR_ACK_RESULT_OK = "OK" ;
	//状态为不在线--客户端回复服务端
	public static final  String SVR_ACK_RESULT_FAIL = "FAIL" ;		

	/*******************************************服务器返回给客户端的 CODE_ID**********************************/
	
	public static final Integer SVR_ACK_CODE_ACK = 100;  		
	//用于判断该应答码服务器是否成功接收了注册请求
	public static final Integer SVR_ACK_CODE_REGISTER_SUCC = 200;
	//用于判断服务器是否成功接收了留言请求 并需要 回复 留言透传命令 UPLOAD_FINISH
	public static final Integer SVR_ACK_CODE_LEAVE_MESSAGE = 201;
	//判断后台是否成功接收请求结束
	public static final Integer SVR_ACK_CODE_UPLOAD_FINISH = 202;
	//用于判断服务器是否接收到门禁卡验证信息
	public static final Integer SVR_ACK_CODE_VERIFY_CARD = 203;
	

	//服务器接收到留言 并 透传通知客户端 ,由于给客户端发起推送
	public static final Integer SVR_INF_CODE_RECEVICE_LEAVE_MESS = 300;
	//用于判断服务器是否成功透传通知客户端开门
	public static final Integer SVR_INF_CODE_OPEN_UNIT_DOOR = 301;
	//后台服务器收到推送的安防报警信息后，透传通知告知客户端
	public static final Integer SVR_INF_CODE_SECURITY_ALARM = 302;
	//服务器透传通知刷卡信息， 用于服务器告诉AnyChat频道
	public static final Integer SVR_INF_CODE_DATA_TRANS = 400;
	//服务器为AnyChat通信提供服务频道
	public static final Integer SVR_INF_CODE_ANYCHAT_CHANNEL =600;
	
	/******************************************服务器返回给 AnyChat 的 AnyChatCoreSDK.GV_ERR_MESSAGE为err**********************************/
	//服务器返回刷卡成功
	public static final Integer ANYCHAT_GV_ERR_SUCCESS = 0;
	//服务器返回刷卡错误码 身份信息不匹配
	public static final Integer ANYCHAT_GV_ERR_CERTIFY_FAIL = 200;
	//服务器返回刷卡错误码 账户被锁
	public static final Integer ANYCHAT_GV_ERR_ACCOUNT_LOCK = 202; 
	
}
