package com.garritia.appkits.update;

import android.view.View;

/**
 * Told after the update dialog closed through its negative ("later") button.
 */
public interface INegativeListener {

	void onNegativeClick(View v);
}
