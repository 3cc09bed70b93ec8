/*
 * Fades an image in the first time a given URI finishes loading. Each URI that was animated is
 * kept in a process-wide synchronized list, so later loads of the same URI appear without
 * animation.
 */
package com.melnorel.classes.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static and shared by every listener instance. It is wrapped as a synchronized list because
	 * load callbacks may arrive from more than one listener.
	 */
	static final List<String> loadedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		// A null bitmap leaves the list untouched, so a later successful load of that URI still
		// gets the 500 ms fade.
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);			
				loadedUrls.add(imageUri);
			}
		}
	}
}
