/*
 * Stores, searches, updates and deletes contacts in t_contact_info through its own DBManager. Each
 * read copies the five stored columns into a ContactInfo by column name and closes the cursor
 * after reading. List reads return null only when no cursor comes back, and single-row reads
 * return null when nothing matches. Inserts do no duplicate check, so lookups by sip account
 * return just the first matching row.
 */
package com.garritia.appvideoachatlib.db.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garritia.appvideoachatlib.db.DBManager;
import com.garritia.appvideoachatlib.db.dao.ContactDao;
import com.garritia.appvideoachatlib.db.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactDaoImpl implements ContactDao {

	private DBManager dbManager;
	
	public ContactDaoImpl(Context context) {
		dbManager = new DBManager(context);
	}
	
	@Override
	public int insertContactInfo(ContactInfo info) {
		int rows = 0;
		// There is no check for an existing sip_account, so the same account can be stored twice.
		String sql = "insert into t_contact_info(sip_account,user_name,user_name_alias,address) values(?,?,?,?)";
		rows = dbManager.execSQL(sql, new Object[]{info.getSipAccount(),info.getUsername(),info.getUsernameAlias(),info.getAddress()});
		return rows;
	}

	@Override
	public List<ContactInfo> queryContactInfos() {
		List<ContactInfo> contactInfos = null;
		String sql = "select * from t_contact_info";
		Cursor cursor = dbManager.queryTheCursor(sql, null);
		if (cursor!=null) {
			contactInfos = new ArrayList<ContactInfo>();
			while(cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String sipAccount = cursor.getString(cursor.getColumnIndex("sip_account"));
				String userName = cursor.getString(cursor.getColumnIndex("user_name"));
				String userNameAlias = cursor.getString(cursor.getColumnIndex("user_name_alias"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				ContactInfo info = new ContactInfo(_id, sipAccount, userName, userNameAlias, address);
				contactInfos.add(info);
			}
			cursor.close();
		}
		return contactInfos;
	}

	@Override
	public List<ContactInfo> queryContactsByAliasorSip(String searcherStr) {
		List<ContactInfo> contactInfos = null;
		String sql = "select * from t_contact_info where user_name_alias like ? or sip_account like ?";
		// Wraps the search text in % wildcards, so "12" matches any alias or account that contains
		// 12, such as "1012"; a % or _ typed by the user also acts as a wildcard.
		String pattern = "%"+searcherStr+"%";
		// The same pattern is bound twice, once for each LIKE, so a row matches when either column
		// contains the text.
		String[] args = new String[]{pattern, pattern};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		// Logs the SQL template only; the search text stays in args and is not logged.
		Log.i("sql", sql);
		if (cursor!=null) {
			contactInfos = new ArrayList<ContactInfo>();
			while(cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String sipAccount = cursor.getString(cursor.getColumnIndex("sip_account"));
				String userName = cursor.getString(cursor.getColumnIndex("user_name"));
				String userNameAlias = cursor.getString(cursor.getColumnIndex("user_name_alias"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				ContactInfo info = new ContactInfo(_id, sipAccount, userName, userNameAlias, address);
				contactInfos.add(info);
			}
			cursor.close();
		}
		return contactInfos;
	}
	
	@Override
	public ContactInfo queryContactInfo(int id) {
		ContactInfo info = null;
		String sql = "select * from t_contact_info where _id=?";
		String[] args = new String[]{id+""};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		// moveToFirst is false when no row has this _id, which leaves info null.
		if (cursor!=null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String sipAccount = cursor.getString(cursor.getColumnIndex("sip_account"));
			String userName = cursor.getString(cursor.getColumnIndex("user_name"));
			String userNameAlias = cursor.getString(cursor.getColumnIndex("user_name_alias"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			info = new ContactInfo(_id, sipAccount, userName, userNameAlias, address);
		}
		if (cursor!=null) {
			cursor.close();
		}
		return info;
	}

	@Override
	public ContactInfo queryContactInfoBySipAccount(String sipAccount) {
		ContactInfo info = null;
		String sql = "select * from t_contact_info where sip_account=?";
		// sipAccount+"" turns null into the text "null", which is then matched literally.
		String[] args = new String[]{sipAccount+""};
		Cursor cursor = dbManager.queryTheCursor(sql, args);
		// With duplicate accounts only the first row the cursor yields is returned.
		if (cursor!=null && cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String account = cursor.getString(cursor.getColumnIndex("sip_account"));
			String userName = cursor.getString(cursor.getColumnIndex("user_name"));
			String userNameAlias = cursor.getString(cursor.getColumnIndex("user_name_alias"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			info = new ContactInfo(_id, account, userName, userNameAlias, address);
		}
		if (cursor!=null) {
			cursor.close();
		}
		return info;
	}

	/* (non-Javadoc)
	 * @see com.garritia.appvideoachatlib.db.dao.ContactDao#updateContact(com.garritia.appvideoachatlib.db.model.ContactInfo)
	 */
	@Override
	public int updateContact(ContactInfo info) {
		int rows = 0;
		// user_name is not in the set list, so an update keeps the stored user name whatever the
		// ContactInfo holds.
		String sql = "update t_contact_info set user_name_alias=?, sip_account=?, address=? where _id=?";//根据id修改
		// A null alias, account or address is bound as-is, so it is stored as NULL as on insert.
		String[] args = new String[]{info.getUsernameAlias(),info.getSipAccount(),info.getAddress() ,info.getId()+""};
		// Returns whatever DBManager.execSQL reports; no row changes when info.getId() matches no
		// _id.
		rows = dbManager.execSQL(sql, args);
		return rows;
	}
	
	@Override
	public int deleteContactInfo(int id) {
		int rows = 0;
		String sql = "delete from t_contact_info where _id=?";//根据id删除
		String[] args = new String[]{id+""};
		rows = dbManager.execSQL(sql, args);
		return rows;
	}

	@Override
	public int deleteContactInfo() {
		// 1=1 matches every row, so this overload removes all contacts, unlike
		// deleteContactInfo(int).
		String sql = "delete from t_contact_info where 1=1";
		String[] args = new String[]{};
		return dbManager.execSQL(sql, args);
	}

}
