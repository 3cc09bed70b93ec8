/*
 * Provides file helpers for the app: choosing a storage directory, creating uniquely named temp
 * files there, reading a JPEG's EXIF rotation, and reading or writing text files in the app's
 * private files directory. getStorageDir checks external storage state again on each call through
 * updateStorageState, which refreshes two shared flags, and falls back to the internal cache
 * directory when external storage is not writable. createImageFile chains these steps to give a
 * new .jpg file under the pictures directory.
 */
package com.melnorel.classes.util;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;

import com.melnorel.classes.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {


    private final static com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator wordTrie = new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator();
    private static final com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator wordChecker = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
    public static String sensitiveWordsFileName = "SensitiveWords.txt";


    public static final String musicDirName = Environment.DIRECTORY_MUSIC;
    public static final String pictureDirName = Environment.DIRECTORY_PICTURES;
    /**
     * Has the same value as pictureDirName, so both names resolve to the same folder.
     */
    public static final String imageDirName = Environment.DIRECTORY_PICTURES;


    /**
     * Refreshed by updateStorageState before each getStorageDir call; they mean nothing before the
     * first call.
     */
    static boolean storageReadable = false;
    static boolean storageWritable = false;

    /**
     * 在图片目录下创建一个临时的jpg文件
     */
    public static File createImageFile() {
        return createTempFile(".jpg", getStorageDir(pictureDirName));
    }

    /**
     * A null dir throws at once, and a missing dir is created first. The file name is fx_, the
     * package name and an underscore, then a generated part and ext. Returns null if creation
     * fails, so callers must check the result.
     */
    public static File createTempFile(String ext, File dir) {
        if (dir == null) {
            throw new NullPointerException("Dir can not be null!");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File imageFile = null;
        try {
            imageFile = File.createTempFile("fx_" + App.getInstance().getPackageName() + "_", ext, dir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; a missing tag, normal or mirrored
     * orientations, and unreadable files all give 0.
     */
    public static int readImageRotation(String picFileName) {
        int iRotate = 0;
        try {
            ExifInterface exif = new ExifInterface(picFileName);
            if (exif == null) {
                return 0;
            }
            int iOritation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (iOritation != -1) {
                switch (iOritation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        iRotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        iRotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        iRotate = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException ex) {
        }
        return iRotate;
    }

    private static void updateStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            storageWritable = true;
            storageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            storageReadable = true;
            storageWritable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            storageWritable = false;
            storageReadable = false;
        }
    }


    private static Context getAppContext() {
        return App.getInstance();
    }

    /**
     * With storage mounted read-write, DIRECTORY_MUSIC gives the app's external Music folder;
     * otherwise every type shares the internal cache directory.
     */
    public static File getStorageDir(String fileType) {
        updateStorageState();
        Context context = getAppContext();
        return storageWritable ? context.getExternalFilesDir(fileType)
                : context.getCacheDir();
    }


    /**
     * write a text file into context files dir use openFileOutput
     */
    public static boolean writeTextFile(Context context, String fileName, String body, int fFlag) {
        // fFlag goes straight to openFileOutput as the mode, such as private or append. The body
        // is encoded with the platform default charset, and any failure returns false.
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, fFlag);
            outputStream.write(body.getBytes());
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * read a text file from context files dir use openFileInput
     */
    public static String readTextFile(String fileName) throws IOException {
        // Reads the whole file in 1024-byte chunks and decodes it with the default charset; a
        // missing file shows up as an IOException from openFileInput.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fis = App.getInstance().openFileInput(fileName);

        byte[] buf = new byte[1024];

        int len = 0;

        while ((len = fis.read(buf)) != -1) {
            byteArrayOutputStream.write(buf, 0, len);
        }

        String body = byteArrayOutputStream.toString();
        fis.close();


        byteArrayOutputStream.close();
        return body;

    }


}
