/*
 * A singleton that reads the user's SIP identity and number-length settings from a configuration
 * service when it is built, and derives the unit-machine unlock number from them. Call screens
 * then use it to complete and format dialled numbers and to decide whether a number belongs to
 * another estate. It also maps SIP reason phrases to Chinese messages, mutes the ring stream
 * during a configured quiet window, looks up contacts, and sends unlock requests through the push
 * client. autoAddPrefix re-reads srcPhone from configuration, so later calls to other methods see
 * the updated value.
 */
package com.garritia.appvideoachatlib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Time;

import com.garritia.appkits.common.CommonRegex;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.common.push.PushClient;
import com.garritia.appvideoachatlib.db.dao.ContactDao;
import com.garritia.appvideoachatlib.db.dao.impl.ContactDaoImpl;
import com.garritia.appvideoachatlib.db.model.ContactInfo;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi")
public class CallUtil {
	
	private static Logger logger = LoggerFactory.getLogger(CallUtil.class);
	
	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static CallUtil instance = null;
	
	/** 用户登录 */
	private String srcPhone = "1002011008";
	
	/** 物业号码 */
	private String wyPhone = "1000000000";
	
	/** 用户号码规则长度 */
	private int sipPhoneSize = 10;
	
	/** 用户号码规则前几位是同小区 */
	private int sipPhoneHomeSize = 4;
	
	/** 单元机号码 */
	private String unitMachinePhone = "";
	
	/** 配置管理 */
	private INgnConfigurationService mConfigurationService = null;
	
	/**
	 * Reads the four settings before deriving unitMachinePhone, because the derivation needs both
	 * srcPhone and sipPhoneHomeSize.
	 */
	private CallUtil(INgnConfigurationService configService) {
		mConfigurationService = configService;
		// 初始化
		srcPhone = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");
		logger.debug("onCreate() - srcPhone: {}", srcPhone);
				
		wyPhone = mConfigurationService.getString(NgnConfigurationEntry.R_SET_PROPERTY_MANAGEMENT_PHONE, "1000000000");
		logger.debug("onCreate() - wyPhone: {}", wyPhone);
		
		sipPhoneSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_SIZE, 10);
		logger.debug("onCreate() - sipPhoneSize: {}", sipPhoneSize);
		
		sipPhoneHomeSize = mConfigurationService.getInt(NgnConfigurationEntry.R_SET_SIP_PHONE_HOME_SIZE, 4);
		logger.debug("onCreate() - sipPhoneHomeSize: {}", sipPhoneHomeSize);
		
