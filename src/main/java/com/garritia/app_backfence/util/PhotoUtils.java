package com.garritia.app_backfence.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Images: shown through Universal Image Loader from a local file when there is one, else from the
 * server (URL.FILE_UPLOAD + id, cached in memory and on disk); compressed for sending and upload;
 * cut round or with round corners; as Base64 for the upload command.
 */
public class PhotoUtils {
	private static Logger logger = LoggerFactory.getLogger(PhotoUtils.class);
	/** the longer side of a compressed image */
	private static final int MAX_SIDE = 800;
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static ImageLoaderConfiguration getImageLoaderConfig(Context context, File cacheDir) {
		return new ImageLoaderConfiguration.Builder(context).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
	}

	/** the local file when it exists, else the url */
	private static String uri(String path, String url) {
		return path != null && new File(path).isFile() ? "file://" + path : url;
	}

	public static void displayImageCacheElseNetwork(ImageView imageView, String path, String url) {
		ImageLoader.getInstance().displayImage(uri(path, url), imageView, options);
	}

	public static void displayImageCacheElseNetworkl(ImageView imageView, String path, String url,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri(path, url), imageView, options, listener);
	}

	/** a chat image: its file on this device, else its url */
	public static void displayImageCacheElseNetworkImg(ImageView imageView, String path, String url) {
		displayImageCacheElseNetwork(imageView, path, url);
	}

	/** shown cut round */
	public static void displayImageCacheElseNetworkCir(final ImageView imageView, String path, String url) {
		displayImageCacheElseNetworkl(imageView, path, url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(toRoundBitmap(bitmap));
				}
			}
		});
	}

	/**
	 * Writes the image at path to newPath as a JPEG (quality 80) whose longer side is at most 800
	 * pixels; deleteSrc removes path afterwards. newPath, or null when path holds no image.
	 */
	public static String compressImage(String path, String newPath, boolean deleteSrc) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(1, side / MAX_SIDE);
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			logger.error("compressImage() - no image at path:{}", path);
			return null;
		}
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bmp.getWidth(), bmp.getHeight()));
		Bitmap out = scale < 1f ? Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale),
				Math.round(bmp.getHeight() * scale), true) : bmp;
		try {
			FileOutputStream fos = new FileOutputStream(newPath);
			try {
				out.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
		if (deleteSrc && !path.equals(newPath)) {
			new File(path).delete();
		}
		logger.debug("compressImage() - path:{}, newPath:{}, {}x{}", path, newPath, out.getWidth(), out.getHeight());
		return newPath;
	}

	/**
	 * The bitmap scaled to width x height as PNG bytes (a share thumbnail); needRecycle frees the
	 * bitmap given.
	 */
	public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle, int width, int height) {
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (needRecycle && thumb != bitmap) {
			bitmap.recycle();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The file's bytes as Base64 (no line breaks), the data of the upload command; null when it
	 * cannot be read.
	 */
	public static String getImageStr(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/** the largest centred circle of the bitmap */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return out;
	}

	/** the bitmap with its corners rounded to the radius pixels */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}
}
