/*
 * Resolves the app's cache folders on external storage. getAppCachePath finds a writable storage
 * root and appends a fixed app folder; the image and voice paths sit beneath it. Each path is
 * cached in a static field only once it is non-null, so a missing root is searched for again on
 * the next call. The directory getters create folders with mkdirs and return null when no root was
 * found.
 */
package com.melnorel.classes.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 计算机储存目录辅助类
 * 
 */
public class StorageDirectories {

	/**
	 * Stays null while no storage root is found, which makes the image and voice paths null too.
	 */
	private static String appCachePath = null;

	private static String imageCachePath = null;
	private static String voiceCachePath = null;

	public static File getImageCacheDir() {
		File file = null;
		if (getImageCachePath() != null) {
			file = new File(getImageCachePath());
			// mkdirs returns false when the folder already exists; its result is ignored, so the
			// File is returned either way.
			file.mkdirs();
		}
		return file;
	}

	public static File getThumbImageDir() {
		File file = null;
		if (getImageCachePath() != null) {
			// Example: thumbnails go to
			// <root>/Android/data/com.melnorel.classes/cache_path/cache_image/thumb_image.
			file = new File(getImageCachePath() + "/thumb_image");
			file.mkdirs();
		}
		return file;
	}

	public static String getImageCachePath() {
		if (imageCachePath == null) {
			if (getAppCachePath() != null) {
				imageCachePath = getAppCachePath() + "/cache_image";
			}
		}

		// Logs at error level on every call, including calls that return the cached value.
		Log.e("cache_image", String.valueOf(imageCachePath));

		return imageCachePath;
	}

	public static String getVoiceCachePath() {
		if (voiceCachePath == null) {
			if (getAppCachePath() != null) {
				voiceCachePath = getAppCachePath() + "/cache_voice";
			}
		}

		Log.e("cache_voice", String.valueOf(voiceCachePath));
		return voiceCachePath;
	}

	public static String getAppCachePath() {
		if (appCachePath == null) {
			String sdCardPath = getExternalStoragePath();
			if (sdCardPath != null) {
				// Example: a root of "/storage/x" gives
				// "/storage/x/Android/data/com.melnorel.classes/cache_path".
				appCachePath = sdCardPath + "/Android/data/com.melnorel.classes/cache_path";
			}
		}
		Log.e("APP_CACHE_PATH", String.valueOf(appCachePath));
		return appCachePath;
	}

	public static String getRootDir() { return getAppCachePath(); }

	public static String getExternalStoragePath() {
		// Normal case
		if (isExternalStorageMounted()) {
			// When primary storage is mounted it is used directly, with no write test.
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			return file.getAbsolutePath();
		}
		// Fall back to a writable mount point listed in vold.fstab
		File file = null;
		ArrayList<String> list = listMountedStorages();
		String path = null;
		// Every listed mount point is checked in turn, and path is overwritten each time, so the
		// last directory that passes wins. One that passes canWrite but fails the mkdirs test
		// resets path to null, even if an earlier one passed.
		for (String p : list) {
			File f = new File(p);
			if (f.isDirectory() && f.canWrite()) {
				path = f.getAbsolutePath();
				// The timestamped name avoids an existing entry, because mkdirs on an existing
				// folder returns false and would count as not writable.
				String timestamp = new SimpleDateFormat("ddMMyyyy_HHmmss")
						.format(new Date());
				File testWritable = new File(path, "test_" + timestamp);
				if (testWritable.mkdirs()) {
					testWritable.delete();
				} else {
					path = null;
				}
			}
		}
		if (path != null) {
			file = new File(path);
			return file.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Reads /system/etc/vold.fstab and collects the third field of each dev_mount line as a mount
	 * path. Returns an empty list when the file is absent or cannot be read.
	 */
	private static ArrayList<String> listMountedStorages() {
		BufferedReader bufferedReader = null;
		FileReader fileReader = null;
		ArrayList<String> storageList = new ArrayList<String>();
		File file = new File("/system/etc/vold.fstab");
		if (file.exists()) {
			try {
				fileReader = new FileReader(file);
				if (fileReader != null) {
					bufferedReader = new BufferedReader(fileReader);
					String line = bufferedReader.readLine();
					while (line != null) {
						if (line.startsWith("dev_mount")) {
							// Splitting on single whitespace characters turns runs of spaces into
							// empty fields, so an empty third field is skipped.
							String[] lineElements = line.split("\\s");
							String element = lineElements[2];
							if (StringUtils.isNotEmpty(element)) {
								storageList.add(element);
							}
						}
						line = bufferedReader.readLine();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileReader != null) {
					try {
						fileReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return storageList;
	}

	/**
	 * Check if external storage is mounted
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
