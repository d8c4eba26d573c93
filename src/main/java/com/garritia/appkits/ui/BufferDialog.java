package com.garritia.appkits.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A waiting spinner for one request. If it is still showing timeOut ms after show(), it closes
 * itself and tells its OnTimeOutListener; a reply that dismisses it first stops the count.
 */
public class BufferDialog extends ProgressDialog {

	public interface OnTimeOutListener {
		/**
		 * Runs on the UI thread, after the dialog has been dismissed.
		 */
		void onTimeOut(ProgressDialog dialog);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long timeOut;
	private OnTimeOutListener listener;

	private final Runnable timeOutTask = new Runnable() {
		@Override
		public void run() {
			if (!isShowing()) {
				return;
			}
			dismiss();
			if (listener != null) {
				listener.onTimeOut(BufferDialog.this);
			}
		}
	};

	public BufferDialog(Context context) {
		super(context);
	}

	/**
	 * A dialog showing the text messageId that times out after timeOut ms; the caller shows it.
	 */
	public static BufferDialog createProgressDialog(Context context, long timeOut, int messageId, OnTimeOutListener listener) {
		BufferDialog dialog = new BufferDialog(context);
		dialog.timeOut = timeOut;
		dialog.listener = listener;
		dialog.setMessage(context.getString(messageId));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		handler.postDelayed(timeOutTask, timeOut);
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(timeOutTask);
		super.onStop();
	}
}
