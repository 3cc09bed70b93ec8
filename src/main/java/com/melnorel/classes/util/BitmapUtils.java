/*
 * Decodes an image file into a Bitmap, creating default options when none are given and always
 * marking them purgeable before decoding.
 */
package com.melnorel.classes.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {


    public static Bitmap decodeBitmap(String filePath, BitmapFactory.Options options) {

        if (options == null) {
            options = new BitmapFactory.Options();
        }


        options.inPurgeable = true;
        return BitmapFactory.decodeFile(filePath, options);
    }

}
