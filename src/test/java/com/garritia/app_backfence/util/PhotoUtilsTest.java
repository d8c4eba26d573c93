/*
 * Exercises PhotoUtils.compressImage and getImageStr on real bitmaps, which Robolectric's native
 * graphics mode encodes and decodes. A large camera PNG must come out as an 800-wide JPEG at the
 * given output path, with the source file deleted. A small picked JPEG keeps its size and its
 * file, and a file that is not an image yields null. getImageStr must Base64-encode the output
 * file's exact bytes.
 */
package com.garritia.app_backfence.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUtilsTest {

	@Test
	public void photoIsShrunkToAJpegOf800AndUploadedAsBase64() throws Exception {
		File camera = File.createTempFile("camera", ".png");
		// The 3000x2000 photo has a 3:2 ratio, so scaling its width to 800 gives a height of 800 *
		// 2000 / 3000 = 533.33, which comes out as 533.
		Bitmap photo = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(camera);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		File sent = File.createTempFile("sent", ".jpg");
		// On success the output path is returned. The third argument decides the source file's
		// fate: with true it is deleted, as checked below, and with false it is kept.
		assertEquals(sent.getPath(), PhotoUtils.compressImage(camera.getPath(), sent.getPath(), true));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the image header, filling outWidth, outHeight and
		// outMimeType without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sent.getPath(), opts);
		assertEquals(800, opts.outWidth);
		assertEquals(533, opts.outHeight);
		assertEquals("image/jpeg", opts.outMimeType);
		assertFalse(camera.exists());

		// a small picture keeps its size, and the picked file stays
		File picked = File.createTempFile("picked", ".jpg");
		out = new FileOutputStream(picked);
		Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		PhotoUtils.compressImage(picked.getPath(), sent.getPath(), false);
		// opts still has inJustDecodeBounds set, so this rereads only the size of the newly
		// written file.
		BitmapFactory.decodeFile(sent.getPath(), opts);
		assertEquals(300, opts.outWidth);
		assertTrue(picked.exists());
		// A text file that no decoder recognises makes compressImage return null instead of a
		// path.
		assertNull(PhotoUtils.compressImage(File.createTempFile("notes", ".txt").getPath(), sent.getPath(), false));

		// At this point sent holds the 300-wide output of the second call, and decoding the Base64
		// text must give back its bytes one for one.
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Base64.decode(PhotoUtils.getImageStr(sent.getPath()), Base64.DEFAULT));
	}
}
