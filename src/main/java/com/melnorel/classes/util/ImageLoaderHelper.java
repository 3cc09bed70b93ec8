/*
 * Sets up the Universal Image Loader once and hands out cached DisplayImageOptions. getInstance
 * lazily builds the helper, whose constructor initialises the library's global ImageLoader, so it
 * has to run before that loader is used. Each option getter builds its instance on first call and
 * returns that same object afterwards.
 */
package com.melnorel.classes.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melnorel.classes.App;
import com.melnorel.classes.R;

import java.io.File;

public class ImageLoaderHelper {

    private static ImageLoaderHelper sInstance;
    private File cacheDir;
    private ImageLoader imageLoader;

    private static DisplayImageOptions sBasicOptions;
    private static DisplayImageOptions sIconOptions;

    private ImageLoaderHelper() {
        cacheDir = StorageDirectories.getImageCacheDir();
        imageLoader = ImageLoader.getInstance();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(App.getInstance()
                .getApplicationContext());

        // Thread priority 3, one cached size per image in memory, the basic options as default,
        // MD5-named disk files, 50 MiB of disk cache and 5 MiB of memory cache, and LIFO order so
        // the latest requested images load first.
        config.threadPriority(3).denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(getBasicOptions())
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024).memoryCacheSize(5 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(config.build());
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * synchronized so concurrent first calls create the helper, and initialise the loader, only
     * once.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderHelper();
        }

        return sInstance;
    }

    public static DisplayImageOptions getIconOptions() {
        if (sIconOptions == null) {
            // Placeholder default_ad_small for loading, empty URI and failure; RGB_565 stores 2
            // bytes per pixel instead of 4, and corners are rounded with a 10-pixel radius.
            sIconOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .showImageOnLoading(R.drawable.default_ad_small)
                    .showImageForEmptyUri(R.drawable.default_ad_small)
                    .showImageOnFail(R.drawable.default_ad_small)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
        }

        return sIconOptions;
    }

    /**
     * Returns the very same instance as getIconOptions, not a separate configuration.
     */
    public static DisplayImageOptions getDisplayOptions() { return getIconOptions(); }

    public static DisplayImageOptions sSizedOptions;

    /**
     * 只在首次调用时创建，之后传入的图片资源不再生效
     */
    public static DisplayImageOptions getSizedOptions(final int sized) {
        // Cached apart from sResizedOptions, so getSizedOptions and getResizedOptions can each
        // hold a different placeholder, each fixed by its own first call.
        if (sSizedOptions == null) {
            sSizedOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .showImageOnLoading(sized)
                    .showImageForEmptyUri(sized)
                    .showImageOnFail(sized)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
        }

        return sSizedOptions;
    }

    public static DisplayImageOptions sResizedOptions;

    /**
     * 只在首次调用时创建，之后传入的图片资源不再生效
     */
    public static DisplayImageOptions getResizedOptions(final int size) {
        if (sResizedOptions == null) {
            sResizedOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .showImageOnLoading(size)
                    .showImageForEmptyUri(size)
                    .showImageOnFail(size)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
        }

        return sResizedOptions;
    }

    public static DisplayImageOptions getBasicOptions() {
        if (sBasicOptions == null) {
            // Memory and disk caching with EXIF rotation, but no placeholders or rounding; the
            // constructor also installs it as the loader's default.
            sBasicOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        return sBasicOptions;
    }
}
