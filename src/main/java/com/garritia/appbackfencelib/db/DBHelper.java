/*
 * Defines the SQLite schema of appBackfence.db and hands out one shared helper per process.
 * getInstance builds the helper lazily. SQLiteOpenHelper then calls onCreate the first time the
 * file is opened with no stored version, and onCreate runs one CREATE TABLE IF NOT EXISTS for each
 * table: users, friends, activities, groups, bulletins, files, ads, chat messages, interests and
 * app notices. onUpgrade only logs, so raising DATABASE_VERSION changes no table.
 */
package com.garritia.appbackfencelib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "appBackfence.db";
	/**
	 * When an existing file has a lower version, the framework calls onUpgrade and records this
	 * number afterwards, so onCreate never runs again for that file.
	 */
	private static final int DATABASE_VERSION = 2;

	private static Logger logger = LoggerFactory.getLogger(DBHelper.class);

	private static DBHelper instance = null;

	/**
	 * synchronized stops two threads from building two helpers; the context of the first call is
	 * kept, and contexts passed later are ignored.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to build one; the null factory gives default
	 * cursors.
	 */
	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * The framework runs this inside one transaction, so if any execSQL throws, every table
	 * created before it is rolled back too.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 用户信息表
		String sql = "CREATE TABLE IF NOT EXISTS t_user_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userId INTEGER,"
				+ "userName VARCHAR,"
				+ "userPwd VARCHAR,"
				+ "userPhone VARCHAR,"
				+ "userSex VARCHAR,"
				+ "nickName VARCHAR,"
				+ "integral INTEGER,"
				+ "level INTEGER,"
				+ "userIcon VARCHAR,"
				+ "signature VARCHAR,"
				+ "userType INTEGER,"
				+ "starExp INTEGER,"
				+ "communityID INTEGER," // 小区ID
				+ "starLevelDesc VARCHAR," // 最高等级名称
				+ "userTag VARCHAR,"
				+"cloudUserId VARCHAR,"
				+"defaultAddress VARCHAR,"
				+"slifeUserName VARCHAR,"
				+"slifePwd VARCHAR,"
				+"communityName VARCHAR,"
				+"groupCloudId VARCHAR,"
				+"mid INTEGER"
				+ ")";
		db.execSQL(sql);

		// 好友信息表
		sql = "CREATE TABLE IF NOT EXISTS t_friend_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userId INTEGER,"
				+ "userName VARCHAR,"
				+ "userPwd VARCHAR,"
				+ "userPhone VARCHAR,"
				+ "userSex VARCHAR,"
				+ "nickName VARCHAR,"
				+ "integral INTEGER,"
				+ "level INTEGER,"
				+ "userIcon VARCHAR,"
				+ "signature VARCHAR,"
				+ "userType INTEGER,"
				+ "starExp INTEGER,"
				+ "communityID INTEGER,"
				+ "starLevelDesc VARCHAR,"
				+ "userTag VARCHAR,"
				+"cloudUserId VARCHAR,"
				+"defaultAddress VARCHAR"
				+ ")";
		// t_friend_info repeats the first seventeen data columns of t_user_info but ends at
		// defaultAddress, without slifeUserName, slifePwd, communityName, groupCloudId and mid.
		db.execSQL(sql);
		
		// 活动信息表
		sql = "CREATE TABLE IF NOT EXISTS t_activity_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "activityId INTEGER ,"
				+ " title VARCHAR ,"
				+ " introduce VARCHAR ,"
				+ " beginTime VARCHAR ,"
				+ " endTime VARCHAR,"
				+ " applyEndTime VARCHAR,"
				+ " planMoney INTEGER,"
				+ " costMoney INTEGER,"
				+ " maxNumber VARCHAR ,"
				+ " phone VARCHAR ,"
				+ " createdTime VARCHAR ,"
				+ " actAddress VARCHAR ,"
				+ " scope INTEGER,"
				+ " state INTEGER,"
				+ " type INTEGER,"
				+ " createUserId INTEGER,"
				+ " groupId INTEGER,"
				+ " heat INTEGER,"
				+ " imgUrl VARCHAR "
				+ ")";
		// maxNumber is VARCHAR, so SQLite gives it text affinity, while the money columns are
		// INTEGER; sorted as text, "10" comes before "9".
		db.execSQL(sql);

		// 活动推送信息表
		sql = "CREATE TABLE IF NOT EXISTS t_activity_push_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "activityId INTEGER ,"
				+ " title VARCHAR ,"
				+ " introduce VARCHAR ,"
				+ " beginTime VARCHAR ,"
				+ " endTime VARCHAR,"
				+ " applyEndTime VARCHAR,"
				+ " planMoney INTEGER,"
				+ " costMoney INTEGER,"
				+ " maxNumber VARCHAR ,"
				+ " phone VARCHAR ,"
				+ " createdTime VARCHAR ,"
				+ " actAddress VARCHAR ,"
				+ " scope INTEGER,"
				+ " state INTEGER,"
				+ " type INTEGER,"
				+ " createUserId INTEGER,"
				+ " groupId INTEGER,"
				+ " heat INTEGER,"
				+ " imgUrl VARCHAR "
				+ ")";
		// Same column list as t_activity_info; a change to one table's shape must be copied to the
		// other by hand.
		db.execSQL(sql);
		
		// 群信息表
		sql = "CREATE TABLE IF NOT EXISTS t_group_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "groupId INTEGER ,"
				+ " groupName VARCHAR ,"
				+ " groupCreateTime VARCHAR ,"
				+ " groupSignature VARCHAR ,"
				+ " groupCreatorId INTEGER ,"
				+ " groupHeat INTEGER,"
				+ " groupImageId INTEGER,"
				+ " groupMembers INTEGER,"
				+ " groupActs INTEGER,"
				+ " groupInterestId INTEGER,"
				+"groupInterestSignature VARCHAR,"
				+"unreadMsg VARCHAR,"
				+"notiContent VARCHAR,"
				+"conversationId VARCHAR"
				+ ")";
		db.execSQL(sql);
		
		// 群成员信息表
		sql = "CREATE TABLE IF NOT EXISTS t_group_member_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "groupId INTEGER ,"
				+ "memberId INTEGER ,"
				+ " groupName VARCHAR ,"
				+ " memberNikeName VARCHAR ,"
				+ " memberJoinTime VARCHAR ,"
				+ " memberLastTime VARCHAR "
				+ ")";
		// No UNIQUE constraint on groupId and memberId, so inserting the same member twice leaves
		// two rows.
		db.execSQL(sql);

		//兴趣类型信息表
		sql = "CREATE TABLE IF NOT EXISTS t_interest_type"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "interestId INTEGER,"
				+ " interestName VARCHAR,"
				+ " interestImgId INTEGER,"
				+ " titleFileId INTEGER "
				+ ")";
		db.execSQL(sql);
		
		// 小区公告信息表
		sql = "CREATE TABLE IF NOT EXISTS t_community_bulletin_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "title VARCHAR ,"
				+ " content VARCHAR ,"
				+ " videoId VARCHAR ,"
				+ " bulletinTime VARCHAR ,"
				+ " inputTime VARCHAR,"
				+ " userId INTEGER,"
				+ " imageId VARCHAR,"
				+ " imageUrl VARCHAR "
				+ ")";
		db.execSQL(sql);

		// 公告信息表
		sql = "CREATE TABLE IF NOT EXISTS t_notice_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type INTEGER ,"
				+ " title VARCHAR ,"
				+ " content VARCHAR ,"
				+ " time VARCHAR "
				+ ")";
		db.execSQL(sql);
		
		// 文件信息表
		sql = "CREATE TABLE IF NOT EXISTS t_file_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "url VARCHAR ,"
				+ " createTime VARCHAR ,"
				+ " explain VARCHAR "
				+ ")";
		db.execSQL(sql);
		
		// 广告信息表
		sql = "CREATE TABLE IF NOT EXISTS t_advertisement_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "time VARCHAR ,"
				+ " imageId INTEGER ,"
				+ " content VARCHAR ,"
				+ " imageUrl VARCHAR "
				+ ")";
		db.execSQL(sql);
		
		// 会话消息表
		sql = "CREATE TABLE IF NOT EXISTS t_msg_info"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "msgId VARCHAR ,"
				+ " convId VARCHAR ,"
				+ " time VARCHAR ,"
				+ " object BLOB ,"
				+ " content VARCHAR ,"
				+ " type VARCHAR ,"
				+ " text VARCHAR ,"
				+ " url VARCHAR ,"
				+ " unread VARCHAR ,"
				+ " isSendOK VARCHAR "
				+ ")";
		// unread and isSendOK are VARCHAR to hold the string codes from Contants, and object is a
		// BLOB column.
		db.execSQL(sql);
		
		//用户兴趣类型表
		sql = "CREATE TABLE IF NOT EXISTS t_user_interest"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "interestId INTEGER,"
				+ " interestName VARCHAR,"
				+ " interestImgId INTEGER,"
				+ " titleFileId INTEGER,"
				+ " userId INTEGER "
				+ ")";
		// Same columns as t_interest_type, plus userId to tie each row to a user.
		db.execSQL(sql);
		
		//应用通知信息表单
		sql = "CREATE TABLE IF NOT EXISTS t_app_notice"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "noticeTitle VARCHAR,"
				+ " noticeContext VARCHAR,"
				+ " imageId INTEGER,"
				+ " noticeUrl VARCHAR,"
				+ " createTime VARCHAR "
				+ ")";
		db.execSQL(sql);		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Nothing is altered or dropped, so a file created at version 1 keeps its old tables after
		// being marked as version 2.
		logger.debug("onUpgrade() - oldVersion:{}, newVersion:{}", oldVersion,
				newVersion);

	}

}
