package com.garritia.appkits.update;

import android.view.View;

/**
 * Told after the update dialog closed through its positive button and the download started.
 */
public interface IPositiveListener {

	void onPositiveClick(View v);
}
