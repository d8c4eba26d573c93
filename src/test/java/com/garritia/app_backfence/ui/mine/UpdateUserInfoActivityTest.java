/*
 * Logs user 1 in, opens the profile editor from the Mine tab's icon, and checks that an empty
 * nickname is refused. A picked 400x300 photo is then saved with a new nickname. The result is
 * checked in three places: the server's user record, the uploaded image fetched back over HTTP,
 * and the local UserInfo table.
 */
package com.garritia.app_backfence.ui.mine;

import static com.garritia.app_backfence.AppHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.backfence.userMgr.app.pojo.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateUserInfoActivityTest {

	/** 9.2: a picked photo is uploaded as a round 1:1 avatar and saved with the new nickname; an empty nickname is refused. */
	@Test
	public void avatarAndNicknameAreSaved() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			AppHost host = new AppHost();
			MainActivity main = (MainActivity) host.login("13800000001", "123456");
			MineMainFragmentTest.mine(main, host).findViewById(R.id.iv_icon).performClick();
			UpdateUserInfoActivity edit = (UpdateUserInfoActivity) host.run(UpdateUserInfoActivity.class);
			EditText name = (EditText) edit.findViewById(R.id.et_name);
			assertEquals("小李", name.getText().toString());

			// An empty nickname must give the toast and keep the screen open, so nothing is saved.
			name.setText("");
			edit.findViewById(R.id.tv_save).performClick();
			assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
			assertFalse(edit.isFinishing());

			edit.findViewById(R.id.iv_icon_center).performClick();
			// The icon click must start a picker for result using ACTION_OPEN_DOCUMENT; its intent
			// is kept to answer it.
			IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
			// Writes a real 400x300 PNG under Robolectric's external storage, so the screen has a
			// non-square image to crop.
			File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Answers the picker as a user choice would: RESULT_OK with the file's Uri as data.
			// run(1000) then lets the image be processed.
			shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			host.run(1000);

			name.setText("李小龙");
			edit.findViewById(R.id.tv_save).performClick();
			// A successful save closes the editor, so finishing marks the end of the save.
			assertTrue(host.until(edit::isFinishing));
			User me = call(l -> MallAgent.getInstance().queryUserInfoByUserId("1", l));
			assertEquals("李小龙", me.getUserNickName());
			Bitmap avatar;
			// The avatar is fetched from the server's file URL by its image id, so the checks
			// below test the uploaded file.
			try (InputStream in = new java.net.URL(URL.FILE_UPLOAD + me.getUserImgID()).openStream()) {
				avatar = BitmapFactory.decodeStream(in);
			}
			// the 400x300 photo is cut to a circle's square and brought down to at most 300 px
			assertEquals(avatar.getWidth(), avatar.getHeight());
			assertTrue(avatar.getWidth() <= 300);
			// The local database must hold the same nickname and the image id, as a String, that
			// the server returned.
			UserInfo local = new UserInfoDAOImpl(edit).queryUserInfo();
			assertEquals("李小龙", local.getNickName());
			assertEquals("" + me.getUserImgID(), local.getUserIcon());
		} finally {
			server.stop();
		}
	}
}
