package com.melnorel.classes.mine.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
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
        d_2 options = new f_2()
                .a(true)
                .c(true)
                .a(Bitmap.Config.RGB_565)
                .a();
        ImageLoaderHelper.getInstance().getImageLoader().a(source, options, new AvatarLoadListener(this,drawable));
        return drawable;
    }
}
