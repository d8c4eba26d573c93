/*
 * Builds a two-button alert dialog in one call and returns it without showing it, so the caller
 * must call show(). icon is a drawable resource id, and either button also closes the dialog.
 */
package com.garritia.appvideoachatlib.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button alert (e.g. the confirm-exit question).
 */
public class CustomDialog {

	public static AlertDialog create(Context context, int icon, String title, String msg, String positiveText,
			DialogInterface.OnClickListener positive, String negativeText, DialogInterface.OnClickListener negative) {
		return new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).create();
	}
}
