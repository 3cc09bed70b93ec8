package com.melnorel.classes.third.emchat.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Memory cache of decoded local images, by file path (an eighth of the heap). */
public class ImageCache {

	private static final ImageCache instance = new ImageCache();

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap get(String path) {
		return cache.get(path);
	}

	public void put(String path, Bitmap bitmap) {
		cache.put(path, bitmap);
	}
}
