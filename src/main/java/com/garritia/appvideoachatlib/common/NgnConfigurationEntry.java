package com.garritia.appvideoachatlib.common;

/**
 * Keys of the settings kept by NgnConfigurationService. The SIP identity, realm and function
 * permission (FP_*) keys are inherited from Contants; each key's value is its own name. Callers
 * give the default with each read.
 */
public class NgnConfigurationEntry extends Contants {

	/** Name of the SharedPreferences file holding the settings. */
	public static final String SHARED_PREF_NAME = NgnConfigurationEntry.class.getCanonicalName();

	/*************************** network ***********************************/
	public static final String NETWORK_PCSCF_HOST = "NETWORK_PCSCF_HOST";
	public static final String NETWORK_PCSCF_PORT = "NETWORK_PCSCF_PORT";
	public static final String NETWORK_WEB_IP = "NETWORK_WEB_IP";
	public static final String NETWORK_WEB_PORT = "NETWORK_WEB_PORT";

	public static final String GENERAL_SEND_DEVICE_INFO = "GENERAL_SEND_DEVICE_INFO";

	public static final String FP_PHONE_UNLOCK = "FP_PHONE_UNLOCK";
	public static final String FP_RUNNING_MODE = "FP_RUNNING_MODE";

	/*************************** local settings (L_SET) *********************/
	public static final String L_SET_USERNAME = "L_SET_USERNAME";
	public static final String L_SET_PASSWORD = "L_SET_PASSWORD";
	public static final String L_SET_IS_LOGIN = "L_SET_IS_LOGIN";
	public static final String L_SET_IS_OPEN_DISTURB = "L_SET_IS_OPEN_DISTURB";
	public static final String L_SET_DISTURB_START_TIME = "L_SET_DISTURB_START_TIME";
	public static final String L_SET_DISTURB_END_TIME = "L_SET_DISTURB_END_TIME";
	public static final String L_SET_LOCAL_VIDEO_ROTATION = "L_SET_LOCAL_VIDEO_ROTATION";

	/*************************** settings from the server (R_SET) ***********/
	public static final String R_SET_PROPERTY_MANAGEMENT_PHONE = "R_SET_PROPERTY_MANAGEMENT_PHONE";
	public static final String R_SET_AWAIT_AD_PATH = "R_SET_AWAIT_AD_PATH";
	public static final String R_SET_SIP_PHONE_SIZE = "R_SET_SIP_PHONE_SIZE";
	public static final String R_SET_SIP_PHONE_HOME_SIZE = "R_SET_SIP_PHONE_HOME_SIZE";
	public static final String R_SET_PUSH_SERVER_IP = "R_SET_PUSH_SERVER_IP";
	public static final String R_SET_PUSH_SERVER_PORT = "R_SET_PUSH_SERVER_PORT";
	public static final String R_SET_FILE_SERVER_IP = "R_SET_FILE_SERVER_IP";
	public static final String R_SET_FILE_SERVER_PORT = "R_SET_FILE_SERVER_PORT";
}
