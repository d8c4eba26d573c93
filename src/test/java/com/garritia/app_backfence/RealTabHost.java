package com.garritia.app_backfence;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Take the place of Robolectric's ShadowTabHost and its TabSpec shadow (which add each tab's
 * indicator to the TabHost itself and never hide a tab's content), so that TabHost runs as on a
 * device (robolectric.properties names both).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
