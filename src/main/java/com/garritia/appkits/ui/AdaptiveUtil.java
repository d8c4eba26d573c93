package com.garritia.appkits.ui;

import android.content.Context;

/**
 * Layouts are drawn on a design screen (720x1280 for the phone screens, 1280x800 for the door
 * units). Every size, offset and font size in design pixels is scaled by the ratio of the real
 * screen to the design: value * screen / design, e.g. 720 design pixels on a 720-wide design
 * fill the screen width.
 */
public class AdaptiveUtil {

	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * A width of value design pixels, times scale, on a screen screenWidth pixels wide.
	 */
	public static int getScaleW(int value, float scale, int screenWidth, int designWidth) {
		return (int) (value * scale * screenWidth / designWidth);
	}

	/**
	 * A height of value design pixels, times scale, on a screen screenHeight pixels high.
	 */
	public static int getScaleH(int value, float scale, int screenHeight, int designHeight) {
		return (int) (value * scale * screenHeight / designHeight);
	}

	/**
	 * A horizontal offset of value design pixels.
	 */
	public static int getTranslateX(int value, int screenWidth, int designWidth) {
		return getScaleW(value, 1, screenWidth, designWidth);
	}

	/**
	 * A vertical offset of value design pixels.
	 */
	public static int getTranslateY(int value, int screenHeight, int designHeight) {
		return getScaleH(value, 1, screenHeight, designHeight);
	}

	/**
	 * A font size in screen pixels (for TypedValue.COMPLEX_UNIT_PX) from size design pixels.
	 * Note the order: design width before screen width.
	 */
	public static int getFontSize(int size, int designWidth, int screenWidth) {
		return getScaleW(size, 1, screenWidth, designWidth);
	}
}
