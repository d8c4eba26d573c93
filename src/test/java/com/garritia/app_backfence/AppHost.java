package com.garritia.app_backfence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.LoginActivity;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.service.MusicService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's part of a start under Robolectric: launches the manifest's launcher Activity, lets the
 * main looper and the app's own threads run, follows each Activity the app starts by itself, and
 * prints and saves (target/screens/*.png) what each screen shows.
 */
public class AppHost {

	/** How long a test waits on the app before it fails: long enough for a loaded machine. */
	public static final long WAIT = 30000;

	private Activity current;
	private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	private int shots;

	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Android creates the service the Application binds and hands its binder to the connection
		// (Robolectric handed it none)
		Intent music = new Intent(app, MusicService.class);
		IBinder binder = Robolectric.setupService(MusicService.class).onBind(music);
		for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
			c.onServiceConnected(music.getComponent(), binder);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(intent);
	}

	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			current = c.get();
			return current;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the app for up to ms, following the Activities it starts; returns the one on top. */
	public Activity run(long ms) {
		return run(ms, null);
	}

	/** As run(ms), stopping as soon as an Activity of the class until is on top. */
	public Activity run(long ms, Class<? extends Activity> until) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && (until == null || !until.isInstance(current))) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			followServices();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				show();
				open(next);
				end = System.currentTimeMillis() + ms;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return current;
	}

	/** Creates and starts the services the app started and destroys those it stopped, as Android does. */
	private void followServices() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (!services.containsKey(i.getComponent())) {
				try {
					services.put(i.getComponent(), Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			services.get(i.getComponent()).startCommand(0, 0);
		}
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> c = services.remove(i.getComponent());
			if (c != null) {
				c.destroy();
			}
		}
	}

	/** Launches the app and logs in on its login screen as a user would; returns the screen after. */
	public Activity login(String userName, String passWord) {
		launch();
		Activity login = run(10000, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText(userName);
		((EditText) login.findViewById(R.id.login_password)).setText(passWord);
		login.findViewById(R.id.login_submit).performClick();
		return run(20000, MainActivity.class);
	}

	/** Prints the texts a screen shows and saves a PNG of it. */
	public void show() {
		if (current == null) {
			return;
		}
		View root = current.getWindow().getDecorView();
		StringBuilder sb = new StringBuilder("== " + current.getClass().getSimpleName() + ":");
		texts(root, sb);
		System.out.println(sb);
		int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d_%s.png", ++shots, current.getClass().getSimpleName())))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
				t = "[" + ((EditText) v).getHint() + "]";
			}
			if (t.length() > 0) {
				sb.append(" | ").append(t);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Sends one request through the app's MallAgent (to set up or read the server) and returns the decoded reply. */
	public static <T> T call(Consumer<MallAgent.OnHttpResultListener> request) throws Exception {
		CompletableFuture<String> body = new CompletableFuture<String>();
		request.accept(body::complete);
		return ObjectUtil.decode(body.get(10, TimeUnit.SECONDS));
	}

	/** As run(ms, until), waiting as long as WAIT. */
	public Activity run(Class<? extends Activity> until) {
		return run(WAIT, until);
	}

	/** As until(ms, condition), waiting as long as WAIT. */
	public boolean until(java.util.function.BooleanSupplier condition) {
		return until(WAIT, condition);
	}

	/** Runs the app as run(ms) does until the condition holds; whether it held within ms. */
	public boolean until(long ms, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			run(100);
		}
		return true;
	}

	/** The message of the alert dialog on top, or "" when none is showing. */
	public static String dialogMessage() {
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** From the main screen, 我的 → 设置 as a user taps them; returns the settings screen. */
	public Activity settings(Activity main) {
		main.findViewById(R.id.RelativeLayout4).performClick();
		run(300);
		main.findViewById(R.id.rl_setting).performClick();
		return run(5000, com.garritia.app_backfence.ui.mine.SettingActivity.class);
	}

	/** The app in front (true: its task on top, as Android reports it) or in the background. */
	public void inFront(boolean front) {
		Application app = RuntimeEnvironment.getApplication();
		java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = new java.util.ArrayList<android.app.ActivityManager.RunningTaskInfo>();
		if (front) {
			android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();
			top.topActivity = current.getComponentName();
			tasks.add(top);
		}
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/**
	 * Android's return to an Activity below a finished one: restarts and resumes it (the screens
	 * read a picker's choice in onRestart) and makes it the current one.
	 */
	public Activity back(Activity below) {
		android.app.Instrumentation i = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		i.callActivityOnRestart(below);
		i.callActivityOnStart(below);
		i.callActivityOnResume(below);
		current = below;
		return below;
	}

	/** The texts a view and its children show, as show() prints them. */
	/** The text of the screen's TextView id. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The time the given hours from now, as the server takes an event's times. */
	public static String inHours(int hours) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + hours * 3600000L));
	}

	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}
}
