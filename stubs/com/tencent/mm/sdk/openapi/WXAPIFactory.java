// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (no registry serves this
// package, and there is no WeChat app to share through). Its IWXAPI takes every share request as
// done: the handler last given to handleIntent hears a SendMessageToWX.Resp with errCode 0 (ERR_OK)
// and the request's transaction, on the main looper, as WeChat answers a finished share.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WXAPIFactory {
	private static Logger logger = LoggerFactory.getLogger(WXAPIFactory.class);

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private IWXAPIEventHandler handler;

			public boolean registerApp(String id) {
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
				handler = h;
				return true;
			}

			public boolean sendReq(BaseReq req) {
				logger.debug("sendReq() - transaction:{}", req.transaction);
				final IWXAPIEventHandler h = handler;
				final SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.transaction = req.transaction;
				if (h != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							h.onResp(resp);
						}
					});
				}
				return true;
			}
		};
	}
}
