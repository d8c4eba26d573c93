package com.garritia.app_backfence.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.app_backfence.AppHost;

import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.actMgr.app.pojo.ActMember;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the event tests need on the screen (open one with the extras its callers pass, read lists and
 * dialogs), and on the server before a screen opens (groups, events, other users' moves),
 * done through the app's MallAgent, and reads of the server's answers.
 */
class EventSetup {
	static final MallAgent AGENT = MallAgent.getInstance();

	static <T> T call(Consumer<MallAgent.OnHttpResultListener> request) throws Exception {
		return AppHost.call(request);
	}

	static <T extends OperateResult> T ok(T result) {
		assertEquals(result.getResultDesc(), OperateResult.RESULT_CODE_SUCCEED, result.getResultCode());
		return result;
	}

	/** Now plus the given days, as the server writes times. */
	static String at(double days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + (long) (days * 86400000L)));
	}

	/** A group of the given interest that the user creates; returns its id. */
	static int group(int user, String name, int interest) throws Exception {
		Group g = ok(call(l -> AGENT.getCreateGroup(name, "" + interest, "" + user, null, null, l)));
		return g.getGroupID();
	}

	/** An event the user creates in the group: sign-up until tomorrow, held the day after; returns its id. */
	static int event(int user, int group, String name) throws Exception {
		ok(call(l -> AGENT.createActivity(name, "1", "" + user, "" + group, at(1), at(2), at(2.1), "0", name + "，欢迎参加", "小区活动室",
				"20", "2", l)));
		return joined(user, name).getActID();
	}

	/** The user's event of that name, or null. */
	static Act joined(int user, String name) throws Exception {
		ListOperateResult<Act> acts = ok(call(l -> AGENT.queryJoinedAct("" + user, l)));
		for (Act a : acts.getList()) {
			if (a.getActName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	/** The nicknames of the event's members. */
	static List<String> members(int act) throws Exception {
		ListOperateResult<ActMember> r = ok(call(l -> AGENT.queryActivityMembers("" + act, l)));
		List<String> names = new ArrayList<String>();
		for (ActMember m : r.getList()) {
			names.add(m.getUserNickName());
		}
		return names;
	}

	/** Opens a screen as its callers do, with extras given as name, value, name, value…, and lets it load. */
	static Activity open(AppHost host, Class<? extends Activity> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		host.open(intent);
		return host.run(2000);
	}

	/** The message of the dialog on top, which is then closed with its button. */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** The texts a view shows, each followed by "|". */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The texts of a list's row (position 0 of an XListView is its header). */
	static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}
}
