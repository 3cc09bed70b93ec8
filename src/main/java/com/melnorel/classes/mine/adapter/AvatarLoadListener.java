/*
 * Image-loading callback: when a load completes, it stores the bitmap on the target drawable and
 * invalidates the getter's text view so it redraws with the new image. Failures and cancellations
 * keep SimpleImageLoadingListener's empty handlers.
 */
package com.melnorel.classes.mine.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarLoadListener extends SimpleImageLoadingListener {
    final HtmlImageGetter container;
    final HtmlImageDrawable target;
    AvatarLoadListener(HtmlImageGetter container, HtmlImageDrawable target) {
        this.container = container;
        this.target = target;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        target.bitmap = loadedImage;
        container.textView.invalidate();
    }
}
