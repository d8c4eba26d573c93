/*
 * Stores SIP and door-device connection settings in t_sip_info and reads them back in three ways:
 * every row as a list, one row by its _id, or just the first row. All three readers map the same
 * thirteen columns, in the same order, into the SipInfo constructor, so a column change must be
 * made in each reader and in the insert. insertSipInfo adds a row without removing earlier ones,
 * and deleteSipInfo empties the table. The two single-row readers return null when no row is
 * found.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.SipInfoDao;
import com.garritia.appvideoachatlib.db.model.SipInfo;

import java.util.ArrayList;
import java.util.List;

public class SipInfoDaoImpl implements SipInfoDao {


	private DBManager dbManager;

	public SipInfoDaoImpl(Context context)
	{
		dbManager = new DBManager(context);
	}

	@Override
	public int insertSipInfo(SipInfo Info) {
		// Twelve columns are written, every one except _id; the placeholders and the argument
		// array must stay in the order of the column list.
		int i = dbManager.execSQL("insert into t_sip_info(uid,device_type,community_account,community_pwd," +
						"sip_server_ip,sip_server_port,sip_account,sip_pwd,door_guardIp,door_gurad_port,read_card_ip,read_card_port)" +
						" values(?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{Info.getuId(),Info.getDeviceType(),Info.getCommunityAccount(),Info.getCommunityPwd(),
						Info.getSipServerIp(),Info.getSipServerPort(),Info.getSipAccount(),Info.getSipPwd(),Info.getDoorGuardIp()
						,Info.getDoorGuradPort(),Info.getReadCardIp(),Info.getReadCardPort()});
		return i;
	}

	@Override
	public List<SipInfo> querySipInfos() {
		// Returns null when queryTheCursor returns null; an empty table gives an empty list.
		Cursor cursor = dbManager.queryTheCursor("select * from t_sip_info", null);
		if (cursor != null) {
			List<SipInfo> locks = new ArrayList<SipInfo>();
			while (cursor.moveToNext()) {
				// Values are read in the SipInfo constructor's argument order, starting with the
				// row's _id.
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				int deviceType = cursor.getInt(cursor.getColumnIndex("device_type"));
				String communityAccount = cursor.getString(cursor.getColumnIndex("community_account"));
				String communityPwd = cursor.getString(cursor.getColumnIndex("community_pwd"));
				String sipServerIp = cursor.getString(cursor.getColumnIndex("sip_server_ip"));
				int sipServerPort = cursor.getInt(cursor.getColumnIndex("sip_server_port"));
				String sipAccount = cursor.getString(cursor.getColumnIndex("sip_account"));
				String sipPwd = cursor.getString(cursor.getColumnIndex("sip_pwd"));
				String doorGuardIp = cursor.getString(cursor.getColumnIndex("door_guardIp"));
				int doorGuradPort = cursor.getInt(cursor.getColumnIndex("door_gurad_port"));
				String readcardIp = cursor.getString(cursor.getColumnIndex("read_card_ip"));
				int readCardPort = cursor.getInt(cursor.getColumnIndex("read_card_port"));
				SipInfo info = new SipInfo(id,uid,deviceType,communityAccount,communityPwd,sipServerIp,sipServerPort,sipAccount,sipPwd,
							doorGuardIp,doorGuradPort,readcardIp,readCardPort);
				locks.add(info);
			}
			cursor.close();
			return locks;
		}
		return null;
	}

	@Override
	public SipInfo querySipInfo(int sid) {
		// sid is bound as text; for example, sid 5 becomes "5" and matches the row whose _id is 5.
		Cursor cursor = dbManager.queryTheCursor("select * from t_sip_info where _id=?",
				new String[] { sid+""});
		SipInfo info=null;
		// moveToFirst is false on an empty result, so an unknown id falls through to the null
		// return after the cursor is closed.
		if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				int deviceType = cursor.getInt(cursor.getColumnIndex("device_type"));
				String communityAccount = cursor.getString(cursor.getColumnIndex("community_account"));
				String communityPwd = cursor.getString(cursor.getColumnIndex("community_pwd"));
				String sipServerIp = cursor.getString(cursor.getColumnIndex("sip_server_ip"));
				int sipServerPort = cursor.getInt(cursor.getColumnIndex("sip_server_port"));
				String sipAccount = cursor.getString(cursor.getColumnIndex("sip_account"));
				String sipPwd = cursor.getString(cursor.getColumnIndex("sip_pwd"));
				String doorGuardIp = cursor.getString(cursor.getColumnIndex("door_guardIp"));
				int doorGuradPort = cursor.getInt(cursor.getColumnIndex("door_gurad_port"));
				String readcardIp = cursor.getString(cursor.getColumnIndex("read_card_ip"));
				int readCardPort = cursor.getInt(cursor.getColumnIndex("read_card_port"));
				info = new SipInfo(id,uid,deviceType,communityAccount,communityPwd,sipServerIp,sipServerPort,sipAccount,sipPwd,
						doorGuardIp,doorGuradPort,readcardIp,readCardPort);
			// The cursor is closed here on the found path and below on the not-found path, so it
			// is released either way.
			cursor.close();
			return info;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	@Override
	public SipInfo querySipInfo() {
		SipInfo info=null;
		// There is no where clause or ordering, so when several rows are stored only the first row
		// the query yields is returned.
		Cursor cursor = dbManager.queryTheCursor("select * from t_sip_info", null);
		if(cursor!=null && cursor.moveToFirst()){
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				int deviceType = cursor.getInt(cursor.getColumnIndex("device_type"));
				String communityAccount = cursor.getString(cursor.getColumnIndex("community_account"));
				String communityPwd = cursor.getString(cursor.getColumnIndex("community_pwd"));
				String sipServerIp = cursor.getString(cursor.getColumnIndex("sip_server_ip"));
				int sipServerPort = cursor.getInt(cursor.getColumnIndex("sip_server_port"));
				String sipAccount = cursor.getString(cursor.getColumnIndex("sip_account"));
				String sipPwd = cursor.getString(cursor.getColumnIndex("sip_pwd"));
				String doorGuardIp = cursor.getString(cursor.getColumnIndex("door_guardIp"));
				int doorGuradPort = cursor.getInt(cursor.getColumnIndex("door_gurad_port"));
				String readcardIp = cursor.getString(cursor.getColumnIndex("read_card_ip"));
				int readCardPort = cursor.getInt(cursor.getColumnIndex("read_card_port"));
				info = new SipInfo(id,uid,deviceType,communityAccount,communityPwd,sipServerIp,sipServerPort,sipAccount,sipPwd,
						doorGuardIp,doorGuradPort,readcardIp,readCardPort);
			cursor.close();
			return info;
		}
		// Reached when the table is empty or the query returned null; any opened cursor is closed
		// before null is returned.
		if(cursor!=null){
			cursor.close();
		}
			return null;
	}

	@Override
	public int deleteSipInfo() {
		// where 1=1 matches every row, so all stored settings are removed, and querySipInfo() then
		// returns null.
		return  dbManager.execSQL("delete from t_sip_info where 1=1", new String[] {});
	}

}