		//生成单元机开门号码
		try {
			if(srcPhone != null) {
				// Only the part before the first "-" sets the cut length, but the cut is applied
				// to the whole srcPhone.
				String[] strs = srcPhone.split("-");
				if(strs != null && strs.length > 0) {
					String startPhone = strs[0];
					// Example: "1002011008" gives len 6 and base "100201", and four zeros then
					// make "1002010000". The default "1004" gives "" plus zeros, which is "0000".
					int len = startPhone.length() - 4;
					unitMachinePhone = srcPhone.substring(0, len);
					// Appends sipPhoneHomeSize zeros rather than a fixed four, so the result's
					// length follows that setting.
					for(int i=0;i<sipPhoneHomeSize;i++) {
						unitMachinePhone += "0";
					}
				}
			}
		} catch (Exception e) {
			// Used when the cut fails, for example when the first segment is shorter than four
			// characters and the end index goes negative.
			unitMachinePhone = "1000000001";
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * The configService argument matters only on the first call; later arguments are ignored.
	 */
	public static CallUtil getInstance(INgnConfigurationService configService) {
		if(instance == null) {
			instance = new CallUtil(configService);
		}
		return instance;
	}
	
	/**
	 * 判断通话的 用户是否也是自己
	 * @param phone
	 * @return
	 */
	public boolean isCallOK(String phone) {
		// Returns true for any value other than the user's own number, including null.
		return !srcPhone.equals(phone);
	}
	
	/**
	 * 目的号码解释
	 * @param number
	 * @return
	 */
	public String showToNumber(String number) {
		String newNumberStr = number;
		// Only numbers accepted by CommonRegex.matchToPhone are reformatted; all others come back
		// unchanged.
		boolean b = CommonRegex.matchToPhone(number);
		logger.debug("showToNumber() - b:{}", b);
		//如果是合法的uds用户
		if(b) {
			try {
				String building = newNumberStr.substring(2, 4);
				String unit = newNumberStr.substring(4, 6);
				String room = newNumberStr.substring(6, 10);
				logger.debug("showToNumber() - building:{}, unit:{}, room{}", building, unit, room);
				// Example: "1002011008" becomes building "02", unit "01", room "1008", giving
				// "02栋01单元1008号".
				newNumberStr = building + "栋" + unit + "单元" + room + "号";
			} catch (Exception e) {
				// A number shorter than ten characters makes substring throw; newNumberStr still
				// holds the input, so that is returned.
				e.printStackTrace();
			}
		}
		logger.debug("showToNumber() - newNumberStr:{}", newNumberStr);
		return newNumberStr;
	}
	
	/**
	 * 设置音频是否静音
	 * @param am
	 */
	public void setCallVolume(AudioManager am) {
		// 获取免扰设置状态
		boolean fpSettingDnd = mConfigurationService.getBoolean(NgnConfigurationEntry.FP_SETTING_DND, true);
		logger.debug("getRemoteUserInfo() - fpSettingDnd:{}", fpSettingDnd);
		// The ring stream is muted only when both flags are true and getIsdisturbTime reports the
		// quiet window.
		boolean isOpenDisturb = mConfigurationService.getBoolean(NgnConfigurationEntry.L_SET_IS_OPEN_DISTURB, false);
		//如果开启了免扰设置，并且开启了免打扰模式
		if (fpSettingDnd && isOpenDisturb) {
			if (!getIsdisturbTime()) {
				logger.debug("getRemoteUserInfo() - 不是免打扰时间 ... ");
				am.setStreamMute(AudioManager.STREAM_RING, false);
			} else {
				logger.debug("getRemoteUserInfo() - 免打扰时间 ... ");
				am.setStreamMute(AudioManager.STREAM_RING, true);
			}
		} else {
			// Explicitly unmutes, so a mute left by an earlier quiet-window call does not persist.
			am.setStreamMute(AudioManager.STREAM_RING, false);
		}
	}
	
	/**
	 * 自动添加前缀
	 * @param phoneStr
	 * @return
	 */
	public String autoAddPrefix(String phoneStr) {
		// Refreshes srcPhone on every call, so the prefix follows the current identity and the
		// shared field is updated too.
		srcPhone = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");
		String newPhoneStr = phoneStr;
		try {
			//是物业电话，直接返回
			if(phoneStr.equals(wyPhone) || phoneStr.equals("0000")) {
				// "0000" is a shortcut that maps to the property-management number.
				return wyPhone;
			} else if (phoneStr.startsWith("7")) {
				return phoneStr;
			}
			newPhoneStr = String.valueOf(phoneStr);
			int len = phoneStr.length();
			// Numbers at least as long as the user's own number are treated as already complete.
			if(len >= srcPhone.length()) {
				return newPhoneStr;
			}
			// The prefix is the user's number without its last four digits. Example: with srcPhone
			// "1002011008", input "1009" becomes "1002011009". A null input throws inside the try,
			// so null is returned.
			int autoAddlen = srcPhone.length() - 4;
			String p = srcPhone.substring(0, autoAddlen);
			
			
			newPhoneStr = p + phoneStr;
			
			logger.debug("autoAddPrefix() - 新号码 :{}", newPhoneStr);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return newPhoneStr;
	}
	
	/**
	 * 判断是否是免打扰时间
	 * @return
	 */
	public boolean getIsdisturbTime() {
		// The window bounds are exclusive because after and before are strict: with 22:00–07:00,
		// 22:00 itself is outside while 23:30 and 06:00 are inside. Any parse error leaves the
		// result false.
		boolean isdisturbtime = false;
		// 获取系统当前时间
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int currentData_hour = t.hour; // 0-23
		int currentData_min = t.minute;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String startStr = mConfigurationService.getString(NgnConfigurationEntry.L_SET_DISTURB_START_TIME, "00:00");
		String endStr = mConfigurationService.getString(NgnConfigurationEntry.L_SET_DISTURB_END_TIME, "00:00");
		try {
			Date startDate = sdf.parse(startStr);
			Date endDate = sdf.parse(endStr);
			// The current time is built without zero padding, such as "7:5", which the HH:mm
			// pattern parses as 07:05.
			Date curDate = sdf.parse(currentData_hour + ":" + currentData_min);
			// These integer parts are used only for the equality check and for logging. A value
			// without ":" throws here and yields false.
			int startStr_hour = Integer.parseInt(startStr.split(":")[0]);
			int startStr_min = Integer.parseInt(startStr.split(":")[1]);
			int endStr_hour = Integer.parseInt(endStr.split(":")[0]);
			int endStr_min = Integer.parseInt(endStr.split(":")[1]);
			
			logger.debug("isdisturbTime() - {}", currentData_hour + "   " + currentData_min);
			logger.debug("isdisturbTime() - {}",
				startStr_hour + "  " + startStr_min + "  --  " + endStr_hour + "  " + endStr_min);
			// Equal start and end disable the window, and that includes the default pair
			// 00:00/00:00.
			if ((startStr_hour == endStr_hour) && (startStr_min == endStr_min)) {
				isdisturbtime = false;
			} else {
				logger.debug("isdisturbTime() -  start:{}, end:{}", curDate.after(startDate), curDate.before(endDate));
				// 如果当前时间大于开始时间，并且小于结束时间
				// 开始时间晚于结束时间时跨午夜，满足其一即可
				if (startDate.after(endDate) ? (curDate.after(startDate) || curDate.before(endDate))
					: (curDate.after(startDate) && curDate.before(endDate))) {
					isdisturbtime = true;
				} else {
					isdisturbtime = false;
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return isdisturbtime;
	}
	
	/**
	 * 解析错误代码
	 * @param phrase
	 * @return
	 */
	public String getSIPPhrase(String phrase) {
		logger.debug("getSIPPhrase() - phrase:{}", phrase);
		// Mapping null to "" keeps the phrase.equals calls below from throwing.
		if (phrase == null) {
			phrase = "";
		}
		// Branches are checked in order and the first match wins. Any phrase not listed, including
		// the termination phrases, gives the default "通话结束".
		String errorInfo = "通话结束";
		// 取消
		if (phrase.equals("Request cancelled")) {
			errorInfo = "取消呼叫";
		}
		// 错误用户与密码
		else if ("Unauthorized".equals(phrase) || "Proxy Authentication Required".equals(phrase)) {
			errorInfo = "未授权，请重新登录";
		}
		// 号码不存在
		else if ("Gone".equals(phrase) || "Address Incomplete".equals(phrase)
			|| "Gone".equals(phrase) || phrase.equals("Not Found") || "Ambiguous".equals(phrase)
			|| "Does Not Exist Anywhere".equals(phrase)) {
			errorInfo = "号码不存在";
		}
		// 请求超时
		else if (phrase.equals("Request Timeout")) {
			errorInfo = "无人接听";
		}
		// 对方忙
		else if (phrase.equals("Temporarily Unavailable") || "Busy Here".equals(phrase)
			|| "Busy Everywhere".equals(phrase) || phrase.equals("Decline")) {
			errorInfo = "对方正忙";
		}
		// 服务器错误
		else if ("Server Internal Error".equals(phrase) || "Not Implemented".equals(phrase)
			|| "Bad Gateway".equals(phrase) || "Service Unavailable".equals(phrase)
			|| "Server Time-out".equals(phrase) || "Version Not Supported".equals(phrase)
			|| "Message Too Large".equals(phrase) || "Precondition Failure".equals(phrase)
			) {
			errorInfo = "暂时无法接通";
		} else if (phrase.equals("Call Cancelled") || phrase.equals("Terminating dialog") ||
			phrase.equals("Call Terminated") || phrase.equals("Dialog terminated")) {
			errorInfo = "通话结束";
		} else {
			errorInfo = "通话结束";
		}
		
		return errorInfo;
	}
	
	/**
	 * 判断是否跨小区
	 * @param toPhone
	 * @return
	 */
	public boolean isExternalArea(String toPhone) {
		//是否属于跨区
		boolean isExternalArea = false;
		//只有位数不超过8位的号码才可能跨区
		if(toPhone.length() <= 8) {
			// Numbers longer than eight characters are always local. Shorter ones are external
			// unless they start with the user's estate prefix.
			isExternalArea = true;
			try {
				// Example: sizes 10 and 4 give endSize 6 and prefix "100201". Then "10020112" is
				// local and "20031234" is external. If substring throws, the number stays
				// external.
				int endSize = sipPhoneSize - sipPhoneHomeSize;
				String prefixStr = srcPhone.substring(0, endSize);
				//如果不是跨区
				if(toPhone.startsWith(prefixStr)) {
					isExternalArea = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return isExternalArea;
	}

	/**
	 * 开锁操作，发送推送消息
	 * @return
	 */
	public boolean openLock() {
		// Returns true once the request is sent to an online client without an exception; it does
		// not report whether the door opened. The sender is re-read from configuration, while the
		// target is the number derived in the constructor.
		boolean isopen = false;
		try {
			PushClient pushClient = PushClient.getInstance();
			if(pushClient != null && pushClient.isOnline()) {
				String srcPhone = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, "1004");
				PushClient.requestOpenUnitDoorUser(srcPhone, unitMachinePhone);
				isopen = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return isopen;
	}
	
	/**
	 * 根据SIP号码查找联系人信息
	 * @param sipAccount
	 * @return
	 */
	public ContactInfo queryContactInfo(final Context ctx, String sipAccount) {
		ContactDao dao = new ContactDaoImpl(ctx);
		// Appending "" turns a null account into the string "null". A missing contact yields an
		// empty ContactInfo, so this method never returns null.
		ContactInfo contactInfo = dao.queryContactInfoBySipAccount(sipAccount + "");
		if(contactInfo == null) {
			contactInfo = new ContactInfo();
		}
		return contactInfo;
	}
	
	/**
	 * 获取用户的地址
	 * @param address
	 * @return
	 */
	public String getUserAddress(String address) {
		return address == null || address.equals("") ? "" : address;
	}

	/**
	 * 获取用户的别名，如果别名为空，则返回显示名
	 * @param alias
	 * @return
	 */
	public String getUserAlias(String alias, String disName) {
		// A null disName also becomes the string "null" through the concatenation.
		return alias == null || alias.equals("") ? disName + "" : alias;
	}
	
	/**
	 * 获取发送设备号
	 * @return
	 */
	public boolean getSendDeviceInfo() {
		return mConfigurationService.getBoolean(NgnConfigurationEntry.GENERAL_SEND_DEVICE_INFO, false);
	}
	
	/**
	 * 根据URI返回文件路径名
	 * @param activity
	 * @param uri
	 * @return
	 */
	public String getPath(Activity activity, Uri uri) {
		// Returns the DATA column of the first row. It returns null when the query fails, the
		// cursor is null or there are no rows.
		String pathStr = null;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(uri, projection,
				null, null, null);
			int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			pathStr = cursor.getString(column_index);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pathStr;
	}
	
	/**
	 * 替换容器中的Fragment，并加入回退栈
	 *
	 * @param activity
	 *            当前activiy
	 * @param fragment
	 *            当前要展示的Fragment
	 * @param fragmentResId
	 *            容器 id
	 */
	public static void replaceFragment(Activity activity, Fragment fragment, int fragmentResId) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		
		FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
		mFragmentTransaction.replace(fragmentResId, fragment);
		// Adding to the back stack lets Back undo the replacement and restore the previous
		// fragment.
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commit();
	}
	
	/**
	 * 切换fragment但不隐藏之前的Fragment
	 *
	 * @param activity
	 *            当前activiy
	 * @param fragment
	 *            当前要展示的Fragment
	 * @param fragmentResId
	 *            容器 id
	 */
	public static void addFragment(Activity activity, Fragment fragment, int fragmentResId) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
		// Added without a back-stack entry, so fragments already in the container stay attached.
		mFragmentTransaction.add(fragmentResId, fragment)
			.commit();
	}
	
	public String getSrcPhone() {
		return srcPhone;
	}

	public String getWyPhone() {
		return wyPhone;
	}

	public int getSipPhoneSize() {
		return sipPhoneSize;
	}

	public int getSipPhoneHomeSize() {
		return sipPhoneHomeSize;
	}

	/**
	 * Fixed at construction; it is not recomputed when autoAddPrefix refreshes srcPhone.
	 */
	public String getUnitMachinePhone() {
		return unitMachinePhone;
	}
	
}
