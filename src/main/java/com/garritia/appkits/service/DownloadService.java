/*
 * Handles each start request on the IntentService worker thread: onHandleIntent picks the target
 * file, download streams the reply into it, and only a finished download leads to the installer
 * intent; a failed one is logged and its partial file removed.
 */
package com.garritia.appkits.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Started by the update dialog with the extra "downloadUrl": downloads that file into the app's
 * download folder under the URL's last path segment, then opens it with the package installer.
 */
public class DownloadService extends IntentService {
	private static Logger logger = LoggerFactory.getLogger(DownloadService.class);

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = (intent == null) ? null : intent.getStringExtra("downloadUrl");
		logger.debug("onHandleIntent() - downloadUrl:{}", url);
		if (url == null) {
			return;
		}
		// External download folder when there is one, else internal files; a URL with no path
		// segment is saved as update.apk.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		String name = Uri.parse(url).getLastPathSegment();
		File file = new File(dir != null ? dir : getFilesDir(), name != null ? name : "update.apk");
		try {
			download(url, file);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			file.delete();
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// A service has no task of its own to start the activity in.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Any status but 200 fails here, before the file is opened, so no file is created.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		logger.debug("download() - saved {} bytes to {}", file.length(), file);
	}
}
