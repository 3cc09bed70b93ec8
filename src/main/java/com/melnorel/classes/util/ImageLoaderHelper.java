package com.melnorel.classes.util;

import android.graphics.Bitmap;

import com.d.a.b.a.h;
import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.l;
import com.melnorel.classes.App;
import com.melnorel.classes.R;

import java.io.File;

public class ImageLoaderHelper {

    private static ImageLoaderHelper sInstance;
    private File cacheDir;
    private g_2 imageLoader;

    private static d_2 sBasicOptions;
    private static d_2 sIconOptions;

    private ImageLoaderHelper() {
        cacheDir = StorageDirectories.getDirectory();
        imageLoader = g_2.a();

        l config = new l(App.getInstance()
                .getApplicationContext());

        config.a(3).a().a(getBasicOptions())
                .a(new com.d.a.a.a.b.c_2())
                .c(50 * 1024 * 1024).b(5 * 1024 * 1024)
                .a(h.LIFO);

        g_2.a().a(config.b());
    }

    public g_2 getImageLoader() {
        return imageLoader;
    }

    public static synchronized ImageLoaderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderHelper();
        }

        return sInstance;
    }

    public static d_2 getIconOptions() {
        if (sIconOptions == null) {
            sIconOptions = new f_2()
                    .a(true).c(true).d(true)
                    .b(R.drawable.default_ad_small)
                    .c(R.drawable.default_ad_small)
                    .d(R.drawable.default_ad_small)
                    .a(Bitmap.Config.RGB_565)
                    .a(new com.d.a.b.c.c_2(10)).a();
        }

        return sIconOptions;
    }

    public static d_2 sSizedOptions;

    /**
     * 只在首次调用时创建，之后传入的图片资源不再生效
     */
    public static d_2 getSizedOptions(final int sized) {
        if (sSizedOptions == null) {
            sSizedOptions = new f_2()
                    .a(true).c(true).d(true)
                    .b(sized)
                    .c(sized)
                    .d(sized)
                    .a(Bitmap.Config.RGB_565)
                    .a(new com.d.a.b.c.c_2(10)).a();
        }

        return sSizedOptions;
    }

    public static d_2 sResizedOptions;

    /**
     * 只在首次调用时创建，之后传入的图片资源不再生效
     */
    public static d_2 getResizedOptions(final int size) {
        if (sResizedOptions == null) {
            sResizedOptions = new f_2()
                    .a(true).c(true).d(true)
                    .b(size)
                    .c(size)
                    .d(size)
                    .a(Bitmap.Config.RGB_565)
                    .a(new com.d.a.b.c.c_2(10)).a();
        }

        return sResizedOptions;
    }

    public static d_2 getBasicOptions() {
        if (sBasicOptions == null) {
            sBasicOptions = new f_2()
                    .a(true).c(true).d(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
        }

        return sBasicOptions;
    }
}
