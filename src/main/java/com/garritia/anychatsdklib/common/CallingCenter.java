package com.garritia.anychatsdklib.common;

import android.content.Context;

/**
 * Holds the call screen in front; each video screen sets itself here when it resumes.
 */
public class CallingCenter {

	public static Context mContext;
}
