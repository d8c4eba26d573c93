/*
 * Asks a server whether a newer build of this app exists and tells the user on the UI side.
 * checkForDialog stores the listeners and the notice type, then checkForUpdates starts a worker
 * thread. The worker checks the network, posts the package name with sendPostByHttpClient, and
 * hands the JSON body to parseJson, which compares the server's versionCode with the installed
 * one. Each outcome is posted to handler as a message code, so dialogs, notifications and toasts
 * run on the handler's thread. The listeners, mTypeOfNotice and mThread are written by the caller
 * and read by the worker.
 */
package com.garritia.appkits.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.garritia.appkits.R;
import com.garritia.appkits.network.HttpConnection;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.service.DownloadService;
import com.garritia.common.app.pojo.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to perform a check for app updates.
 */


public class CustomUpdateChecker {
	private final static Logger logger = LoggerFactory.getLogger(CustomUpdateChecker.class);
	private final static String NOTICE_TYPE_KEY = "type";
	/**
	 * Values for mTypeOfNotice; parseJson picks the message kind from them.
	 */
	private final static int NOTICE_DIALOG = 1;
	private final static int NOTICE_NOTIFICATION = 2;

	private static final String TAG = "UpdateChecker";

	/**
	 * Handler message codes: SHOWDIALOG and SHOWNOTIFICATION carry a ShowContentAndApkUrl in
	 * msg.obj, while the other two are sent empty.
	 */
	private final int SHOWDIALOG = 1;
	private final int SHOWNOTIFICATION = 2;
	private final int NOT_NETWORK = 3;
	private final int NOT_UPDATE = 4;

	private INegativeListener negativeListener;

	private IPositiveListener positiveListener;

	/**
	 * checkForDialog sets this before the thread starts, and parseJson reads it on the worker. The
	 * default 0 matches neither type, so a newer version would then produce no message.
	 */
	private int mTypeOfNotice;

	/**
	 * Replaced by each new check. parseJson runs on this thread and interrupts it.
	 */
	private Thread mThread;

	private Context mContext;

	/**
	 * When false, the no-network and no-update cases stay silent. The dialog and the notification
	 * are shown either way. The default is false.
	 */
	private boolean isShow = false;

	public CustomUpdateChecker(Context context) {
		mContext = context;
	}

	/**
	 * Created without an explicit Looper, so it is bound to the Looper of the thread that
	 * constructs the checker; the worker posts here to get UI work off its own thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// For empty messages obj is null; the cast still succeeds, and object is only
			// dereferenced in the first two cases.
			ShowContentAndApkUrl object = (ShowContentAndApkUrl) msg.obj;
			switch (msg.what) {
				case SHOWDIALOG:
					showDialog(object.content, object.apkUrl);
					break;
				case SHOWNOTIFICATION:
					showNotification(object.content, object.apkUrl);
					break;

				case NOT_NETWORK:
					if (isShow) {
						Toast.makeText(mContext, "没有网络连接.", Toast.LENGTH_SHORT).show();
					}
					break;

				case NOT_UPDATE:
					if (isShow) {
						// A failing toast, for example a missing string resource, is only logged.
						try {
							Toast.makeText(mContext, mContext.getString(R.string.app_no_new_update), Toast.LENGTH_SHORT)
									.show();
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
					break;

			}
		}
	};

	/**
	 * Returns at once. The url is the POST endpoint and packageName is sent as appName; the result
	 * arrives later through handler.
	 */
	public void checkForDialog(IPositiveListener positiveListener, INegativeListener negativeListener, String url,
			String packageName) {
		mTypeOfNotice = NOTICE_DIALOG;
		this.negativeListener = negativeListener;
		this.positiveListener = positiveListener;

		checkForUpdates(url, packageName);
	}

