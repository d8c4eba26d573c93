/*
 * Drives the app's photo screens against a stub API server, which is started before each test and
 * stopped after it. The one test goes from the event details to the empty photo list and on to the
 * posting screen. It plays the camera by writing a JPEG to the path the screen asked for, then
 * posts with a mood. It checks the stored photo through the API and the uploaded file's width. It
 * then opens the photo grid and the viewer, and last checks that posting is refused when the list
 * is opened with createActID 1.
 */
package com.garritia.app_backfence.ui.activity;

import static com.garritia.app_backfence.ui.activity.EventSetup.AGENT;
import static com.garritia.app_backfence.ui.activity.EventSetup.call;
import static com.garritia.app_backfence.ui.activity.EventSetup.event;
import static com.garritia.app_backfence.ui.activity.EventSetup.group;
import static com.garritia.app_backfence.ui.activity.EventSetup.ok;
import static com.garritia.app_backfence.ui.activity.EventSetup.open;
import static com.garritia.app_backfence.ui.activity.EventSetup.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.AppHost;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.common.app.pojo.ListOperateResult;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Jobs 6.7 (an event's photos and the viewer) and 6.8 (a member posts a photo with a mood). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
	/**
	 * A new server is started for each test in start and stopped in stop, so no data is carried
	 * from one test to the next.
	 */
	private ApiServer server;
	/**
	 * JUnit makes a new instance for each test method, so each test also gets its own AppHost.
	 */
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
	public void postAPhotoAndViewIt() throws Exception {
		// The event's id is kept because the screens take it as an intent extra and the API
		// queries take it as a string.
		int act = event(1, group(1, "羽毛球群", 1), "周末羽毛球");
		host.login("13800000001", "123456");

		Activity details = open(host, ActivityInfoDetailsActivity.class, "actId", act);
		details.findViewById(R.id.rl_photo).performClick();
		Activity photos = host.run(ShowPhotoListActivity.class);
		host.run(1000);
		// The list has no photos yet, so loading it ends with the empty-list toast.
		assertEquals("暂无晒照", ShadowToast.getTextOfLatestToast());
		photos.findViewById(R.id.ll_home_page).performClick();
		Activity post = host.run(CreateActPhotoActivity.class);

		// no picture yet: refused
		post.findViewById(R.id.tv_finish).performClick();
		// Finish is tried before any picture is chosen, and only the toast that refuses it is
		// checked.
		assertEquals("您当前还未选择图片", ShadowToast.getTextOfLatestToast());
		// a picture from the camera, which writes it where the screen asked
		post.findViewById(R.id.iv_photo).performClick();
		// The picture-source choice is shown in a popup window, so it is found as the
		// application's latest popup rather than in the activity's views.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo)
				.performClick();
		// Robolectric starts no camera. It records the intent, whose EXTRA_OUTPUT Uri is the file
		// the screen will read back.
		ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The picture is 1600 wide, so a shrink to 800 (half) can be measured on the uploaded
		// file.
		Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data, as from a camera that wrote to EXTRA_OUTPUT, so the screen
		// must take the picture from the file written above.
		shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK, null);
		host.run(2000);
		((EditText) post.findViewById(R.id.et_photo_content)).setText("打得真开心");
		host.show();
		post.findViewById(R.id.tv_finish).performClick();
		host.run(2000);
		assertEquals("晒照成功", ShadowToast.getTextOfLatestToast());
		// The post is checked through the API rather than the screens, so the stored mood is read
		// straight from the server's reply.
		ListOperateResult<Photos> list = ok(call(l -> AGENT.actPhotoList("" + act, "1", l)));
		assertEquals(1, list.getList().size());
		Photos photo = list.getList().get(0);
		assertEquals("打得真开心", photo.getPhotosMood());
		// the picture went up shrunk to 800 wide
		try (InputStream in = new java.net.URL(URL.FILE_UPLOAD + photo.getPhotosImgID()).openStream()) {
			assertEquals(800, BitmapFactory.decodeStream(in).getWidth());
		}

		// the list shows it with the add cell after it; the photo opens the viewer
		photos = open(host, ShowPhotoListActivity.class, "actID", act, "createActID", 0);
		GridView grid = (GridView) photos.findViewById(R.id.gv_photo);
		// A count of 2 is the one posted photo plus the add cell after it.
		assertEquals(2, grid.getAdapter().getCount());
		// Row 0 is built straight from the adapter, and its image is clicked to open the viewer.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_group_img).performClick();
		Activity viewer = host.run(ShowManyPhotoActivity.class);
		host.run(2000);
		host.show();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		String page = texts(pager.getChildAt(0));
		// The expected string joins the page's texts with "|". The page is passed as the message,
		// so a failure shows what was there.
		assertTrue(page, page.startsWith("作者：|小李|时间：|" + photo.getPhotosTime() + "|心情：|打得真开心|"));

		// not in the event: no posting
		photos = open(host, ShowPhotoListActivity.class, "actID", act, "createActID", 1);
		photos.findViewById(R.id.ll_home_page).performClick();
		assertEquals("您还未加入活动，不能晒照", ShadowToast.getTextOfLatestToast());
	}
}
