package com.garritia.app_backfence.util;

import com.garritia.appbackfencelib.commom.Contants;

import java.io.File;

/**
 * Where the chat keeps its files on the SD card.
 */
public class PathUtils {

	private static String getAppPath() {
		File dir = new File(Contants.SDUrl, "leanchat");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * The file a camera photo is written to before it is sent or uploaded.
	 */
	public static String getTmpPath() {
		return getAppPath() + "tmp";
	}

	/**
	 * The local file of a chat image, named by id.
	 */
	public static String getChatFilePath(String id) {
		File dir = new File(getAppPath(), "files");
		dir.mkdirs();
		return new File(dir, id).getAbsolutePath();
	}
}
