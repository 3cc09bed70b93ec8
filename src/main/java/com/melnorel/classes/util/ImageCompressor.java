/*
 * Shrinks photos and makes thumbnails. The compress methods read only the image bounds, derive an
 * integer sample factor from the longer side against maxSize, decode at that factor, rotate by the
 * angle FileUtils reads, and write a JPEG into a file from FileUtils.createImageFile.
 * compressImage reports through a ConvertResult, code 0 with the new path on success, while
 * compressToFile returns the new path or null. The thumbnail helpers decode the whole file and
 * save a 120x120 crop under the image cache directory.
 */
package com.melnorel.classes.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.melnorel.classes.entity.ConvertResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * 压缩图片，图片大小为参照图片长度为640的尺寸
     */
    public static ConvertResult compressImageWithDefaults(String path) {
        // JPEG quality 80, with 640 pixels as the target for the longer side.
        return compressImage(path, false, 80, 640);
    }

    /**
     * 压缩图片
     */
    private static ConvertResult compressImage(String path, boolean overwrite, int quality, int maxSize) {
        ConvertResult result = new ConvertResult();

        Bitmap compressed = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only options go first so outWidth and outHeight can choose the factor before any
        // pixels are decoded.
        BitmapUtils.decodeBitmap(path, options);

        int i = 0;
        // The longer side sets the factor, rounded to nearest: 3000x2000 gives
        // round(3000/640)=round(4.69)=5. BitmapFactory rounds inSampleSize down to a power of two,
        // so 5 decodes at 1/4, about 750x500.
        if (options.outHeight >= options.outWidth) {
            i = Math.round((float) options.outHeight / (float) maxSize);
        } else {
            i = Math.round((float) options.outWidth / (float) maxSize);
        }

        // Below 1 means the longer side is under 320 pixels (300/640 rounds to 0): the original
        // path comes back with code 1 and nothing is written. At 400 pixels, 400/640 rounds to 1
        // and the image is re-encoded at full size.
        if (i < 1) {
            result.path = path;
            result.code = 1;
        } else {
            options.inJustDecodeBounds = false;
            options.inSampleSize = i;

            compressed = BitmapUtils.decodeBitmap(path, options);
            if (compressed != null) {
                File temp = FileUtils.createImageFile();

                if (temp != null && temp.exists()) {
                    try {
                        // The rotation is baked into the pixels because the re-encoded JPEG
                        // carries no EXIF orientation tag.
                        int rotate = FileUtils.readImageRotation(path);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotate);
                        Bitmap bm = Bitmap.createBitmap(compressed, 0, 0, compressed.getWidth(), compressed.getHeight(),
                                matrix, true);
                        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(temp));
                        bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                        stream.flush();
                        stream.close();

                        result.path = temp.getCanonicalPath();
                        result.code = 0;

                        bm.recycle();
                        Uri uri = Uri.fromFile(new File(result.path));
                    } catch (IOException e) {
                        result.code = 1;
                        e.printStackTrace();
                    } finally {
                        compressed.recycle();
                    }
                } else {
                    // No file from createImageFile counts as failure, code 1.
                    result.code = 1;
                }
                compressed.recycle();
            }
        }

        if (result.code == 0 && !overwrite) {
            try {
                File file = new File(path);
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                Logger.e("ImageUtil", "delete old file failed");
            }
        }
        return result;
    }

    /**
     * Unlike compressImage, a factor below 1 still decodes at full size and re-encodes, so a
     * non-null result is always a new rotated JPEG and the source file is left alone. Null comes
     * back for an empty path, an undecodable image, no temp file or a write error.
     */
    public static String compressToFile(String imgPath, int quality, int maxSize){
        if (TextUtils.isEmpty(imgPath)){
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeBitmap(imgPath, options);
        int i;
        if (options.outHeight >= options.outWidth) {
            i = Math.round((float) options.outHeight / (float) maxSize);
        } else {
            i = Math.round((float) options.outWidth / (float) maxSize);
        }
        Bitmap srcBm;
        if (i < 1) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            srcBm = BitmapUtils.decodeBitmap(imgPath, options);
        } else {
            options.inJustDecodeBounds = false;
            options.inSampleSize = i;
            srcBm = BitmapUtils.decodeBitmap(imgPath, options);
        }
        if (srcBm == null){
            return null;
        }

        File temp = FileUtils.createImageFile();
        if (temp == null || !temp.exists()){
            return null;
        }

        try{
            int rotate = FileUtils.readImageRotation(imgPath);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap bm = Bitmap.createBitmap(srcBm, 0, 0, srcBm.getWidth(), srcBm.getHeight(),
                    matrix, true);
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(temp));
            bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.flush();
            stream.close();
            bm.recycle();
        }catch (IOException ex){
            // The half-written temp file is removed so a null result leaves no output; the finally
            // block recycles srcBm either way.
            temp.delete();
            return null;
        }finally{
            srcBm.recycle();
        }

        return temp.getAbsolutePath();
    }

    /**
     * 获取图片的缩略图
     */
    public static Bitmap extractThumbnail(String path) {
        // decodeFile loads the full image; ThumbnailUtils then scales and center-crops it to
        // 120x120 pixels.
        int miniWidth = 120;    // pixels
        int targetHeight = 120;
        Bitmap source = BitmapFactory.decodeFile(path);
        Bitmap thumb = ThumbnailUtils.extractThumbnail(source, miniWidth, targetHeight);
        return thumb;
    }

    public static Bitmap decodeSampled(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 2 halves each side, a quarter of the pixels: 4000x3000 decodes to
        // 2000x1500.
        opts.inSampleSize = 2;
        Bitmap compressed = BitmapFactory.decodeFile(path, opts);
        return compressed;
    }

    /**
     * 生成图片的缩略图并保存为文件
     *
     * @throws IOException
     */
    public static String saveThumbnail(String path) throws IOException {
        Bitmap thumb = ImageCompressor.extractThumbnail(path);
        return ImageCompressor.saveBitmapToFile(thumb);
    }

    /**
     * 保存位图到本地文件
     *
     * @throws IOException
     */
    public static String saveBitmapToFile(Bitmap bitmap) throws IOException {
        File photo = new File(StorageDirectories.getImageCacheDir(), "shilipai"
                + System.currentTimeMillis() + ".jpg");
        photo.createNewFile();
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(photo);
            // Writes PNG data, for which the quality value 100 has no effect; an IOException while
            // writing returns null, and finally still closes the stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutput);
            fileOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileOutput != null) {
                fileOutput.close();
            }
        }
        return photo.getAbsolutePath();
    }
}
