/*
 * Opens appVideo.db through one shared SQLiteOpenHelper and builds its tables from the TABLES list
 * the first time the file is created. Every caller gets the same helper from getInstance, so all
 * users share the helper and the database it opens. onCreate turns each list entry into a CREATE
 * TABLE statement, and onUpgrade only logs the two versions.
 */
package com.garritia.appvideoachatlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared open helper for appVideo.db, the tables of the video library's DAOs. Each table has an
 * _id INTEGER PRIMARY KEY AUTOINCREMENT before the columns listed here.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "appVideo.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * it is higher. As onUpgrade only logs, raising this value alone leaves the existing tables
	 * unchanged.
	 */
	private static final int DATABASE_VERSION = 1;

	private static Logger logger = LoggerFactory.getLogger(DBHelper.class);

	/**
	 * Each entry is a table name directly followed by its parenthesized column list. onCreate
	 * splits at the first '(' and relies on the closing ')' at the end, so a new entry must keep
	 * that shape.
	 */
	private static final String[] TABLES = {
			"t_user_info(userId INTEGER, userName VARCHAR, userPwd VARCHAR, phoneNo VARCHAR, cardId VARCHAR,"
					+ " userRealName VARCHAR, userNickName VARCHAR, isBind VARCHAR, signature VARCHAR, label VARCHAR,"
					+ " defaultAddress VARCHAR, starLevel INTEGER, starLevelDesc VARCHAR, userImgUrl INTEGER)",
			"t_sip_info(uid VARCHAR, device_type INTEGER, community_account VARCHAR, community_pwd VARCHAR,"
					+ " sip_server_ip VARCHAR, sip_server_port INTEGER, sip_account VARCHAR, sip_pwd VARCHAR,"
					+ " door_guardIp VARCHAR, door_gurad_port INTEGER, read_card_ip VARCHAR, read_card_port INTEGER)",
			"t_call_log_info(src_phone VARCHAR, to_phone VARCHAR, call_type INTEGER, call_state INTEGER, call_time VARCHAR,"
					+ " start_call_time VARCHAR, end_call_time VARCHAR, media_id INTEGER, media_url VARCHAR, sync_time VARCHAR)",
			"t_file_info(file_type INTEGER, file_url VARCHAR, call_begin_time VARCHAR, call_time VARCHAR)",
			"t_lable_info(lable_content VARCHAR)",
			"t_contact_info(sip_account VARCHAR, user_name VARCHAR, user_name_alias VARCHAR, address VARCHAR)",
			"t_systemconfig_info(sKey VARCHAR, sValue VARCHAR, sType INTEGER)",
			"t_authority_info(aKey VARCHAR, aValue VARCHAR, aType INTEGER)",
			"t_phone_info(phone VARCHAR)",
			"t_device_info(FloorId INTEGER, DeviceId INTEGER, DeviceName VARCHAR, DeviceType INTEGER, DeviceStatus INTEGER,"
					+ " SipUserName VARCHAR, IpAdd VARCHAR)",
			"t_friends_info(userId INTEGER, friendUserId INTEGER, iconResId INTEGER, nickName VARCHAR, aliasName VARCHAR,"
					+ " sipUserName VARCHAR, address VARCHAR, signature VARCHAR, label VARCHAR, recentNews VARCHAR,"
					+ " newsCount INTEGER, state INTEGER, type INTEGER, expands INTEGER, basic VARCHAR, level INTEGER)",
			"t_alarm_info(aId INTEGER, alarmType INTEGER, alarmDate VARCHAR, alarmUserId INTEGER, alarmAddr VARCHAR, status INTEGER)",
			"t_community_info(CommunityId INTEGER, CommunityName VARCHAR)",
			"t_build_info(CommunityId INTEGER, BuildId INTEGER, BuildName VARCHAR)",
			"t_unit_info(BuildId INTEGER, UnitId INTEGER, UnitName VARCHAR)",
			"t_floor_info(UnitId INTEGER, FloorId INTEGER, FloorNum INTEGER, FloorName VARCHAR)",
			"t_machine_info(ridgepoleNumber VARCHAR, unitNumber VARCHAR, machineNumber VARCHAR, machineName VARCHAR, videoNumber INTEGER)",
			"t_machine_notice_info(nId INTEGER, nContent VARCHAR, nImgUrl VARCHAR, nTitle VARCHAR, nType VARCHAR)",
			"t_location_info(latitude REAL, longitude REAL, cityName VARCHAR)",
			"t_openlocklog_info(openLockDate VARCHAR, openLockAddress VARCHAR, openLockTime VARCHAR)" };

	private static DBHelper instance = null;

	/**
	 * Synchronized so two threads cannot build two helpers. The first context passed is the one
	 * kept, and later calls return that helper whatever context they pass.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. For "t_phone_info(phone VARCHAR)"
		// the '(' is at index 12, giving "CREATE TABLE IF NOT EXISTS t_phone_info(_id INTEGER
		// PRIMARY KEY AUTOINCREMENT, phone VARCHAR)". An entry without '(' makes substring(0, -1)
		// throw StringIndexOutOfBoundsException.
		for (String table : TABLES) {
			int paren = table.indexOf('(');
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table.substring(0, paren)
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + table.substring(paren + 1));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.debug("onUpgrade() - oldVersion:{}, newVersion:{}", oldVersion, newVersion);
	}
}
