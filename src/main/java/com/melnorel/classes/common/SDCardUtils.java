/*
 * Finds an external storage root and derives an app cache folder plus image and voice subfolders
 * under it, caching each path in a static field once computed. getCachePath asks
 * getExternalSdCardPath, which uses primary external storage when mounted and otherwise probes
 * mount points listed in vold.fstab. A null path flows through every getter: the getXxxCache
 * methods then return null, and because null is not cached the lookup is retried on the next call.
 * Each path getter logs its value at error level on every call.
 */
package com.melnorel.classes.common;

import android.annotation.SuppressLint;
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
 * SDCard工具类
 */
public class SDCardUtils {
    /**
     * Null until a storage root is found; once set it is never recomputed, even if storage
     * changes.
     */
    private static String cachePath = null;
    /**
     * Built from cachePath only after cachePath is non-null.
     */
    private static String image_cache = null;
    private static String voice_cache = null;

    // 下面是App专用常量
    private static final String APP_CACHE_PATH = "/Android/data/com.melnorel.classes/cache_path";

    private static final String APP_PACKAGE = "/data/data/com.melnorel.classes/cache";

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 下面是公共方法
    public static File getImageCache() {
        // mkdirs creates missing parents and leaves an existing directory alone; its result is not
        // checked here.
        File mImageCache = null;
        if (getImagePath() != null) {
            mImageCache = new File(getImagePath());
            mImageCache.mkdirs();
        }
        return mImageCache;
    }

    public static File getVoiceCache() {
        File mVoiceCache = null;
        if (getVoicePath() != null) {
            mVoiceCache = new File(getVoicePath());
            mVoiceCache.mkdirs();
        }
        return mVoiceCache;
    }

    public static File getCache() {
        File mCache = null;
        if (getCachePath() != null) {
            mCache = new File(getCachePath());
            mCache.mkdirs();
        }
        return mCache;
    }

    public static String getImagePath() {
        // Calls getCachePath, which itself logs, so one call here writes two log lines.
        if (image_cache == null && getCachePath() != null) {
            image_cache = getCachePath() + "/cache_image";
        }
        Log.e("cache_image", String.valueOf(image_cache));
        return image_cache;
    }

    public static String getVoicePath() {
        if (voice_cache == null && getCachePath() != null) {
            voice_cache = getCachePath() + "/cache_voice";
        }
        Log.e("cache_voice", String.valueOf(voice_cache));
        return voice_cache;
    }

    public static String getCachePath() {
        if (cachePath == null) {
            String sdCardPath = getExternalSdCardPath();
            if (sdCardPath != null) {
                // The result is the storage root followed by APP_CACHE_PATH.
                cachePath = sdCardPath + APP_CACHE_PATH;
            }
        }
        Log.e("APP_CACHE_PATH", String.valueOf(cachePath));
        return cachePath;
    }

    /**
     * 用于获取SD卡路径
     *
     * @return SD卡的路径名, 返回null则未找到SD卡
     */
    @SuppressLint("SimpleDateFormat")
    public static String getExternalSdCardPath() {
        String path = null;
        // Only the exact MEDIA_MOUNTED state counts, so read-only storage goes to the fallback
        // scan.
        if (isMounted()) { // 检查是否有内置卡
            File sdCardFile = Environment.getExternalStorageDirectory();
            path = sdCardFile.getAbsolutePath();
        } else {
            ArrayList<String> dev_mounts = getDevMountList();
            // Every candidate that is a writable directory overwrites path, so the outcome follows
            // the last such candidate; if its probe fails, path ends null.
            for (String item : dev_mounts) {
                File file = new File(item);
                if (file.isDirectory() && file.canWrite()) {
                    path = file.getAbsolutePath();
                    // The time-based name makes a clash with an existing entry unlikely, since
                    // mkdirs returns false when the directory already exists.
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    File testWritable = new File(path, "test_" + timeStamp);
                    // Creating and removing a directory proves the location is writable in
                    // practice, beyond what canWrite reports.
                    if (testWritable.mkdirs()) {
                        testWritable.delete();
                    } else {
                        path = null;
                    }
                }
            }
        }

        if (path != null) {
            File sdCardFile = new File(path);
            return sdCardFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 扫描系统配置文件，获取系统已挂载的设备
     */
    private static ArrayList<String> getDevMountList() {
        // Stays empty when the file is missing or cannot be read.
        ArrayList<String> out = new ArrayList<String>();
        File file = new File("/system/etc/vold.fstab");
        if (file.exists()) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                if (fileReader == null) {
                    return out;
                }

                bufferedReader = new BufferedReader(fileReader);
                String line = bufferedReader.readLine();
                while (line != null) {
                    if (line.startsWith("dev_mount")) {
                        // Splitting on a single whitespace character turns repeated spaces into
                        // empty tokens, so index 2 may be empty and is then dropped by the blank
                        // check; a line of "dev_mount a b c" yields "b".
                        String[] lineElements = line.split("\\s");
                        // A matching line with fewer than three tokens throws here; the catch
                        // below ends the scan and keeps entries already gathered.
                        String element = lineElements[2];

                        if (StringUtils.isNotBlank(element)) {
                            out.add(element);
                        }
                    }
                    line = bufferedReader.readLine();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Each reader is closed in its own try so a failure closing one still lets the
                // other close.
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        return out;
    }

    private static boolean isMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
