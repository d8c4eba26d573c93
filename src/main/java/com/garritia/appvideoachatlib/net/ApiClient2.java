/*
 * Sends form-encoded HTTP POST requests to a portal backend and turns each response body into a
 * typed result for login, account configuration, friends, user profile, community data, notices
 * and security alarms. Each endpoint method fills a parameter map and builds the URL from the web
 * IP and port in the configuration service plus a path constant from URL. It then calls _post and
 * passes a non-empty body to ObjectUtil.decode. _post adds the cached cookie, a cached User-Agent
 * and a signature header from App.getSign, and reads the reply as GBK text. Static fields hold
 * state shared by every caller: the cookie and User-Agent caches, the context stored by the
 * constructor (used by the overloads that take no context), and the latest HttpClient, which
 * disconnectHttpPost can shut down.
 */
package com.garritia.appvideoachatlib.net;

import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.db.model.SipInfo;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;
import com.garritia.appvideoachatlib.service.impl.NgnConfigurationService;
import com.garritia.common.app.pojo.App;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.UserOperateResult;
import com.garritia.smartcommunity.chatMgr.app.pojo.FriendInfo;
import com.garritia.smartcommunity.houseMgr.app.pojo.BuildFloor;
import com.garritia.smartcommunity.houseMgr.app.pojo.BuildUnit;
import com.garritia.smartcommunity.houseMgr.app.pojo.Community;
import com.garritia.smartcommunity.houseMgr.app.pojo.CommunityDevice;
import com.garritia.smartcommunity.shMgr.app.pojo.ShSecurityAlarm;
import com.garritia.smartcommunity.sipMgr.app.pojo.SipAccount;
import com.garritia.smartcommunity.userMgr.app.pojo.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端请求门户后台接口的http访问类
 *
 *
 */
public class ApiClient2 {
	final private static Logger logger = LoggerFactory.getLogger(ApiClient2.class);

	public final static String UTF_8 = "UTF-8";
	private final static int RETRY_TIME = 3;
	
	/**
	 * Cached Cookie header value shared by all requests. An empty or null value means it has not
	 * been loaded yet, so getCookie reads it from the application's "cookie" property. cleanCookie
	 * sets it back to empty, so the next request reloads it.
	 */
	private static String appCookie = "";
	/**
	 * User-Agent built once, by whichever getUserAgent overload first runs with a non-null
	 * context. Both overloads write this one field, so the overload that runs later just returns
	 * the value already cached.
	 */
	private static String appUserAgent;
	/**
	 * Context stored by the most recent constructor call. The loginSSO, loginNew and
	 * getAccountConfig overloads that take no context argument pass this field to _post. Their
	 * cookie and User-Agent lookups therefore depend on an ApiClient2 having been constructed
	 * first; until then this is null and only the existing caches are used.
	 */
	private static VideoApplication appContext=null;

	/**
	 * Creating an instance replaces the static context for every caller in the process, not only
	 * for this object.
	 */
	public ApiClient2(VideoApplication context) {
		appContext=context;
	}


	
	public static void cleanCookie() {
		appCookie = "";
	}

	/**
	 * Builds a new PackageInfo on every call without filling any field, so all fields keep their
	 * Java default values.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			if (null == info) {
				info = new PackageInfo();
			}

		} catch (Exception e) {

		}
		return info;
	}

	/**
	 * Reads versionCode from the PackageInfo that getPackageInfo above builds, not from the
	 * application context's package data.
	 */
	public int getAppVersionCode() {
		return getPackageInfo().versionCode;
	}

	/**
	 * Derives a numeric id from the telephony device id. With no context, or when the id does not
	 * parse as a long, the result stays 1. For example, an id "A1000" makes parseLong throw
	 * NumberFormatException, which is logged, and 1 is returned. A null id reaches the same catch,
	 * because parseLong rejects null with that exception.
	 */
	public long getAppId() {
		String imei="";
		TelephonyManager phoneMgr =null;
		long appId = 1;
		if (appContext != null) {
			phoneMgr = (TelephonyManager) appContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			imei = phoneMgr.getDeviceId();
			System.out.println("imei=uni=======" + imei);
			try {
				appId = Long.parseLong(imei);
			} catch (NumberFormatException e) {
				logger.error(e.getMessage(), e);
			}
		}

		return appId;
	}
	
