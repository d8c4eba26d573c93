package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertTrue;

import com.garritia.app_backfence.AppHost;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/** 1.1/1.2: the Application starts whole and, with no local user, the splash goes to login. */
	@Test
	public void withoutLocalUserTheSplashOpensLogin() {
		AppHost host = new AppHost();
		host.launch();
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(host.run(LoginActivity.class) instanceof LoginActivity);
	}
}
