package com.garritia.appkits.resource;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
	private static Logger logger = LoggerFactory.getLogger(FileUtil.class);

	/**
	 * Deletes file; a folder goes with everything in it. A missing file is left alone.
	 */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		if (file.exists() && !file.delete()) {
			logger.error("deleteFile() - cannot delete {}", file);
		}
	}
}
