/*
 * Covers the activities tab's "more" link when nothing is recommended, and creating an event from
 * the tab's "+" menu. It logs in as user 1, who has one group, and checks that "more" starts the
 * interest picker with the user's interests selected. It opens the create screen and checks that a
 * missing name is refused with a toast and sends nothing. It then fills the form, picks the group
 * in GroupListActivity and sets three times through the date and time dialogs. Last, it reads the
 * new event back through EventSetup to check each saved field. A fresh ApiServer runs for each
 * test.
 */
package com.garritia.app_backfence.ui.activity;

import static com.garritia.app_backfence.ui.activity.EventSetup.group;
import static com.garritia.app_backfence.ui.activity.EventSetup.joined;
import static com.garritia.app_backfence.ui.activity.EventSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.mine.InterestManyListActivity;
import com.garritia.backfence.actMgr.app.pojo.Act;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * Jobs 6.1 ("more" with nothing recommended) and 6.2: the tab's "+" creates an event in a group
 * picked from the user's groups, with times from the date and time dialogs; a missing name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateActivityTest {
	/**
	 * Started in start and stopped in stop, so every test runs against an empty server.
	 */
	private ApiServer server;
	private final AppHost host = new AppHost();

	@Before
	public void start() throws Exception {
		server = ApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void moreOpensInterestsAndPlusCreatesAnEvent() throws Exception {
		// The group id is kept so the created event's group can be compared with it at the end.
		int badminton = group(1, "羽毛球群", 1);
		Activity main = host.login("13800000001", "123456");
		main.findViewById(R.id.RelativeLayout2).performClick();
		host.run(2000);
		View tab = (View) main.findViewById(R.id.tabhost).getParent();

		// nothing recommended: "more" offers the interests, the user's own selected
		View more = tab.findViewById(R.id.rl_recommend_more);
		// With no other user's events, nothing is recommended, so the "more" link shows.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The started Intent is only inspected; the interest screen is never run.
		Intent interests = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InterestManyListActivity.class.getName(), interests.getComponent().getClassName());
		// The user's interest ids are expected as 1 and 3, joined by "|".
		assertEquals("1|3", interests.getStringExtra("select_interestId"));

		tab.findViewById(R.id.rl_add).performClick();
		// The "+" opens a popup, and item position 1 of its list leads to the create screen.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) menu.findViewById(R.id.lv_add_lay)).performItemClick(null, 1, 0);
		Activity create = host.run(CreateActivityActivity.class);

		// a missing name is refused before anything is sent
		create.findViewById(R.id.tv_create_act).performClick();
		// The toast is checked at once, since the refusal happens before any request.
		assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
		host.run(1000);
		// Asking the server for an event with an empty name proves nothing was created.
		assertNull(joined(1, ""));

		((EditText) create.findViewById(R.id.et_type)).setText("周末羽毛球");
		create.findViewById(R.id.et_group).performClick();
		// The group picker lists the groups the user is in.
		Activity groups = host.run(GroupListActivity.class);
		ListView list = (ListView) groups.findViewById(R.id.lv_interest_list);
		// Position 1 skips the list header; the trailing "|" comes from EventSetup.texts.
		assertEquals("羽毛球群|", row(list, 1));
		list.performItemClick(null, 1, 0);
		host.show();
		groups.findViewById(R.id.ll_finish).performClick();
		assertTrue(groups.isFinishing());
		// Brings the create screen back to the front after the picker finishes, so its field shows
		// the chosen group.
		host.back(create);
		assertEquals("羽毛球群", ((EditText) create.findViewById(R.id.et_group)).getText().toString());

		((EditText) create.findViewById(R.id.et_introd)).setText("自带球拍");
		((EditText) create.findViewById(R.id.et_address)).setText("小区体育馆");
		((EditText) create.findViewById(R.id.et_cost)).setText("30");
		Calendar day = Calendar.getInstance();
		// Two days ahead keeps sign-up at 08:00, start at 10:00 and end at 12:00 all in the future
		// and in order.
		day.add(Calendar.DAY_OF_MONTH, 2);
		pick(create, R.id.et_register_time, day, 8);
		pick(create, R.id.et_time, day, 10);
		pick(create, R.id.et_time_end, day, 12);
		// The pattern has literal Chinese characters and two spaces; for the 5th of June it gives
		// "06月05日  10:00".
		assertEquals(new SimpleDateFormat("MM月dd日  10:00").format(day.getTime()), ((TextView) create.findViewById(R.id.et_time)).getText().toString());
		host.show();
		create.findViewById(R.id.tv_create_act).performClick();
		// Gives the create request time to answer before the toast and finish are checked.
		host.run(3000);
		assertEquals("创建活动成功", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());

		// The server's copy is read, so the check covers what was sent, not just what the screen
		// shows.
		Act act = joined(1, "周末羽毛球");
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(Integer.valueOf(badminton), act.getGroupID());
		// The registration time is passed as the failure message, so a mismatch shows the actual
		// value.
		assertTrue(act.getActRegistTime(), act.getActRegistTime().startsWith(date + " 08:00"));
		assertTrue(act.getActStartTime().startsWith(date + " 10:00"));
		assertTrue(act.getActStopTime().startsWith(date + " 12:00"));
		assertEquals(Integer.valueOf(30), act.getActBudget());
		assertEquals("小区体育馆", act.getActAddress());
	}

	/** Taps a time field and sets its date and time picker dialog to the day at the hour. */
	private static void pick(Activity screen, int field, Calendar day, int hour) {
		// Tapping the field opens its dialog, which is then taken as the latest dialog.
		screen.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The pickers sit deep in the dialog's window, so the search starts at the decor view.
		View root = dialog.getWindow().getDecorView();
		DatePicker date = find(root, DatePicker.class);
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		TimePicker time = find(root, TimePicker.class);
		time.setHour(hour);
		time.setMinute(0);
		// Confirming with the positive button is what writes the chosen date and time into the
		// field.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the button's handlers, so the field's text is set before the next pick.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A depth-first search that returns the first view of the type, checking the given view itself
	 * first; it returns null if there is none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