	/**
	 * Returns the cached cookie and loads it from the context's "cookie" property only when the
	 * cache is null or empty. With a null context the cache is returned unchanged, so it may still
	 * be empty.
	 */
	private static String getCookie(VideoApplication appContext) {
		if (appContext != null 
				&& (appCookie == null || "".equals(appCookie))) {
			appCookie = appContext.getProperty("cookie");
		}
		return appCookie;
	}
	
	/**
	 * Same lookup as the VideoApplication overload, filling the same shared cache. A cookie loaded
	 * through either context type is reused by both.
	 */
	private static String getCookie(VideoApplicationMobile appContext) {
		if (appContext != null 
				&& (appCookie == null || "".equals(appCookie))) {
			appCookie = appContext.getProperty("cookie");
		}
		return appCookie;
	}
	
	public final static String getUserAgent(VideoApplication appContext) {
		if (appContext != null 
				&& ((appUserAgent == null || "".equals(appUserAgent)) )){
			StringBuilder ua = new StringBuilder(
					"www.vendor.example");
			ua.append('/' + appContext.getPackageInfo().versionName + '_' + appContext.getPackageInfo().versionCode);// app版本信息
			ua.append("/Android");// 手机系统平台
			ua.append("/" + android.os.Build.VERSION.RELEASE);// 手机系统版本
			ua.append("/" + android.os.Build.MODEL); // 手机型号
			ua.append("/" + appContext.getUUID());// uuid
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}
	
	/**
	 * Mirrors the VideoApplication overload step for step and writes the same cache. Whichever
	 * context reaches here first with an empty cache decides the value for the rest of the
	 * process.
	 */
	public final static String getUserAgent(VideoApplicationMobile appContext) {
		if (appContext != null 
				&& ((appUserAgent == null || "".equals(appUserAgent)) )){
			StringBuilder ua = new StringBuilder(
					"www.vendor.example");
			ua.append('/' + appContext.getPackageInfo().versionName + '_' + appContext.getPackageInfo().versionCode);// app版本信息
			ua.append("/Android");// 手机系统平台
			ua.append("/" + android.os.Build.VERSION.RELEASE);// 手机系统版本
			ua.append("/" + android.os.Build.MODEL); // 手机型号
			ua.append("/" + appContext.getUUID());// uuid
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}
	
	public static final boolean isNotEmptyString(String s) {
		return !isEmptyString(s);
	}

	/**
	 * After trimming, treats null, blank text and the literal word null as empty. So " null " and
	 * "   " both count as empty, while "nul" does not.
	 */
	public static final boolean isEmptyString(String s) {
		return (s == null || "".equals(s.trim()) || "null".equals(s.trim()));
	}

	
	//获取挂机电话
	public static String getWyPhone() {
		// Returns the same fixed SIP user name on every call; nothing in this class changes it.
		String sipUserName = "1001";
		return sipUserName;
	}
	
	
	/**
	 * post请求URL
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws Exception
	 */
	private static String _post(VideoApplication appContext, String url,
			Map<String, Object> params, Map<String, File> files)
			throws Exception {
		// Cookie and User-Agent are read from the shared caches before any network work, so a
		// cookie cleared by cleanCookie is reloaded here on the next request.
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);
		List<NameValuePair> nvpsList =new ArrayList<NameValuePair>();
		// Every value is turned into text with String.valueOf. An int userId 7 is sent as "7", and
		// a null value is sent as the text null. A null map produces an empty form body.
		if (params != null) {
			for (String paramName : params.keySet()) {
				NameValuePair pair=new BasicNameValuePair(paramName,String.valueOf(params.get(paramName)));
				nvpsList.add(pair);
			}
		}
		String responseStr ="";
		HttpClient httpClient = null;
		try {
			// A new client is made for each call. It is also stored in the static field so that
			// disconnectHttpPost can shut it down while this request is running.
			httpClient = new DefaultHttpClient();
			ApiClient2.httpClient = httpClient;
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Host", URL.HOST);
			// Sending Connection: Close, together with the connection-manager shutdown in finally,
			// means no connection is kept between calls.
			httpPost.setHeader("Connection", "Close");
			httpPost.setHeader("Cookie", cookie);
			httpPost.setHeader("User-Agent", userAgent);
			String appSign = App.getSign();
			// Each request carries the value returned by App.getSign in the X-RJSVR-Request-Sign
			// header.
			httpPost.setHeader("X-RJSVR-Request-Sign", appSign);
			// Parameters are sent as an application/x-www-form-urlencoded body encoded in UTF-8.
			HttpEntity  httpEntity = new UrlEncodedFormEntity(nvpsList,"UTF-8");  
			httpPost.setEntity(httpEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// The body is read only for status 200. Any other status leaves responseStr empty, so
			// the method returns an empty string rather than throwing.
			if(httpResponse.getStatusLine().getStatusCode() == 200){  
				HttpEntity entity = httpResponse.getEntity();   
				InputStream is = entity.getContent();     
				responseStr =  inStream2String(is);
			}
		} catch (Exception e) {
			// Failures are logged and rethrown unchanged, so callers get the original exception
			// after the finally block has shut the client down.
			logger.error(e.getMessage(),e);
			throw e;
		}finally{
			try{
				logger.error("httpClient.getConnectionManager().shutdown();");
				// The null check covers a failure before the client existed. Errors from shutdown
				// are logged and swallowed, so they never replace the request's own exception or
				// result.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}

			}catch(Exception e){
				logger.error(e.getMessage(),e);
			}
			// Here httpPost is the static field, because the local one was scoped to the try
			// block, while httpClient is the local variable. The static httpClient therefore keeps
			// pointing at this shut-down client until disconnectHttpPost clears it.
			httpPost=null;
			httpClient = null;
		}
		
        // Backspace characters in the body become '?', so "a\bb" comes back as "a?b".
        responseStr = responseStr.replace('\b', '?');
		return responseStr;
	}
	
	/**
	 * Holds the client most recently created by either _post overload; disconnectHttpPost reads
	 * it.
	 */
	private static HttpClient httpClient=null;
	private static HttpPost  httpPost =null;
	/**
	 * post请求URL
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws Exception
	 */
	private static String _post(VideoApplicationMobile appContext, String url,
			Map<String, Object> params, Map<String, File> files)
			throws Exception {
		// Same request pipeline as the VideoApplication overload. Only the context type used for
		// the cookie and User-Agent lookups differs, and both overloads share the same caches.
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);
		List<NameValuePair> nvpsList =new ArrayList<NameValuePair>();
		if (params != null) {
			for (String paramName : params.keySet()) {
				NameValuePair pair=new BasicNameValuePair(paramName,String.valueOf(params.get(paramName)));
				nvpsList.add(pair);
			}
		}
		String responseStr ="";
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			ApiClient2.httpClient = httpClient;
		    HttpPost httpPost = new HttpPost(url);
		    httpPost.setHeader("Host", URL.HOST);
			httpPost.setHeader("Connection", "Close");
			httpPost.setHeader("Cookie", cookie);
			httpPost.setHeader("User-Agent", userAgent);
			String appSign = App.getSign();
			httpPost.setHeader("X-RJSVR-Request-Sign", appSign);
			HttpEntity  httpEntity = new UrlEncodedFormEntity(nvpsList,"UTF-8");  
			httpPost.setEntity(httpEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == 200){  
				HttpEntity entity = httpResponse.getEntity();   
				InputStream is = entity.getContent();     
				responseStr =  inStream2String(is);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw e;
		}finally{
			try{
				logger.error("httpClient.getConnectionManager().shutdown();");
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}

			}catch(Exception e){
				logger.error(e.getMessage(),e);
			}
			// As in the other overload, httpPost here is the static field and httpClient is the
			// local variable, so the static client reference survives this block.
			httpPost=null;
			httpClient = null;
		}
		
        responseStr = responseStr.replace('\b', '?');
		return responseStr;
	}

