// Stand-in for the LeanCloud Android SDK's com.avos.avoscloud.AVOSCloud (no registry serves it):
// keeps the application context and keys that the in-process IM and push replacement run with.
package com.avos.avoscloud;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AVOSCloud {
	private static Logger logger = LoggerFactory.getLogger(AVOSCloud.class);
	public static Context applicationContext;

	public static void initialize(Context context, String applicationId, String clientKey) {
		logger.debug("initialize() - applicationId:{}", applicationId);
		applicationContext = context;
	}
}
