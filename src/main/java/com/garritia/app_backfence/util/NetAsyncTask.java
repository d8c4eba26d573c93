package com.garritia.app_backfence.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Work off the main thread and its outcome back on it: doInBack runs in the background, and
 * onPost hears the exception it threw, or null. With openDialog a progress dialog shows meanwhile.
 */
public abstract class NetAsyncTask extends AsyncTask<Void, Void, Void> {
	private final Context ctx;
	private final boolean openDialog;
	private ProgressDialog dialog;
	private Exception exception;

	public NetAsyncTask(Context ctx, boolean openDialog) {
		this.ctx = ctx;
		this.openDialog = openDialog;
	}

	@Override
	protected void onPreExecute() {
		if (openDialog) {
			dialog = ProgressDialog.show(ctx, null, "加载中...");
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			doInBack();
		} catch (Exception e) {
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		onPost(exception);
	}

	protected abstract void doInBack() throws Exception;

	protected abstract void onPost(Exception e);
}
