/*
 * Opens CopyOfMainActivity after a ChatFixture login and checks its community chat room in both
 * directions. A message that another user posts through ImCommand must appear in the list. A
 * message typed and sent here must reach a listener for user2 with the right conversation and
 * text, then show below the first. texts() reads all rows back as one string, so each state is
 * compared whole.
 */
package com.garritia.app_backfence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.group.ChatFixture;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ImCommand;

/** 3.5: the community chat room on the home page of CopyOfMainActivity (MainActivity never starts it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyOfMainActivityTest {
	/**
	 * stop reads its server, so the test assigns this first.
	 */
	private ChatFixture f;
	private CopyOfMainActivity home;

	@After
	public void stop() {
		f.server.stop();
	}

	/**
	 * Joins the textContent of every data row, with a '|' after each: two rows give "大家好|晚上好|", an
	 * empty list gives "". Rows are built afresh through getView with no view to reuse, so this
	 * reads the adapter's data.
	 */
	private String texts() {
		ListView list = (ListView) home.findViewById(R.id.listview);
		// The ListView's adapter is a HeaderViewListAdapter; unwrapping it keeps row indices to
		// messages only.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			sb.append(((TextView) rows.getView(i, null, list).findViewById(R.id.textContent)).getText()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void chatsInTheCommunityRoom() throws Exception {
		f = new ChatFixture();
		f.login();
		home = (CopyOfMainActivity) f.host.open(new Intent(RuntimeEnvironment.getApplication(), CopyOfMainActivity.class));
		f.host.inFront(true);

		ImCommand.post("user2", "community1", "大家好");
		assertTrue(f.host.until(() -> texts().equals("大家好|")));
		// The listener is registered before sending, so the outgoing message cannot pass unheard.
		BlockingQueue<JSONObject> heard = ImCommand.listen("user2");
		((TextView) home.findViewById(R.id.textEdit)).setText("晚上好");
		home.findViewById(R.id.sendBtn).performClick();
		// Waits at most 10 seconds for the sent message to reach user2.
		JSONObject msg = heard.poll(10, TimeUnit.SECONDS);
		assertEquals("community1", msg.getString("conv"));
		assertEquals("晚上好", msg.getString("text"));
		// The sent text comes after the received one, in that order.
		assertTrue(f.host.until(() -> texts().equals("大家好|晚上好|")));
		assertEquals(View.VISIBLE, home.findViewById(R.id.listview).getVisibility());
		f.host.show();
	}
}
