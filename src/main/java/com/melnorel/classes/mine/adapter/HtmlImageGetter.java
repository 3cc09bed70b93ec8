/*
 * Supplies drawables for img tags when Html.fromHtml renders text into a TextView. Each lookup
 * returns a new empty HtmlImageDrawable at once. It then starts an asynchronous load of the source
 * through the shared image loader and hands this getter and that drawable to AvatarLoadListener.
 */
package com.melnorel.classes.mine.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melnorel.classes.util.ImageLoaderHelper;

public class HtmlImageGetter implements Html.ImageGetter {
    final HtmlListAdapter adapter;
    TextView textView = null;

    public HtmlImageGetter(HtmlListAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final HtmlImageDrawable drawable = new HtmlImageDrawable(adapter);
        // RGB_565 stores two bytes per pixel with no alpha channel, which halves memory compared
        // with ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderHelper.getInstance().getImageLoader().loadImage(source, options, new AvatarLoadListener(this,drawable));
        return drawable;
    }
}
