/*
 * Placeholder drawable returned from HTML image lookups. It paints nothing while bitmap is null;
 * once bitmap is assigned, it draws it unscaled at the top-left corner with this drawable's paint.
 */
package com.melnorel.classes.mine.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class HtmlImageDrawable extends BitmapDrawable {
    final HtmlListAdapter adapter;
    protected Bitmap bitmap;

    public HtmlImageDrawable(HtmlListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {// 图片加载完成后绘制在左上角
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }
}
