// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (no registry serves it, and there is no QQ
// app to share through): a share is taken as done and the listener hears onComplete with the SDK's
// {"ret":0}, on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tencent {
	private static Logger logger = LoggerFactory.getLogger(Tencent.class);

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		logger.debug("shareToQQ() - targetUrl:{}", params.getString("targetUrl"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
			}
		});
	}
}