	private void checkForUpdates(final String url, final String packageName) {

		// Network I/O runs on a new thread per call, keeping it off the caller's thread.
		mThread = new Thread() {

			@Override
			public void run() {
				String result;
				if (Network.isAvailable(mContext)) {
					logger.debug("CustomUpdateChecker - checkForUpdates() Network.isAvailable");
					result = sendPostByHttpClient(url, packageName);
					// null covers both a non-200 status and any exception, and both are reported
					// as no update.
					if (result != null) {
						parseJson(result);
					} else {
						logger.debug("parseJson() - 没有发现新版本");
						handler.sendEmptyMessage(NOT_UPDATE);
						Log.e(TAG, "can't get app update json");
					}
				} else {
					logger.debug("CustomUpdateChecker - checkForUpdates() Network not isAvailable");
					handler.sendEmptyMessage(NOT_NETWORK);
				}
			}

		};
		mThread.start();
	}

	/**
	 * Reads the whole response line by line and joins the lines without separators, which suits a
	 * single JSON body; returns null if anything throws.
	 */
	protected String sendPost() {
		InputStream inputStream = null;
		BufferedReader reader = null;
		String result = null;
		try {
			Map<String, String> params = new HashMap<>();
			params.put("cmd", "CHECK_VERSION");
			params.put("appName", "com.garritia.app.smartcommunity");
			params.put("os", "ANDROID");
			inputStream = HttpConnection
					.post("http://192.168.1.126:8080/SmartCommunityWeb/servlet/AppServlet?cmd=CHECK_VERSION", params);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			StringBuilder strBuilder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				strBuilder.append(line);
			}
			result = strBuilder.toString();
			logger.debug("sendPost() - result: {}", result);

		} catch (Exception e) {
			logger.error(TAG, "http post error", e);

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return result;
	}