	/**
	 * Shuts down the connection manager of the client most recently stored by _post, logging and
	 * ignoring any error. It then clears both static fields, so a second call finds null and does
	 * nothing.
	 */
	public static void disconnectHttpPost(){
		if (httpClient != null) {
			try{
				httpClient.getConnectionManager().shutdown();
			}catch(Exception e){
				logger.error(e.getMessage(),e);
			}
		}
		 httpPost=null;
		 httpClient = null;
	}
	
	/**
	 * 用户登陆验证
	 * 
	 * @param userName
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static final List<SipAccount> login(VideoApplication appContext, String userName, String password) throws Exception {
		// Credentials go out as the form fields userName and passWord.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", password);
		String url = URL.LOGIN;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = "8080";
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("login() - userName:{}, url:{}", userName, url);
		List<SipAccount> obj=null;
		try{
			// Any exception from _post reaches the caller. The method returns null when
			// CommonUtil.isNotEmptyString rejects the body, for example the empty string _post
			// returns for a non-200 reply.
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 集团单点登录
	 * 
	 * @param userName
	 * @param userPwd
	 * @return
	 * @throws Exception
	 */
	public static final List<SipAccount> loginSSO(VideoApplication appContext, String userName,String userPwd) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", userPwd);
		String url = URL.LOGIN_SSO;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("loginSSO() - userName: {}, url: {}", userName, url);
		List<SipAccount> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 集团单点登录
	 * 
	 * @param userName
	 * @param userPwd
	 * @return
	 * @throws Exception
	 */
	public static final List<SipAccount> loginSSO(VideoApplicationMobile appContext, String userName,String userPwd) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", userPwd);
		String url = URL.LOGIN_SSO;
		// Same as the VideoApplication overload, except that _post receives the mobile context.
		// When the caches are empty, the cookie and User-Agent are loaded from this context.
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("loginSSO() - userName: {}, url: {}", userName, url);
		List<SipAccount> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 集团单点登录
	 * 
	 * @param userName
	 * @param userPwd
	 * @return
	 * @throws Exception
	 */
	public static final List<SipAccount> loginSSO(String userName,String userPwd) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", userPwd);
		String url = URL.LOGIN_SSO;
		// The address comes from the configuration service singleton, but _post still receives the
		// static appContext. Cookie and User-Agent loading therefore depend on an earlier
		// constructor call.
		INgnConfigurationService mConfigurationService = NgnConfigurationService.getInstance();
		String netAddressIP = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("loginSSO() - userName: {}, url: {}", userName, url);
		List<SipAccount> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 登录验证接口
	 * 
	 * @param userName
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static final UserInfo loginNew(VideoApplication appContext, String userName, String password) throws Exception {
		// Sends the same two credential fields as login but decodes a single UserInfo instead of a
		// list of SIP accounts. The URL uses the same separator-free host and port join as
		// loginSSO.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", password);
		String url = URL.APP_Portal_LOGIN;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("loginNew() - userName: {}, url: {}", userName, url);
		UserInfo obj=null;
		try{
			String src=_post(appContext, url, params, null);
			// The raw reply is logged at debug level before it is decoded.
			logger.debug("loginNew() - src: {}", src);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 登录验证接口
	 * 
	 * @param userName
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static final UserInfo loginNew(String userName, String password) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", password);
		String url = URL.APP_Portal_LOGIN;
		// Settings come from NgnConfigurationService.getInstance rather than a passed context. The
		// request itself uses the static appContext set by the constructor.
		INgnConfigurationService mConfigurationService = NgnConfigurationService.getInstance();
		String netAddressIP = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("loginNew() - userName: {}, url: {}", userName, url);
		UserInfo obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 监控编码
	 * 
	 * @param sipUserName
	 * @return
	 * @throws Exception
	 */
	public static final AppConfig getAccountConfig(VideoApplication appContext, String sipUserName) throws Exception {
		// Sends only sipUserName and decodes the reply as an AppConfig.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sipUserName", sipUserName);
		String url = URL.ACCOUNT_CONFIG;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("getAccountConfig() - sipUserName: {}, url: {}", sipUserName, url);
		AppConfig obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 监控编码
	 * 
	 * @param sipUserName
	 * @return
	 * @throws Exception
	 */
	public static final AppConfig getAccountConfig(VideoApplicationMobile appContext, String sipUserName) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sipUserName", sipUserName);
		String url = URL.ACCOUNT_CONFIG;
		// Identical to the VideoApplication overload apart from the context type that _post uses
		// to fill the cookie and User-Agent caches.
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("getAccountConfig() - sipUserName: {}, url: {}", sipUserName, url);
		AppConfig obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 监控编码
	 * 
	 * @param sipUserName
	 * @return
	 * @throws Exception
	 */
	public static final AppConfig getAccountConfig(String sipUserName) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sipUserName", sipUserName);
		String url = URL.ACCOUNT_CONFIG;
		// Reads host and port from the configuration singleton. Cookie and User-Agent still come
		// from the static appContext through _post.
		INgnConfigurationService mConfigurationService = NgnConfigurationService.getInstance();
		String netAddressIP = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("getAccountConfig() - sipUserName: {}, url: {}", sipUserName, url);
		AppConfig obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	/**
	 * 查询当前用户的好友
	 * 
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<FriendInfo> queryUserExistsFriends(VideoApplication appContext, Integer userId) throws Exception {
		// userId is an Integer, so a null id reaches the form as the text null through
		// String.valueOf in _post.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		String url = URL.QUERY_USER_EXISTS_FRIENDS;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("queryUserExistsFriends() - userName: {}, url: {}", userId, url);
		ListOperateResult<FriendInfo> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	

	
	/**
	 * 添加好友
	 * 
	 * @param userId
	 * @param friendSipUserName
	 * @return
	 * @throws Exception
	 */
	public static final FriendInfo addFriendInfos(VideoApplication appContext, int userId, String friendSipUserName) throws Exception {
		// Sends the local userId and the friend's SIP user name; the reply is decoded as a
		// FriendInfo.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("friendSipUserName", friendSipUserName);
		String url = URL.ADD_FRIEND;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("addFriendInfos() - friendSipUserName: {},userId: {}, url: {}", friendSipUserName, userId,url);
		FriendInfo obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	
	/**
	 * 修改联系人信息：更改头像
	 * 
	 * @param userId
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static final UserOperateResult updateUserInfoIcon(VideoApplication appContext, int userId, String fileName) throws Exception {
		// Sends the user id with a file name only; no file content is attached to this request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("fileName", fileName);
		String url = URL.UPDATE_USER_ICON;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("updateUserInfoIcon() - fileName: {},userId: {}, url: {}", fileName, userId,url);
		UserOperateResult  obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	
	/**
	 * 编辑用户的昵称,签名和标签
	 * 
	 * @param userId
	 * @param nickName
	 * @param signature
	 * @param userTag
	 * @return
	 * @throws Exception
	 */
	public static final UserOperateResult updateUserInfo(VideoApplication appContext, int userId,String nickName,String signature,String userTag) throws Exception {
		// All four fields are always sent. A null nickName, signature or userTag goes out as the
		// text null rather than being left out.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("nickName", nickName);
		params.put("signature", signature);
		params.put("userTag", userTag);

		String url = URL.UPDATE_USER_INFO;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("updateFriendInfoIcon() - userId:{},petName:{},signature:{},userTag:{}", userId,nickName,signature,userTag);
		UserOperateResult  obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}

	
	/**
	 * 编辑好友备注或昵称
	 * 
	 * @param userId
	 * @param friendUserId
	 * @param remark
	 * @return
	 * @throws Exception
	 */
	public static final FriendInfo editFriendInfos(VideoApplication appContext, int userId, int friendUserId, String remark) throws Exception {
		// Sends both user ids and the remark; the reply is decoded as a FriendInfo.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("friendUserId", friendUserId);
		params.put("remark", remark);
		String url = URL.EDIT_FRIEND;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		// Host and port are joined without a colon, the same way as in the friend-query and login
		// methods.
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("editFriendInfos() - userId: {},friendUserId: {},remark{}, url: {}", userId,friendUserId,remark,url);
		FriendInfo  obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}

	
	
	/**
	 * 删除好友
	 * 
	 * @param userId
	 * @param friendUserId
	 * @return
	 * @throws Exception
	 */
	public static final FriendInfo delFriendInfos(VideoApplication appContext, int userId, int friendUserId) throws Exception {
		// Sends both ids; the reply is decoded as a FriendInfo.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("friendUserId", friendUserId);
		String url = URL.DEL_FRIEND;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+netAddressPort+url;
		logger.debug("delFriendInfos() - userId: {},friendUserId: {}url: {}", userId,friendUserId,url);
		FriendInfo obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	/**
	 * 获取所有小区信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<Community> queryCommunityInfos(VideoApplication appContext) throws Exception {
		// The parameter map stays empty, so the form body has no fields; an empty map is passed
		// rather than null.
		Map<String, Object> params = new HashMap<String, Object>();
		String url = URL.QUERY_COMMUNITY_INFO;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("queryCommunityInfos() - url: {}", url);
		ListOperateResult<Community> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 根据小区ID查询楼栋
	 * 
	 * @param communityId
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<com.garritia.smartcommunity.houseMgr.app.pojo.Build> queryBuildByCommId(VideoApplication appContext, int communityId) throws Exception {
		// communityId is autoboxed into the map and sent as its decimal text, so 12 becomes "12".
		// The Build type is written fully qualified in the signature.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityId", communityId);
		String url = URL.QUERY_BUILD_BY_COMMUNITY_ID;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("queryBuildByCommId() - url: {},communityId:{}", url,communityId);
		ListOperateResult<com.garritia.smartcommunity.houseMgr.app.pojo.Build> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 根据楼栋ID查询单元
	 * 
	 * @param buildId
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<BuildUnit> queryUnitByBuildId(VideoApplication appContext, int buildId) throws Exception {
		// Sends buildId as its decimal text and decodes the reply as a list result of BuildUnit.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buildId", buildId);
		String url = URL.QUERY_UNIT_BY_BUILD_ID;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("queryUnitByBuildId() - url: {},buildId:{}", url,buildId);
		ListOperateResult<BuildUnit> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 查询楼层信息
	 * 
	 * @param unitId
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<BuildFloor> queryBuildFloorByUnitId(VideoApplication appContext, int unitId) throws Exception {
		// Sends unitId as its decimal text and decodes the reply as a list result of BuildFloor.
		// The URL uses the colon-joined host and port form.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("unitId", unitId);
		String url = URL.QUERY_BUILDFLOOR_BY_UNITID;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("queryBuildFloorByUnitId() - url: {},unitId:{}", url,unitId);
		ListOperateResult<BuildFloor> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	public static String connServerForResult(String strUrl) {
		// Sends a plain GET to the given URL without the cookie, User-Agent or signature headers
		// that _post adds. A non-200 status or any exception yields the empty string, and the
		// exception is only printed. The body is read with EntityUtils.toString, not through
		// inStream2String.
		HttpGet httpRequest = new HttpGet(strUrl);// http get请求
		String strResult = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);// 客户端发送http请求
			if (httpResponse.getStatusLine().getStatusCode() == 200) {// 如果请求成功
				 strResult = EntityUtils.toString(httpResponse.getEntity());// 获得服务器相应结果
				logger.debug("connServerForResult() - strResult:{}",strResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	/**
	 * 查询楼层内住户所有设备
	 * 
	 * @param buildFloorId
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<CommunityDevice> queryDeviceByBuildFloorId(VideoApplication appContext, int buildFloorId) throws Exception {
		// Sends buildFloorId as its decimal text and decodes the reply as a list result of
		// CommunityDevice.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("buildFloorId", buildFloorId);
		String url = URL.QUERY_DEVICE_BY_BUILDFLOORID;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("queryDeviceByBuildFloorId() - url: {},buildFloorId:{}", url,buildFloorId);
		ListOperateResult<CommunityDevice> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	
	/**
	 * 获取所有平台公告信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<com.garritia.smartcommunity.infoMgr.app.pojo.Info> queryMachineNoticeInfos(VideoApplication appContext) throws Exception {
		// infoCataId is fixed at 1 and both channel fields are sent as empty strings, so every
		// call sends the same three parameters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("infoCataId", 1);
		params.put("fromChannelType", "");
		params.put("fromChannelId", "");
		String url = URL.QUERY_MACHINENOTICEINFO;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("queryMachineNoticeInfos() - url: {}", url);
		ListOperateResult<com.garritia.smartcommunity.infoMgr.app.pojo.Info> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	
	/**
	 * 获取所有安防警报信息
	 * 
	 * @param datetime
	 * @return
	 * @throws Exception
	 */
	public static final ListOperateResult<ShSecurityAlarm> queryShSecurityAlarm(String datetime, VideoApplication appContext) throws Exception {
		// Takes the context as its second argument, unlike the other endpoints. datetime is passed
		// through exactly as given; this method does no formatting or validation.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("datetime", datetime);
		String url = URL.QUERY_SHSECURITYALARM;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("queryMachineNoticeInfos() - url:{}, datetime:{}", url,datetime);
		ListOperateResult<ShSecurityAlarm> obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/**
	 * 告警查看
	 * 
	 * @param alarmId
	 * @return 
	 * @throws Exception
	 */
	public static final UserOperateResult updateShSecurityAlarm(VideoApplication appContext, int alarmId) throws Exception {
		// Sends only alarmId and decodes the reply as a UserOperateResult. The debug line records
		// the id but not the URL.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("alarmId", alarmId);
		String url = URL.UPDATE_SHSECURITYALARM;
		String netAddressIP = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_IP, "portal.example");
		String netAddressPort = appContext.getConfigurationService().getString(NgnConfigurationEntry.NETWORK_WEB_PORT, "");
		url="http://"+netAddressIP+":"+netAddressPort+url;
		logger.debug("updateShSecurityAlarm() - alarmId:{}", alarmId);
		UserOperateResult obj=null;
		try{
			String src=_post(appContext, url, params, null);
			if(CommonUtil.isNotEmptyString(src)){
				obj=ObjectUtil.decode(src);
			}
		}catch(Exception e){
			if(e instanceof Exception){
				throw e;
			}
		}

		return obj;
	}
	
	
	/****
	 * 将InputStream文件转换成String字符串
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	private static String inStream2String(InputStream is) throws Exception {
		//定义ByteArrayOutputStream用于输出流接受数据   
		ByteArrayOutputStream baos = new ByteArrayOutputStream();      
        // Reads the stream in 1024-byte chunks until read returns -1, so a 2500-byte body arrives
        // as 1024, 1024 and 452 bytes. Decoding once over the full array keeps a multi-byte
        // character split across two chunks intact.
        byte buf[] = new byte[1024];     
        int len = 0;     
        while((len = is.read(buf)) != -1) {     
            baos.write(buf, 0, len);     
        }     
        // The collected bytes are decoded as GBK, whatever charset the response headers state.
        return new String(baos.toByteArray(),"GBK");   
	}
	
	/**
	 * 转SipInfo后台为json格式
	 * 
	 * @param info
	 * @return
	 */
	public static String ObjectToJson(SipInfo info) {
		// Logs the SipInfo at debug level, then serializes it with fastjson's JSON.toJSONString
		// and returns the resulting text.
		logger.debug("ObjectToJson - info: {}", info);
		 String nodeforJson = JSON.toJSONString(info);  
		 return nodeforJson;
	}
	
}
