package com.garritia.appkits.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdaptiveUtilTest {

	@Test
	public void designPixelsScaleToTheScreen() {
		Context context = RuntimeEnvironment.getApplication();
		int dw = AdaptiveUtil.getScreenWidthPixels(context);
		int dh = AdaptiveUtil.getScreenHeightPixels(context);
		assertEquals(1080, dw);
		assertEquals(1920, dh);
		// a full-screen popup drawn 720x1280 on the design fills the screen
		assertEquals(dw, AdaptiveUtil.getScaleW(720, 1, dw, 720));
		assertEquals(dh, AdaptiveUtil.getScaleH(1280, 1.0f, dh, 1280));
		assertEquals(150, AdaptiveUtil.getTranslateX(100, dw, 720));
		assertEquals(300, AdaptiveUtil.getTranslateY(200, dh, 1280));
		// font sizes take the design width first: getFontSize(30, designWidth, dw)
		assertEquals(45, AdaptiveUtil.getFontSize(30, 720, dw));
	}
}
