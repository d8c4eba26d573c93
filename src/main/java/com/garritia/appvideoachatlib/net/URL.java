/*
 * Builds the app's server endpoint strings from the classpath resource /assets/sys.properties,
 * which the static block loads into one shared Properties object before any constant is
 * initialised. Constants from HTTP to ACTIVATE_USER are absolute URLs made of scheme, HOST and the
 * configured web context. The constants from LOGIN onward are host-less paths that start with the
 * web context. All values are fixed when the class is first used, because static fields initialise
 * in declaration order.
 */
package com.garritia.appvideoachatlib.net;

import com.garritia.appkits.system.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class URL implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Single property source read by every getter below; it is filled once, during class
	 * initialisation.
	 */
	private static Properties pro = new Properties();

	// Properties must be loaded before the constants below are built from them
	static {
		try {
			pro.load(URL.class.getResourceAsStream("/assets/sys.properties"));
		} catch (IOException e) {
			// On a read failure the stack trace is printed and initialisation carries on, so the
			// getters see only whatever properties had been loaded.
			e.printStackTrace();
		}
	}

	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String HOST = getHost();
	/**
	 * Calls getWebContext() directly because WEB_CONTEXT is declared later and would still be null
	 * here. With WEB_CONTEXT_VIDEO=video this is "/", so LOGIN becomes
	 * "/video/servlet/SipAppServlet?cmd=LOGIN". With a blank context it is "", so LOGIN becomes
	 * "/servlet/SipAppServlet?cmd=LOGIN".
	 */
	private static final String URL_SPLITTER = StringUtils.isBlank(getWebContext()) ? "" : "/";

	public static final String URL_IMAGE_HEAD = HTTP + HOST;
	public static final String URL_ROOT_PATH = HTTP + HOST;
	private static final String WEB_CONTEXT = getWebContext();
	/**
	 * Joined without URL_SPLITTER, so the context text is placed straight after the host exactly
	 * as configured.
	 */
	private static final String WEB_SERVER = URL_ROOT_PATH + WEB_CONTEXT;
	/**
	 * DOWNLOAD_URL is appended to the host root, not to the web context.
	 */
	public static final String URL_APP_DOWNLOAD = URL_ROOT_PATH + pro.getProperty("DOWNLOAD_URL");
	/**
	 * Taken verbatim from the properties, with no scheme or host added.
	 */
	public static final String WEATHER_URL = pro.getProperty("WEATHER_URL");
	public static final String CHECK_VERSION = WEB_SERVER + "/servlet/UserAppServlet?cmd=CHECK_VERSION&format=bytes";

	public static final String TEST = WEB_SERVER + "/SlifeWebTransferServer";
	public static final String TEST_APP_LOGIN = WEB_SERVER + "/SlifeWebServer";
	public static final String TEST_AREA_ALL = WEB_SERVER + "/SlifeWebServer";
	public static final String TEST_AREA_IMAGE = WEB_SERVER + "/attached/png/2014/06/24/b4f4af1f47d041d08f835f33bdc849bb.png";
	public static final String CHECK_SIM_BIND = WEB_SERVER + "/servlet/UserAppServlet?cmd=CHECK_SIM_BIND&format=bytes";
	public static final String ACTIVATE_USER = WEB_SERVER + "/servlet/UserAppServlet?cmd=ACTIVATE_USER&format=bytes";

	/**
	 * Paths from here on carry no scheme or host; the caller must supply the server part.
	 */
	public static final String LOGIN = URL_SPLITTER+WEB_CONTEXT+"/servlet/SipAppServlet?cmd=LOGIN";
	public static final String LOGIN_SSO = URL_SPLITTER+WEB_CONTEXT+"/servlet/SipAppServlet?cmd=LOGIN";


	/**
	 * Ends with "fileId=" so the file id is appended directly to this string.
	 */
	public static final String FILE_DOWNLOAD = URL_SPLITTER+WEB_CONTEXT+"/struts2/filemgr/downloadFileAction.action?fileId=";
	public static final String FILE_UPLOAD = URL_SPLITTER+WEB_CONTEXT+"/struts2/filemgr/upload.action";
	public static final String APP_Portal_LOGIN = URL_SPLITTER+WEB_CONTEXT+"/servlet/SipAppServlet?cmd=GET_USER_INFO";

	public static final String ACCOUNT_CONFIG=URL_SPLITTER+WEB_CONTEXT+"/servlet/SipAppServlet?cmd=GET_APP_CONFIG";
	public static final String QUERY_USER_EXISTS_FRIENDS = URL_SPLITTER+WEB_CONTEXT+"/servlet/ChatAppServlet?cmd=QUERY_USER_EXISTS_FRIENDS";
	public static final String ADD_FRIEND=URL_SPLITTER+WEB_CONTEXT+"/servlet/ChatAppServlet?cmd=ADD_FRIEND";
	public static final String EDIT_FRIEND=URL_SPLITTER+WEB_CONTEXT+"/servlet/ChatAppServlet?cmd=EDIT_FRIEND";
	public static final String DEL_FRIEND=URL_SPLITTER+WEB_CONTEXT+"/servlet/ChatAppServlet?cmd=DEL_FRIEND";

	public static final String UPDATE_USER_ICON=URL_SPLITTER+WEB_CONTEXT+"/servlet/UserAppServlet?cmd=UPDATE_USER_PHOTO";
	public static final String UPDATE_USER_INFO=URL_SPLITTER+WEB_CONTEXT+"/servlet/UserAppServlet?cmd=UPDATE_USER_INFO";
	/**
	 * Points at AppServlet, unlike CHECK_VERSION above, which uses UserAppServlet.
	 */
	public static final String UPDATE_APP=URL_SPLITTER+WEB_CONTEXT+"/servlet/AppServlet?cmd=CHECK_VERSION";
	
	public static final String QUERY_MACHINENOTICEINFO = URL_SPLITTER+WEB_CONTEXT+"/servlet/InfoAppServlet?cmd=QUERY_INFO";
	public static final String QUERY_SHSECURITYALARM = URL_SPLITTER+WEB_CONTEXT+"/servlet/ShAppServlet?cmd=SECURITY_ALARM_LIST";	
	public static final String UPDATE_SHSECURITYALARM = URL_SPLITTER+WEB_CONTEXT+"/servlet/ShAppServlet?cmd=SECURITY_ALARM_CONFIRM";
	
	public static final String QUERY_COMMUNITY_INFO = URL_SPLITTER+WEB_CONTEXT+"/servlet/HouseAppServlet?cmd=GET_COMMUNITY";
	public static final String QUERY_BUILD_BY_COMMUNITY_ID = URL_SPLITTER+WEB_CONTEXT+"/servlet/HouseAppServlet?cmd=GET_BUILD_BY_COMMUNITY_ID";
	public static final String QUERY_UNIT_BY_BUILD_ID = URL_SPLITTER+WEB_CONTEXT+"/servlet/HouseAppServlet?cmd=GET_BUILD_UNIT_BY_BUILD_ID";
	public static final String QUERY_BUILDFLOOR_BY_UNITID = URL_SPLITTER+WEB_CONTEXT+"/servlet/HouseAppServlet?cmd=GET_BUILD_FLOOR_BY_UNIT_ID";
	public static final String QUERY_DEVICE_BY_BUILDFLOORID = URL_SPLITTER+WEB_CONTEXT+"/servlet/HouseAppServlet?cmd=GET_COMMUNITY_DEVICE_BY_BUILD_FLOOR_ID";
	public static final String CARD_WHITE_LIST = URL_SPLITTER+WEB_CONTEXT+"/servlet/UserAppServlet?cmd=CARD_WHITE_LIST";
	public static final String CALL_WHITE_LIST = URL_SPLITTER+WEB_CONTEXT+"/servlet/UserAppServlet?cmd=CALL_WHITE_LIST";

	/**
	 * Invoked while HOST is being initialised, which is why the static block must come first.
	 */
	private final static String getHost() {
		return pro.getProperty("HOST");
	}

	private final static String getWebContext() {
		return pro.getProperty("WEB_CONTEXT_VIDEO");
	}

	/**
	 * Parses VERSION on every call. A missing or non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static final int getAppVersion() {
		return Integer.valueOf(pro.getProperty("VERSION"));
	}
}