	/**
	 * Sends appName and os as a form-encoded POST body. Returns the body only on HTTP 200; any
	 * other status or an exception gives null.
	 */
	public String sendPostByHttpClient(String url, String packageName) {
		logger.debug("CustomUpdateChecker - url:{}, packageName:{}", url, packageName);
		InputStream inputStream = null;
		BufferedReader bReader = null;
		String result = null;
		try {
			Map<String, String> params = new HashMap<>();
			params.put("appName", packageName);
			params.put("os", "ANDROID");

			List<NameValuePair> mNameValuePairs = new ArrayList<>();
			if (params != null) {
				for (String key : params.keySet()) {
					mNameValuePairs.add(new BasicNameValuePair(key, params.get(key) + ""));
				}
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			// 设置请求头信息
			httpPost.setHeader("Host", httpPost.getURI().getPort() == -1 ? httpPost.getURI().getHost()
					: httpPost.getURI().getHost() + ":" + httpPost.getURI().getPort());
			httpPost.setHeader("Connection", "Keep-Alive");
			httpPost.setHeader("X-RJSVR-Request-Sign", App.getSign());

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mNameValuePairs);
			httpPost.setEntity(entity);

			httpPost.getURI();
			logger.debug("CustomUpdateChecker - URL:{},packageName:{}", httpPost.getURI(), packageName);
			HttpResponse httpResponse = httpClient.execute(httpPost);

			int resCode = httpResponse.getStatusLine().getStatusCode();
			// Any non-200 status leaves result null without reading the body.
			if (resCode == HttpStatus.SC_OK) {
				// 获取返回数据
				inputStream = httpResponse.getEntity().getContent();

				bReader = new BufferedReader(new InputStreamReader(inputStream));

				String line = null;
				StringBuilder strBuilder = new StringBuilder();
				while ((line = bReader.readLine()) != null) {
					strBuilder.append(line);
				}
				result = strBuilder.toString();
				logger.debug("sendPostByHttpClient() - result: {}", result);

			}
		} catch (Exception e) {
			logger.error(TAG, "http post error", e);
		} finally {
			// Closing the reader also closes the wrapped stream; the second close follows.
			if (bReader != null) {
				try {
					bReader.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return result;
	}

	/**
	 * Runs on the worker thread and expects the keys versionLog, downloadUrl and versionCode. An
	 * update is offered only when the server code is strictly higher: server 12 against installed
	 * 11 posts a message, while 11 against 11 posts NOT_UPDATE.
	 */
	private void parseJson(String result) {
		logger.debug(" start parseJson json:{}", result);
		mThread.interrupt();
		// Gives the worker thread a Looper; since each check uses a fresh thread, prepare runs
		// once per thread as Looper requires.
		Looper.prepare();
		try {
			JSONObject json = new JSONObject(result);
			String updateMessage = json.getString("versionLog");
			String apkUrl = json.getString("downloadUrl");

			int apkCode = json.getInt("versionCode");
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			int versionCode = pInfo.versionCode;
			logger.debug("parseJson updateMessage:{},apkUrl:{},apkCode:{},versionCode:{}", updateMessage,apkUrl,apkCode,versionCode);
			if (apkCode > versionCode) {
				ShowContentAndApkUrl showData = new ShowContentAndApkUrl(updateMessage, apkUrl);
				logger.debug("parseJson - mTypeOfNotice:{}",mTypeOfNotice);
				Message msg = new Message();
				if (mTypeOfNotice == NOTICE_NOTIFICATION) {
					msg.what = SHOWNOTIFICATION;
					msg.obj = showData;
					handler.sendMessage(msg);

				} else if (mTypeOfNotice == NOTICE_DIALOG) {
					msg.what = SHOWDIALOG;
					msg.obj = showData;
					handler.sendMessage(msg);
				}
			} else {
				logger.debug("parseJson() - 没有发现新版本");
				handler.sendEmptyMessage(NOT_UPDATE);
			}

		} catch (JSONException e) {
			logger.error(TAG, "parse json error", e);

		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Runs on the handler's thread. It uses whichever listeners are set when it runs.
	 */
	public void showDialog(String updateMessage, String apkUrl) {
		logger.debug("showDialog - content:{}, apkUrl:{}",updateMessage, apkUrl);
		CustomDialog customDialog = new CustomDialog();
		customDialog.setNegativeListener(negativeListener);
		customDialog.setPositiveListener(positiveListener);
		AlertDialog dialog = customDialog.CreateBuilder(mContext, updateMessage,
				mContext.getString(R.string.newUpdateAvailable), apkUrl);
		dialog.show();
	}

	/**
	 * The URL travels under the "downloadUrl" extra, the same key showNotification uses.
	 */
	public void goToDownload(String apkUrl) {
		Intent intent = new Intent(mContext, DownloadService.class);
		intent.putExtra("downloadUrl", apkUrl);
		mContext.startService(intent);
	}

	/**
	 * Tapping the notification starts DownloadService through a PendingIntent instead of opening
	 * an activity.
	 */
	public void showNotification(String updateMessage, String apkUrl) {
		logger.debug("showNotification - content:{}, apkUrl:{}",updateMessage, apkUrl);
		Intent myIntent = new Intent(mContext, DownloadService.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("downloadUrl", apkUrl);
		// With request code 0 and FLAG_UPDATE_CURRENT, a later call rewrites the extras of the
		// existing PendingIntent, so a tap uses the newest URL.
		PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		int smallIcon = mContext.getApplicationInfo().icon;

		Notification noti = new NotificationCompat.Builder(mContext)
				.setTicker(mContext.getResources().getString(R.string.newUpdateAvailable))
				.setContentTitle(mContext.getResources().getString(R.string.newUpdateAvailable))
				.setContentText(updateMessage).setSmallIcon(smallIcon).setContentIntent(pendingIntent).build();

		// Assigning the field replaces any flags the builder set, leaving only auto-cancel, which
		// removes the notification when tapped.
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager notifier = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A fixed id means each new update notification replaces the previous one.
		int id = 0;
		notifier.notify(id, noti);

	}

	/**
	 * Listeners are read only when showDialog runs, so setting them after a check starts but
	 * before the dialog appears still takes effect.
	 */
	public void setNegativeListener(INegativeListener nl) {
		this.negativeListener = nl;
	}

	public void setPositiveListener(IPositiveListener pl) {
		this.positiveListener = pl;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Carries the update text and download URL from the worker thread to handler through msg.obj.
	 */
	class ShowContentAndApkUrl {

		String content, apkUrl;

		public ShowContentAndApkUrl(String content, String apkUrl) {
			this.content = content;
			this.apkUrl = apkUrl;
		}
	}
}
