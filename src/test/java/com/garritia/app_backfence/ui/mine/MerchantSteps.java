package com.garritia.app_backfence.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appkits.resource.ObjectUtil;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What the merchant job tests share: the merchant's way in, waiting for a screen, a picked image, a server call. */
class MerchantSteps {
	static final MallAgent agent = MallAgent.getInstance();
	final AppHost host = new AppHost();

	/** Logs in as the merchant of shop 1 and opens the shop home by the Mine tab's shop row. */
	Activity shopHome() {
		Activity main = host.login("13800000002", "123456");
		main.findViewById(R.id.RelativeLayout4).performClick();
		host.run(300);
		return open(main.findViewById(R.id.rl_shop), MerchantShopMainActivity.class);
	}

	/** Clicks v and follows the app to the screen it opens. */
	<T extends Activity> T open(View v, Class<T> screen) {
		Activity from = host.run(0);
		v.performClick();
		return next(from, screen);
	}

	/** Follows the app until it has opened a new screen of the class (at most AppHost.WAIT). */
	<T extends Activity> T next(Activity from, Class<T> screen) {
		assertTrue(host.until(() -> host.run(0) != from && screen.isInstance(host.run(0))));
		return screen.cast(host.run(0));
	}

	/** Lets the app run until the condition holds (at most AppHost.WAIT). */
	void until(BooleanSupplier condition) {
		assertTrue(host.until(condition));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The message of the dialog shown last. */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Answers the picture picker that the screen has just opened with an image file of the project. */
	static void pick(Activity a, String drawable) {
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri image = Uri.fromFile(new File("src/main/res/drawable/" + drawable + ".png").getAbsoluteFile());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
	}

	/** The decoded reply of one request through the app's MallAgent. */
	static <T> T call(Consumer<OnHttpResultListener> request) throws Exception {
		CompletableFuture<String> body = new CompletableFuture<String>();
		request.accept(body::complete);
		return ObjectUtil.decode(body.get(10, TimeUnit.SECONDS));
	}
}
