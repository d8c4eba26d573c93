package com.garritia.appvideoachatlib.db;

import android.content.Context;

/**
 * The appbackfencelib DBManager over the video library's own database (appVideo.db, see
 * DBHelper): its t_user_info and t_file_info have other columns than the app's tables of the same
 * names.
 */
public class DBManager extends com.garritia.appbackfencelib.db.DBManager {

	public DBManager(Context context) {
		super(DBHelper.getInstance(context));
	}
}
