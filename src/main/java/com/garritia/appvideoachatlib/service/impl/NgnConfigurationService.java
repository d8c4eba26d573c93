/*
 * Reads and writes typed settings through one SharedPreferences file and one Editor kept for the
 * life of the process. Every put goes into that shared Editor. A put without bCommit only stages
 * the change; commit(), or a later put with bCommit true, writes all staged changes at once,
 * including those made by other callers.
 */
package com.garritia.appvideoachatlib.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.garritia.appvideoachatlib.base.VideoApplication;
import com.garritia.appvideoachatlib.base.VideoApplicationMobile;
import com.garritia.appvideoachatlib.common.NgnConfigurationEntry;
import com.garritia.appvideoachatlib.service.INgnConfigurationService;

/**
 * The settings store: SharedPreferences named NgnConfigurationEntry.SHARED_PREF_NAME of the
 * running video application. A put without bCommit is kept in the pending edit until commit(), as
 * the callers put several values and then commit once.
 */
public class NgnConfigurationService implements INgnConfigurationService {

	private static NgnConfigurationService instance = null;

	private final SharedPreferences settings;
	/**
	 * One Editor serves all callers, and staged puts are not visible through the get methods until
	 * a commit writes them.
	 */
	private final SharedPreferences.Editor editor;

	private NgnConfigurationService(Context context) {
		settings = context.getSharedPreferences(NgnConfigurationEntry.SHARED_PREF_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	/**
	 * Needs the application context, which VideoApplication or VideoApplicationMobile sets in its
	 * onCreate before the first call.
	 */
	public static synchronized INgnConfigurationService getInstance() {
		// The context comes from VideoApplication, or from VideoApplicationMobile when the first
		// is null. If both are null, getSharedPreferences is called on null and throws
		// NullPointerException.
		if (instance == null) {
			Context context = VideoApplication.getContext();
			if (context == null) {
				context = VideoApplicationMobile.getContext();
			}
			instance = new NgnConfigurationService(context);
		}
		return instance;
	}

	@Override
	public String getString(String KEY, String defaultValue) {
		return settings.getString(KEY, defaultValue);
	}

	@Override
	public boolean putString(String KEY, String value) {
		return putString(KEY, value, false);
	}

	@Override
	public boolean putString(String KEY, String value, boolean bCommit) {
		editor.putString(KEY, value);
		// Returns true at once when only staging; with bCommit true it returns commit's result,
		// which is false when the write failed. For example, putString(k, "a") gives true without
		// writing, while putString(k, "a", true) writes and reports the outcome.
		return !bCommit || editor.commit();
	}

	@Override
	public boolean getBoolean(String KEY, boolean defaultValue) {
		return settings.getBoolean(KEY, defaultValue);
	}

	@Override
	public boolean putBoolean(String KEY, boolean value) {
		return putBoolean(KEY, value, false);
	}

	@Override
	public boolean putBoolean(String KEY, boolean value, boolean bCommit) {
		editor.putBoolean(KEY, value);
		return !bCommit || editor.commit();
	}

	@Override
	public int getInt(String KEY, int defaultValue) {
		return settings.getInt(KEY, defaultValue);
	}

	@Override
	public boolean putInt(String KEY, int value) {
		return putInt(KEY, value, false);
	}

	@Override
	public boolean putInt(String KEY, int value, boolean bCommit) {
		editor.putInt(KEY, value);
		return !bCommit || editor.commit();
	}

	@Override
	public float getFloat(String KEY, float defaultValue) {
		return settings.getFloat(KEY, defaultValue);
	}

	@Override
	public boolean putFloat(String KEY, float value) {
		return putFloat(KEY, value, false);
	}

	@Override
	public boolean putFloat(String KEY, float value, boolean bCommit) {
		editor.putFloat(KEY, value);
		return !bCommit || editor.commit();
	}

	@Override
	public boolean commit() {
		// Writes synchronously to storage before returning.
		return editor.commit();
	}
}
