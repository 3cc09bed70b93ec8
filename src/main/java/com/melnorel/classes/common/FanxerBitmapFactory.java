/*
 * Wraps Android's BitmapFactory decode calls so that each one sets inPurgeable on its options,
 * creating a fresh Options object when the caller passes none. The avatar method decodes in two
 * passes: first a bounds-only pass to read the image size, then a downsampled decode. The only
 * shared state is the size constant.
 */
package com.melnorel.classes.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class FanxerBitmapFactory {

    /**
     * Target for the longer side in pixels; the avatar decode divides by it to choose the sample
     * size.
     */
    private static final int MAX_AVATAR_SIZE = 120;
    
    public static Bitmap decodeResource(Resources res, int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        return BitmapFactory.decodeResource(res, id, opts);
    }
    
    public static Bitmap decodeFile(String pathName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        return BitmapFactory.decodeFile(pathName, opts);
    }
    
    public static Bitmap decodeStream (InputStream is) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        return BitmapFactory.decodeStream(is, null, opts);
    }
    
    public static Bitmap decodeByteArray(byte[] array, int start, int end) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        return BitmapFactory.decodeByteArray(array, start, end, opts);
    }
    
    /**
     * A null opts is replaced by a new Options object; otherwise the caller's own object is
     * changed, because inPurgeable is set to true on it.
     */
    public static Bitmap decodeStream(InputStream is, Object outPadding, BitmapFactory.Options opts) {
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        opts.inPurgeable = true;
        return BitmapFactory.decodeStream (is, null, opts);
    }
    
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        opts.inPurgeable = true;
        return BitmapFactory.decodeFile(pathName, opts);
    }
    
    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        opts.inPurgeable = true;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    public static Bitmap decodeFileForAvatar(String pathName) {
        Bitmap result = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null, and it
        // fills outWidth and outHeight.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        int padding = 0;
        int rawHeight = opts.outHeight;
        int rawWidth = opts.outWidth;
        // This must be reset, or the second decode would also return only bounds and give null.
        opts.inJustDecodeBounds = false;
        // Downsample so the longer side ends up near MAX_AVATAR_SIZE
        if (rawHeight >= rawWidth && rawHeight > MAX_AVATAR_SIZE) {
            // For a 300x500 image, 500/120 = 4, so the decode comes out at about 75x125.
            padding = rawHeight / MAX_AVATAR_SIZE;
        } else if (rawWidth > rawHeight && rawWidth > MAX_AVATAR_SIZE) {
            padding = rawWidth / MAX_AVATAR_SIZE;
        }
        // If both sides are at most 120, padding stays 0, which BitmapFactory treats as 1, so the
        // image decodes at full size.
        opts.inSampleSize = padding;
        result = BitmapFactory.decodeFile(pathName, opts);
        return result;
    } 
}
